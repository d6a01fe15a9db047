/*
 * An AWT frame that shows an HTML page in a read-only JEditorPane and follows links inside it. An
 * activated link within HTML frames is handed to the document, so only the target frame reloads;
 * any other activated link replaces the whole page. Closing the window hides the frame through
 * HViewAdapter.
 */
package keg.array.util;

import java.awt.Frame;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class HView extends Frame {
	private JEditorPane html;

	public HView() {

		super("EXPRESSION Browser ");
		setVisible(true);
		addWindowListener(new HViewAdapter(this));
		setSize(500, 200);

		html = new JEditorPane();
		html.setEditable(false);
		JScrollPane hsp = new JScrollPane();
		hsp.getViewport().add(html);
		add(hsp);
		setVisible(true);
		html.addHyperlinkListener(createHyperLinkListner());

	}

	private HyperlinkListener createHyperLinkListner() {
		return new HyperlinkListener() { // hyperlinkイベントをリスニングする
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					if (e instanceof HTMLFrameHyperlinkEvent) {
						((HTMLDocument) html.getDocument())
								.processHTMLFrameHyperlinkEvent((HTMLFrameHyperlinkEvent) e);
					} else {
						try {
							html.setPage(e.getURL());
						} catch (IOException ioe) {
							System.out.println("IOE: "+ ioe);
						}

					}
				}
			}
		};

	}

	/**
	 * Expects an absolute URL string; parse and load errors are printed and not rethrown.
	 */
	public void setPage(String urlStr) {
		try {
			URL url = new URL(urlStr);
			html.setPage(url);
		} catch (Exception eee) {
			eee.printStackTrace();
		}
	}

}
