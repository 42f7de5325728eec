/*
 * Stand-in for the ptolemy.plot plotting library, which no package registry serves: only what
 * this project calls, written for it.
 */
package ptolemy.plot;

/**
 * A plotted point, and whether a line joins it to the point before it in its dataset.
 */
public class PlotPoint {
	public double x;
	public double y;
	public boolean connected;
}
