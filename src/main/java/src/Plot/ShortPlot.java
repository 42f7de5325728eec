/*
 * Plots the Short values at the current offset against tick numbers, adding one point out of every
 * sampleSize between lowerIndex and upperIndex.
 */
package src.Plot;

public class ShortPlot extends Plot {

	public ShortPlot(DatPlot plotContainer) {
		super(plotContainer);
		setYLabel("Short");
	}

	@Override
	public void display() {
		super.display();

		if (offsetIndex < (currentDataSet.payloadLength - 1)) {

			// count starts at 1, so sampleSize 3 plots lowerIndex+2, +5, +8.
			int count = 1;

			for (int i = lowerIndex; i <= upperIndex; i++) {

				if (count == sampleSize) {

					count = 0;

					addPoint(0, currentDataSet.tickNos[i],
							currentDataSet.Short[offsetIndex][i], true);
				}
				count++;
			}
		}
	}

	@Override
	public String getValueString(int tickNo) {
		int index = indexFromTickNo(tickNo);
		return pnf.getFormatted(currentDataSet.Short[offsetIndex][index]);
	}
}
