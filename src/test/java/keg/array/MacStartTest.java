package keg.array;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.apple.eawt.Application;

import keg.array.controller.KegArrayFrame;
import keg.array.datamodel.Exp_DBMgr;

/**
 * A start as on Mac OS X, on the host stand-ins of stubs/: a kegarray:// URL, then application
 * menu events.
 */
public class MacStartTest {

	static {
		// Set in a static initializer so the values are in place when the class loads, ahead of
		// the @BeforeClass start and of KegArray.main; the first test expects the entry named in
		// the URL, ex:ex0000001, to be the one loaded.
		System.setProperty("mrj.version", "1070");
		System.setProperty("kegarray.openlocation", "kegarray://kegarray?ex:ex0000001");
	}

	@BeforeClass
	public static void startServer() throws Exception {
		StandInTest.startServer();
	}

	@AfterClass
	public static void stopServer() {
		StandInTest.stopServer();
	}

	/**
	 * True only if a showing window is a Dialog with exactly this title; used after the menu
	 * events to see that each event opened its own dialog.
	 */
	static boolean showing(String title) {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof java.awt.Dialog && title.equals(((java.awt.Dialog) w).getTitle()))
				return true;
		return false;
	}

	@Test
	public void urlStartLoadsTheEntryAndMenuEventsReachTheProgram() throws Exception {
		Gui.home();
		Gui.answer("OK");
		KegArray.main(new String[0]);
		KegArrayFrame f = KegArray.arrayFrame;
		// The tools button is enabled once the entry has loaded, so the checks below wait for it
		// rather than reading the frame at once.
		Gui.waitFor(() -> f.jb_tools.isEnabled());
		assertEquals("ex:ex0000001", f.getArrayDataFileName());
		assertEquals(14, Exp_DBMgr.getSingleGraph().nodeSize());
		Gui.edt(() -> {
			Application.deliver("about", null);
			Application.deliver("preferences", null);
		});
		assertTrue(showing("About KegArray"));
		assertTrue(showing("Preferences"));
	}

	@Test
	public void urlWithTheMultiFlagAndNoEntryStartsTheWindowWithNothingLoaded() throws Exception {
		// '-m' with an organism after '+' and without one; neither URL names an entry, so each
		// start must open the window with an empty data file name.
		for (String u : new String[] { "kegarray://kegarray?-m+eco", "kegarray://kegarray?-m" }) {
			URLHandle.urlString = u;
			KegArrayFrame f = Gui.start();
			assertTrue(f.isShowing());
			assertEquals("", f.getArrayDataFileName());
		}
	}
}
