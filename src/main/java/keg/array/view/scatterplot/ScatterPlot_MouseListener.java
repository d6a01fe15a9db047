/*
 * Mouse handling for the main scatter plot. Every mouse event goes to the plot's rc object, and a
 * repaint follows only when the parent window is focused and rc.control accepts the event. On
 * release, a true rc.isRechose opens the zoom sub-frame, and the plot's handled node is cleared.
 */
package keg.array.view.scatterplot;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import keg.array.util.HView;

public class ScatterPlot_MouseListener
	implements MouseListener, MouseMotionListener {
	private ScatterPlot gc;
	private HView hview;
	public ScatterPlot_MouseListener(ScatterPlot gc) {
		this.gc = gc;
	}
	private ScatterPlot_Node isInNode(MouseEvent e) {
		// Searches nodesS in reverse so the last node drawn, the one on top, is hit first.
		for (int i = gc.nodesS.size() - 1; -1 < i; i--) {
			ScatterPlot_Node wn = (ScatterPlot_Node) gc.nodesS.elementAt(i);
			if (wn.isInArea(e.getX(), e.getY(), ScatterPlot.RADIUS)) {
				return wn;
			}
		}
		return null;
	}
	public void mouseClicked(MouseEvent e) {
		handleEvent(e);
	}
	public void mouseDragged(MouseEvent e) {
		handleEvent(e);
	}
	public void mouseEntered(MouseEvent e) {
		handleEvent(e);
	}
	public void mouseExited(MouseEvent e) {
		handleEvent(e);
	}
	public void mouseMoved(MouseEvent e) {
		handleEvent(e);
	}
	public void mousePressed(MouseEvent e) {
		handleEvent(e);
	}
	public void mouseReleased(MouseEvent e) {
		handleEvent(e);
		// Runs after handleEvent so rc has seen the release before its re-choose state is checked.
		if (gc.rc.isRechose()) {
			gc.showSubFrame();
		}
		gc.handledNode = null;
		return;
	}
	public boolean handleEvent(MouseEvent e) {
		if (gc.parent.isFocused()) {
			if (gc.rc.control(e)) {
				if (gc.rc.isRechose()) {
					// The plot is marked modified only when rc reports a re-choose, so its buffer
					// is rebuilt on the repaint below.
					gc.modified = true;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		gc.repaint();
		return true;
	}
}
