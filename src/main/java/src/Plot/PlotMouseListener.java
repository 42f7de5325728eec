/*
 * Gives a Plot a hover readout, click selection of a tick range and a key that adds a signal. Each
 * mouse move repaints the plot, then draws a marker and value and tick labels for the nearest data
 * point. Left and right clicks on that point set the lower and upper tick selection of the plot's
 * DatPlot.
 */
package src.Plot;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import ptolemy.plot.PlotPoint;

public class PlotMouseListener implements MouseMotionListener, MouseListener,
		KeyListener {
	Plot plot = null;
	DataSet dataSet = null;

	public PlotMouseListener(Plot _plot) {
		plot = _plot;
	}

	public void mouseMoved(MouseEvent me) {

		dataSet = plot.getCurrentDataSet();

		int x = me.getX();
		int y = me.getY();

		Graphics g = plot.getGraphics();

		// Repainting first erases the previous readout, so only the current one shows.
		plot.paint(g); // repaint

		Font previousFont = g.getFont();
		g.setFont(Plot._readOutFont); // set readout font

		// If no nearest point is found, the move only repaints.
		PlotPoint nearestPoint = plot.findNearestPoint2XY(x, y);

		if (nearestPoint != null) {

			double xcoord = nearestPoint.x; // tick number
			double ycoord = nearestPoint.y; // value

			// define y position to highlight
			int ypos = plot.yPos(ycoord);

			// define x position to highlight
			int xpos = plot.xPos(xcoord);

			// get y value to display
			String number = plot.getValueString((int) xcoord);

			// This draws a 10-pixel dot centred on the point, a value box just above the cursor
			// and a tick box on the x-axis label line; each box is cleared before being outlined.
			g.setColor(Color.RED);

			// highlight dot
			g.fillOval(xpos - 5, ypos - 5, 10, 10);

			// clear rectangle
			g.clearRect(xpos - 10, y - 5 - Plot._readOutFontHeight, 50,
					Plot._readOutFontHeight);

			// draw value rectangle
			g.drawRect(xpos - 10, y - 5 - Plot._readOutFontHeight, 50,
					Plot._readOutFontHeight);

			// display value
			g.drawString(number, xpos, y - 6);

			// clear rectangle
			g.clearRect(xpos - 10, plot._xAxisLabelYcoord
					- Plot._readOutFontHeight, 70, Plot._readOutFontHeight);

			// draw value rectangle
			g.drawRect(xpos - 10, plot._xAxisLabelYcoord
					- Plot._readOutFontHeight, 70, Plot._readOutFontHeight);

			// display tick number
			g.drawString("" + (int) xcoord, xpos - 5, plot._xAxisLabelYcoord);

			g.setFont(previousFont);

		}

		// The context from getGraphics is released on every move, whether or not a point was
		// found.
		g.dispose();
	}

	public void mouseDragged(MouseEvent me) {
	}

	public void keyPressed(KeyEvent keyEvent) {
		// Any key at all calls addSignal.
		plot.addSignal();
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent keyEvent) {

	}

	public void mouseClicked(MouseEvent me) {

		dataSet = plot.getCurrentDataSet();

		int x = me.getX();
		int y = me.getY();

		PlotPoint nearestPoint = plot.findNearestPoint2XY(x, y);

		if (nearestPoint != null) {

			double xcoord = nearestPoint.x; // tick number

			int tickNo = (int) xcoord;

			// Buttons other than left and right change nothing.
			if (me.getButton() == MouseEvent.BUTTON1) {
				plot.getDatPlot().setLowerTickSelection(tickNo);
			}

			if (me.getButton() == MouseEvent.BUTTON3) {
				plot.getDatPlot().setUpperTickSelection(tickNo);
			}

		}

	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
		// Taking focus on entry lets key presses reach keyPressed without a click first.
		plot.requestFocusInWindow();
	}

	public void mouseExited(MouseEvent e) {
	}

}
