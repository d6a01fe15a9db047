/*
 * Hides the given HView when its window is closed, instead of disposing it.
 */
package keg.array.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HViewAdapter extends WindowAdapter {
	private HView hview;

	public HViewAdapter(HView hview) {
		this.hview = hview;
	}

	public void windowClosing(WindowEvent e) {
		hview.setVisible(false);
	}
}
