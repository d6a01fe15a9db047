/*
 * Forwards every mouse event on an MAPlot to handleEvent. handleEvent passes the event to
 * gc.rc.control only while the parent window has focus, and repaints when control accepts it. On
 * release, the zoom frame opens if gc.rc.isRechose is true, and the handled node is cleared.
 */
package keg.array.view.maplot;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class MAPlot_MouseListener implements MouseListener,MouseMotionListener {
	private MAPlot gc;
	public MAPlot_MouseListener(MAPlot gc){
		this.gc=gc;
	}
	/**
	 * Scans backward, so later-drawn nodes take precedence.
	 */
	private MAPlot_Node isInNode(MouseEvent e){
		for(int MIndex=gc.nodesM.size()-1;-1<MIndex;MIndex--){
			MAPlot_Node n=(MAPlot_Node)gc.nodesM.elementAt(MIndex);
			if(n.isInArea(e.getX(),e.getY(),MAPlot.RADIUS)){
				return n;
			}
		}
		return null;
	}
	public void mouseReleased(MouseEvent e){
		this.handleEvent(e);
		if(gc.rc.isRechose())
			gc.showSubFrame();
		gc.handledNode=null;
	}
	/**
	 * Returns true only when the window is focused and control accepted the event; the modified
	 * flag forces a full redraw while isRechose holds.
	 */
	public boolean handleEvent(MouseEvent evel){
        if(! gc.parent.isFocused() || ! this.gc.rc.control(evel) ){
            return false;
		}
                   if (gc.rc.isRechose()){
                       gc.modified=true;
                   }

                   gc.repaint();
			return true;
	}

	public void mouseClicked(MouseEvent evel){
		this.handleEvent(evel);
	}
	public void mouseDragged(MouseEvent evel){
		this.handleEvent(evel);
	}
	public void mouseEntered(MouseEvent evel){
		this.handleEvent(evel);
	}
	public void mouseExited(MouseEvent evel){
		this.handleEvent(evel);
	}
	public void mouseMoved(MouseEvent evel){
		this.handleEvent(evel);
	}
	public void mousePressed(MouseEvent evel){
		this.handleEvent(evel);
	}
}
