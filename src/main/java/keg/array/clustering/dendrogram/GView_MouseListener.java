/*
 * Turns mouse movement over the dendrogram canvas into a highlighted node. mouseMoved asks the
 * canvas, through isInNode, which tree entity lies under the pointer. On a hit it stores that
 * node's absolute distance and a screen point in the canvas's shared fields, sets pflag and
 * repaints. The other listener methods are empty, so clicks and drags change nothing.
 */
package keg.array.clustering.dendrogram;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * リスナ
 */
public class GView_MouseListener implements MouseListener,
		MouseMotionListener {

	/** キャンバス*/
	private GCanvas canvas;

	/**
	 * コンストラクタ
	 * 
	 * @param canvas キャンバス
	 */
	public GView_MouseListener(GCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * マウスの位置にノードがあるかチェックする。
	 */
	public GVTreeEntity isInNode(MouseEvent e) {
		GVTreeEntity node = null; 
		Point click = new Point(e.getPoint());
		// The hit test is done entirely by the canvas's getEditArea, and a null result means no
		// node is under the pointer.
		node = canvas.getEditArea(click);            
		return node;
	}
	
	/* (非 Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) {
		GVTreeEntity node = isInNode(e);
		if (node != null) {
			canvas.selectNodeDist = node.getAbsDistance();
			// The point is the node's tail and own values scaled by canvas.w() and canvas.h(),
			// offset by wm() and hm(), then truncated toward zero; for example tail 2, w 10 and wm
			// 5 give x 25.
			Integer x = new Integer( new Double(
					((node.tail * canvas.w()) + canvas.wm())).intValue());
	    	Integer y = new Integer( new Double(
					((node.own * canvas.h()) + canvas.hm())).intValue());
	        canvas.selectP = new Point(x.intValue(), y.intValue());
	        canvas.pflag = true;
		} else {
			// On a miss, clearing the flag tells the canvas no node is selected, and the repaint
			// below runs in both cases.
			canvas.pflag = false;
		}
	    canvas.repaint();
	}
	
	/* (非 Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		
	}

	/* (非 Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {
		
	}

}
