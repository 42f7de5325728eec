/*
 * Stand-in for the ptolemy.plot plotting library, which no package registry serves: only what
 * this project calls, written for it.
 */
package ptolemy.plot;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * A panel that keeps the points each dataset is given and draws them: a colour a dataset, a line
 * between connected points, axes fitted to the points and the label of the y axis.
 */
public class Plot extends JPanel {
	static final Color COLORS[] = { Color.BLUE, Color.RED, new Color(0, 128, 0), Color.MAGENTA };
	static final int LEFT = 60, RIGHT = 20, TOP = 20, BOTTOM = 40;

	/** The points of each dataset, in the order they were added. */
	protected ArrayList<ArrayList<PlotPoint>> _points = new ArrayList<>();

	/** The baseline of the labels under the x axis. */
	public int _xAxisLabelYcoord;

	String yLabel = "";
	double xMin, xMax, yMin, yMax;

	public Plot() {
		setBackground(Color.WHITE);
		clear();
	}

	public void setYLabel(String label) {
		yLabel = label;
		repaint();
	}

	public void addPoint(int dataset, double x, double y, boolean connected) {
		while (_points.size() <= dataset) {
			_points.add(new ArrayList<>());
		}
		PlotPoint point = new PlotPoint();
		point.x = x;
		point.y = y;
		point.connected = connected;
		_points.get(dataset).add(point);
		xMin = Math.min(xMin, x);
		xMax = Math.max(xMax, x);
		yMin = Math.min(yMin, y);
		yMax = Math.max(yMax, y);
		repaint();
	}

	/** Removes the points of every dataset. */
	public void clear() {
		_points.clear();
		xMin = yMin = Double.MAX_VALUE;
		xMax = yMax = -Double.MAX_VALUE;
		repaint();
	}

	/** The pixel column of an x value. */
	public int xPos(double x) {
		return LEFT + (int) Math.round((x - xMin) * (getWidth() - LEFT - RIGHT) / span(xMin, xMax));
	}

	/** The pixel row of a y value. */
	public int yPos(double y) {
		return getHeight() - BOTTOM - (int) Math.round((y - yMin) * (getHeight() - TOP - BOTTOM) / span(yMin, yMax));
	}

	static double span(double min, double max) {
		return max > min ? max - min : 1;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int bottom = getHeight() - BOTTOM;
		_xAxisLabelYcoord = bottom + g.getFontMetrics().getAscent() + 4;
		g.setColor(Color.BLACK);
		g.drawRect(LEFT, TOP, getWidth() - LEFT - RIGHT, bottom - TOP);
		g.drawString(yLabel, 4, TOP - 6);
		if (xMax < xMin) {
			return;
		}
		g.drawString(label(yMax), 4, TOP + 10);
		g.drawString(label(yMin), 4, bottom);
		g.drawString(label(xMin), LEFT, _xAxisLabelYcoord);
		String last = label(xMax);
		g.drawString(last, getWidth() - RIGHT - g.getFontMetrics().stringWidth(last), _xAxisLabelYcoord);
		for (int dataset = 0; dataset < _points.size(); dataset++) {
			g.setColor(COLORS[dataset % COLORS.length]);
			PlotPoint previous = null;
			for (PlotPoint point : _points.get(dataset)) {
				int x = xPos(point.x), y = yPos(point.y);
				if (previous != null && point.connected) {
					g.drawLine(xPos(previous.x), yPos(previous.y), x, y);
				}
				g.fillRect(x - 1, y - 1, 2, 2);
				previous = point;
			}
		}
	}

	static String label(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}
}
