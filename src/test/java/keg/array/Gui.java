package keg.array;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import keg.array.controller.KegArrayFrame;
import keg.array.datamodel.Exp_DBMgr;

/**
 * Starts the program as main does, and plays the user at its modal dialogs.
 */
public class Gui {

	/** Texts (title and contents) of every dialog answered so far. */
	public static final List<String> seen = new ArrayList<String>();

	/** Button texts tried in order at each dialog. */
	private static volatile List<String> answers = Arrays.asList("OK");

	private static Thread watcher;

	/** Typed into the text field, or chosen in the combo box, of the next dialogs. */
	public static volatile String input;

	public static File home() throws Exception {
		String h = System.getProperty("kegtest.home");
		if (h == null) {
			h = Files.createTempDirectory("keghome").toString();
			System.setProperty("kegtest.home", h);
			System.setProperty("user.home", h);
		}
		return new File(h);
	}

	public static KegArrayFrame start(String... args) throws Exception {
		home();
		input = null;
		answer("OK");
		synchronized (seen) {
			seen.clear();
		}
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			e.printStackTrace();
			synchronized (seen) {
				seen.add("EXCEPTION " + e);
			}
		});
		// Data of an earlier start in this JVM would enable the tools before this start's load ends.
		Exp_DBMgr.clearData(Exp_DBMgr.SINGLE);
		Exp_DBMgr.clearData(Exp_DBMgr.COMPOUND);
		KegArray.strArgs = args;
		new KegArray();
		return KegArray.arrayFrame;
	}

	/** The buttons to press, in order of preference, at every dialog that shows up. */
	public static synchronized void answer(String... buttons) {
		answers = Arrays.asList(buttons);
		if (watcher != null)
			return;
		watcher = new Thread() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(100);
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								for (Window w : Window.getWindows())
									if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal())
										press((Dialog) w);
							}
						});
					} catch (InterruptedException e) {
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		watcher.setDaemon(true);
		watcher.start();
	}

	private static void press(Dialog d) {
		for (String a : answers) {
			AbstractButton b = find(d, a);
			if (b != null) {
				if (input != null)
					fill(d);
				synchronized (seen) {
					seen.add(d.getTitle() + ": " + text(d));
				}
				b.doClick();
				return;
			}
		}
	}

	private static void fill(Component c) {
		if (c instanceof JTextField && ((JTextField) c).isEditable())
			((JTextField) c).setText(input);
		else if (c instanceof JComboBox)
			((JComboBox) c).setSelectedItem(input);
		else if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				fill(k);
	}

	/** The first button with the given text in c, depth first. */
	static AbstractButton find(Component c, String text) {
		return first(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** The first component of the given type in c, depth first. */
	static <T> T first(Component c, Class<T> type) {
		return first(c, type, t -> true);
	}

	/** The first component of the given type in c that passes test, depth first. */
	static <T> T first(Component c, Class<T> type, Predicate<T> test) {
		if (type.isInstance(c) && test.test(type.cast(c)))
			return type.cast(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				T t = first(k, type, test);
				if (t != null)
					return t;
			}
		return null;
	}

	/** The first component of the given type that passes test, in a showing window. */
	static <T> T showing(Class<T> type, Predicate<T> test) {
		for (Window w : Window.getWindows()) {
			T t = w.isShowing() ? first(w, type, test) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	/** Once find gives something, act is run on it, both on the event thread: for a window that blocks its caller. */
	@SuppressWarnings("unchecked")
	static <T> void whenShown(Supplier<T> find, Consumer<T> act) {
		Object[] found = new Object[1];
		new Thread(() -> {
			try {
				waitFor(() -> (found[0] = find.get()) != null);
				edt(() -> act.accept((T) found[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
	}

	public static String text(Component c) {
		StringBuilder sb = new StringBuilder();
		if (c instanceof JLabel && ((JLabel) c).getText() != null)
			sb.append(((JLabel) c).getText()).append(' ');
		if (c instanceof JTextComponent)
			sb.append(((JTextComponent) c).getText()).append(' ');
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				sb.append(text(k));
		return sb.toString();
	}

	public static String seenText() {
		synchronized (seen) {
			return seen.toString();
		}
	}

	/** Waits until cond holds, tested on the event thread so that no event is seen half done. */
	public static void waitFor(BooleanSupplier cond) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		boolean[] held = new boolean[1];
		while (true) {
			edt(() -> held[0] = cond.getAsBoolean());
			if (held[0])
				break;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out; dialogs: " + seenText());
			Thread.sleep(100);
		}
		Thread.sleep(300);
	}

	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
}
