package src.Plot;

public class UnsignedShortPlot extends Plot {

	public UnsignedShortPlot(DatPlot plotContainer) {
		super(plotContainer);
		setYLabel("unsignedShort");
	}

	@Override
	public void display() {
		super.display();
		display(currentDataSet, offsetIndex, 0);
	}

	/**
	 * Points are thinned, but the minimum and maximum between samples are also plotted, in tick
	 * order, so spikes survive. Here count grows only on unsampled indices, so sampleSize 3
	 * samples indices 2, 6 and 10, and the last index is always sampled.
	 */
	private void display(DataSet currentDataSet, int offsetIndex, int dsNum) {

		boolean firstPoint = true;

		long minTick = -1;
		long maxTick = -1;
		int max = Integer.MIN_VALUE;
		int min = Integer.MAX_VALUE;

		if (offsetIndex < (currentDataSet.payloadLength - 1)) {

			int count = 1;

			for (int i = lowerIndex; i <= upperIndex; i++) {

				int value = currentDataSet.unsignedShort[offsetIndex][i];
				long currentTick = currentDataSet.tickNos[i];

				if (count == sampleSize || i == upperIndex) {

					count = 0;

					if (firstPoint) {
						// before the first sample one value can be both the minimum and the maximum
						if (minTick != -1 && minTick == maxTick) {
							addPoint(dsNum, minTick, min, true);
						}
						firstPoint = false;
					}

					// emit the extremes seen since the last sample, in tick order
					if (minTick != -1 || maxTick != -1) {
						if (minTick == -1 && maxTick != -1) {
							addPoint(dsNum, maxTick, max, true);
						} else if (minTick != -1 && maxTick == -1) {
							addPoint(dsNum, minTick, min, true);
						} else if (minTick < maxTick) {
							addPoint(dsNum, minTick, min, true);
							addPoint(dsNum, maxTick, max, true);
						} else if (maxTick < minTick) {
							addPoint(dsNum, maxTick, max, true);
							addPoint(dsNum, minTick, min, true);
						}
					}

					addPoint(dsNum, currentTick, value, true);

					max = value;
					min = value;

					// -1 means no new extreme since this sample. Only values strictly above or
					// below the sampled value set them.
					minTick = -1;
					maxTick = -1;

				} else {
					count++;
					if (value > max) {
						maxTick = currentTick;
						max = value;
					}
					if (value < min) {
						minTick = currentTick;
						min = value;
					}
				}
			}
		}
	}

	@Override
	public void addSignal() {

		// Generates synthetic data and plots it.

		DataSets dataSets = DatPlot.dataSets;
		DataSet ds207 = dataSets.getDataSet((short) 207, (short) 1);

		// generate new data
		ds207.genData();

		display(ds207, 16, 1);
	}

	@Override
	public String getValueString(int tickNo) {
		int index = indexFromTickNo(tickNo);
		return pnf.getFormatted(currentDataSet.unsignedShort[offsetIndex][index]);
	}
}
