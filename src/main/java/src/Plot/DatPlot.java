/*
 * Stacks three plots of one data set and one byte offset in a single column, and keeps the tick
 * range they share. Each plot reads lowerTickSelection and upperTickSelection from this panel when
 * it displays, so the setters store the tick and then redraw all three plots. main builds the
 * static DataSets from a file and opens the window.
 */
package src.Plot;

import java.awt.GridLayout;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JPanel;

import src.Files.DatFile;
import src.Files.NotDatFile;

/**
 * The viewer: a ShortPlot, an UnsignedBytePlot and an UnsignedShortPlot of one offset of one
 * data set, one above the other, over the selected range of ticks.
 */
public class DatPlot extends JPanel {
	static DataSets dataSets = null;

	int lowerTickSelection;
	int upperTickSelection;
	Plot plots[];

	public DatPlot(DataSet dataSet, int offsetIndex) {
		super(new GridLayout(3, 1));
		plots = new Plot[] { new ShortPlot(this), new UnsignedBytePlot(this), new UnsignedShortPlot(this) };
		for (Plot plot : plots) {
			plot.currentDataSet = dataSet;
			plot.offsetIndex = offsetIndex;
			add(plot);
		}
		// The selection starts as the whole data set, from its first tick to its last.
		lowerTickSelection = (int) dataSet.tickNos[0];
		upperTickSelection = (int) dataSet.tickNos[dataSet.tickNos.length - 1];
	}

	public void setLowerTickSelection(int tickNo) {
		lowerTickSelection = tickNo;
		display();
	}

	public void setUpperTickSelection(int tickNo) {
		upperTickSelection = tickNo;
		display();
	}

	public void display() {
		for (Plot plot : plots) {
			plot.display();
		}
	}

	public static void main(String[] args) throws IOException {
		String fileName = "FLY307";
		DatFile datFile = null;

		try {
			datFile = new DatFile("/Users/pilot/phantom/FLYLOGS/" + fileName + ".DAT");
		} catch (NotDatFile e) {
			System.out.println(fileName + " Not a recognized structure");
			System.exit(0);
		}
		dataSets = new DataSets(datFile);
		DatPlot datPlot = new DatPlot(dataSets.getDataSet((short) 207, (short) 1), 16);

		JFrame frame = new JFrame(fileName);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(datPlot);
		frame.setSize(1000, 750);
		frame.setVisible(true);
		// Drawn after the frame is made visible, so the plots have their laid-out widths when each
		// one works out its sample size.
		datPlot.display();
	}
}
