/*
 * Formats values as whole numbers with the default locale's grouping, so 65336 can read as 65,336.
 */
package src.Plot;

import java.text.NumberFormat;

/**
 * Formats the values of the plots' readouts.
 */
public class PlotNumberFormat {
	NumberFormat format = NumberFormat.getIntegerInstance();

	public String getFormatted(long value) {
		return format.format(value);
	}
}
