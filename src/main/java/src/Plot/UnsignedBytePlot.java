/*
 * Plots the unsigned byte values at the current offset against tick numbers, thinned to every
 * sampleSize-th index; hover text comes from the same array.
 */
package src.Plot;

public class UnsignedBytePlot extends Plot {

	public UnsignedBytePlot(DatPlot plotContainer) {
		super(plotContainer);
		setYLabel("UnsignedByte");
	}

	@Override
	public void display() {
		super.display();

		// Any offset inside the payload is drawn, including the last one.
		if (offsetIndex < currentDataSet.payloadLength) {

			int count = 1;

			for (int i = lowerIndex; i <= upperIndex; i++) {

				if (count == sampleSize) {

					count = 0;

					addPoint(0, currentDataSet.tickNos[i],
							currentDataSet.unsignedByte[offsetIndex][i], true);
				}
				count++;
			}
		}
	}

	@Override
	public String getValueString(int tickNo) {
		int index = indexFromTickNo(tickNo);
		return pnf.getFormatted(currentDataSet.unsignedByte[offsetIndex][index]);
	}

}
