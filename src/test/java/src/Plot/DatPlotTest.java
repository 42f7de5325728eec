/*
 * Tests the viewer on a small file: DataSets built by a real scan, the values each of the three
 * plots draws at offset 16, tick selection, the nearest-point search, and the key press that adds
 * a signal. The panel is sized and laid out without a window, so the plots have pixel dimensions.
 */
package src.Plot;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static src.DatFileWriter.record;
import static src.DatFileWriter.write;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ptolemy.plot.PlotPoint;
import src.Files.DatFile;

class DatPlotTest {
	@TempDir
	Path folder;

	/**
	 * Type 207, subType 1 at ticks 100 to 108, every other tick; offset 16 holds 0xff38 at tick
	 * 104 and 16 elsewhere. Type 12, subType 3 at ticks 101 and 103, 6 and 4 bytes long.
	 */
	DataSets scan() throws Exception {
		// 18 bytes make offsets 16 and 17 exist. Bytes 16 and 0 read as 16, and bytes 0x38 and
		// 0xff read as 0xff38.
		int payload[] = new int[18];
		payload[16] = 16;
		int special[] = payload.clone();
		special[16] = 0x38;
		special[17] = 0xff;
		return new DataSets(new DatFile(write(folder, record(207, 1, 100, payload), record(12, 3, 101, 5, 6, 7, 8, 9, 10),
				record(207, 1, 102, payload), record(12, 3, 103, 1, 2, 3, 4), record(207, 1, 104, special),
				record(207, 1, 106, payload), record(207, 1, 108, payload))));
	}

	DatPlot datPlot() throws Exception {
		DatPlot.dataSets = scan();
		DatPlot datPlot = new DatPlot(DatPlot.dataSets.getDataSet((short) 207, (short) 1), 16);
		// GridLayout gives each of the three plots 600 by 200 pixels, which xPos, yPos and the
		// sample size need.
		datPlot.setSize(600, 600);
		datPlot.doLayout();
		return datPlot;
	}

	@Test
	void theViewerPlotsOffset16AsShortUnsignedByteAndUnsignedShort() throws Exception {
		DatPlot datPlot = datPlot();
		datPlot.display();
		// These are 0xff38 read as a short, as its low byte and as an unsigned short, in the order
		// of DatPlot.plots.
		int values[] = { -200, 0x38, 0xff38 };
		for (int index = 0; index < 3; index++) {
			Plot plot = datPlot.plots[index];
			PlotPoint point = plot.findNearestPoint2XY(plot.xPos(104), plot.yPos(values[index]));
			assertEquals(104, point.x);
			assertEquals(values[index], point.y);
		}
	}

	@Test
	void aKeyPressOverTheUnsignedShortPlotDrawsTheSignalAsItsOwnDataset() throws Exception {
		DatPlot datPlot = datPlot();
		class UnsignedShortSeries extends UnsignedShortPlot {
			UnsignedShortSeries(DatPlot container) {
				super(container);
				// This plot is not added to the DatPlot; it shares the data set of plots[2] so the
				// test can reach _points.
				currentDataSet = container.plots[2].currentDataSet;
				offsetIndex = 16;
			}

			int pointsIn(int dataset) {
				return _points.get(dataset).size();
			}
		}
		UnsignedShortSeries plot = new UnsignedShortSeries(datPlot);
		plot.display();
		int plotted = plot.pointsIn(0);
		// The first key listener is the one the Plot constructor registered, and the event passed
		// is null.
		plot.getKeyListeners()[0].keyPressed(null);
		assertEquals(plotted, plot.pointsIn(0));
		assertTrue(plot.pointsIn(1) >= plotted);
	}

	@Test
	void aScanBuildsADataSetForEachPair() throws Exception {
		DataSets dataSets = scan();
		DataSet dataSet = dataSets.getDataSet((short) 12, (short) 3);
		assertEquals(6, dataSet.payloadLength);
		assertArrayEquals(new long[] { 101, 103 }, dataSet.tickNos);
		assertEquals(0x0201, dataSet.unsignedShort[0][1]);
		assertNull(dataSets.getDataSet((short) 12, (short) 4));
	}

	@Test
	void aTickSelectionNarrowsTheIndicesOfEveryPlot() throws Exception {
		DatPlot datPlot = datPlot();
		Plot plot = datPlot.plots[0];
		// Ticks run from 100 to 108, every other one. Tick 103 rounds up to 104, and tick 200,
		// past the end, gives the last index.
		assertEquals(2, plot.indexFromTickNo(104));
		assertEquals(2, plot.indexFromTickNo(103));
		assertEquals(4, plot.indexFromTickNo(200));
		datPlot.setLowerTickSelection(102);
		datPlot.setUpperTickSelection(106);
		for (Plot each : datPlot.plots) {
			assertEquals(1, each.lowerIndex);
			assertEquals(3, each.upperIndex);
		}
	}

	@Test
	void anEmptyPlotHasNoNearestPoint() throws Exception {
		// display is never called, so no points exist.
		assertNull(datPlot().plots[0].findNearestPoint2XY(10, 10));
	}
}
