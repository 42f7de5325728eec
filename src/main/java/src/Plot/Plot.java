/*
 * Base of the viewer's plots, which share one DatPlot for the tick selection. display maps the
 * selected ticks to record indices before any points are added. findNearestPoint2XY compares
 * points by their pixel positions.
 */
package src.Plot;

import java.awt.Font;
import java.util.ArrayList;

import ptolemy.plot.PlotPoint;

/**
 * One plot of the viewer: the values at offsetIndex of currentDataSet over the ticks that the
 * DatPlot selects. A PlotMouseListener draws the readouts and takes the clicks and key presses.
 */
public abstract class Plot extends ptolemy.plot.Plot {
	static Font _readOutFont = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
	static int _readOutFontHeight = 14;

	DatPlot datPlot = null;
	DataSet currentDataSet = null;
	int offsetIndex = 0;
	int lowerIndex = 0;
	int upperIndex = 0;
	int sampleSize = 1;
	PlotNumberFormat pnf = new PlotNumberFormat();

	public Plot(DatPlot plotContainer) {
		datPlot = plotContainer;
		PlotMouseListener listener = new PlotMouseListener(this);
		addMouseListener(listener);
		addMouseMotionListener(listener);
		addKeyListener(listener);
		// Made focusable so that key presses reach the listener.
		setFocusable(true);
	}

	/**
	 * Clears the points and works out the indices of the selected ticks, and the sample size
	 * that thins a long data set to about one point a pixel of the plot's width. The subclass
	 * then adds its points.
	 */
	public void display() {
		clear();
		lowerIndex = indexFromTickNo(datPlot.lowerTickSelection);
		upperIndex = indexFromTickNo(datPlot.upperTickSelection);
		// Example: 3000 selected records on a 600-pixel plot give a sample size of 5. Fewer
		// records than pixels give 1, and a zero width counts as 1.
		sampleSize = Math.max(1, (upperIndex - lowerIndex + 1) / Math.max(1, getWidth()));
	}

	/**
	 * The index of the first record at or after the tick, or the last record when none is.
	 */
	int indexFromTickNo(int tickNo) {
		long tickNos[] = currentDataSet.tickNos;
		for (int index = 0; index < tickNos.length; index++) {
			// Linear search through ticks kept in file order. With ticks 100, 102 and 104, tick
			// 103 gives index 2.
			if (tickNos[index] >= tickNo) {
				return index;
			}
		}
		return tickNos.length - 1;
	}

	public abstract String getValueString(int tickNo);

	/**
	 * Generates a new signal in place of the data set's values and plots it.
	 */
	public void addSignal() {
		// In a DatPlot all three plots hold the same DataSet, so their values change too, though
		// only this plot redraws.
		currentDataSet.genData();
		display();
	}

	/**
	 * The plotted point nearest the pixel, or null when nothing is plotted.
	 */
	public PlotPoint findNearestPoint2XY(int x, int y) {
		PlotPoint nearestPoint = null;
		long nearestDistance = Long.MAX_VALUE;
		for (ArrayList<PlotPoint> points : _points) {
			for (PlotPoint point : points) {
				long dx = xPos(point.x) - x;
				long dy = yPos(point.y) - y;
				// Squared pixel distance, kept in a long; on a tie the first point found is kept.
				long distance = dx * dx + dy * dy;
				if (distance < nearestDistance) {
					nearestDistance = distance;
					nearestPoint = point;
				}
			}
		}
		return nearestPoint;
	}

	public DataSet getCurrentDataSet() {
		return currentDataSet;
	}

	public DatPlot getDatPlot() {
		return datPlot;
	}
}
