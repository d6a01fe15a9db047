/*
 * Bridges URLs delivered through URLHandle to an IGURLListener by polling. createURLHandler calls
 * URLHandle.createHandle reflectively, and only when mrj.version is set. setGURListener starts a
 * one-second Swing Timer, and each tick reads URLHandle.urlString reflectively. The listener is
 * notified only when the value is non-null and differs from the last one seen. Using reflection
 * means a missing URLHandle class or its Cocoa dependencies cause no linkage failure here; those
 * errors are swallowed.
 */
package keg.array;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.Timer;

public class URLHandleManager implements ActionListener {
    /**
     * Ticks every 1000 ms with this object as its listener; it runs only after setGURListener has
     * started it.
     */
    private Timer monitor = new Timer(1000, this);
    public static boolean MAC_OS_X = (System.getProperty("mrj.version") != null);
    private String prevUrlString = null;
    IGURLListener listener;

    public static void createURLHandler() {
        if (MAC_OS_X) {
            try {
                Class clazz = Class.forName("keg.array.URLHandle");
                Method method = clazz.getDeclaredMethod("createHandle", (Class[])null);
                if (method != null) {
                    // createHandle is static, so the receiver passed to invoke is ignored, and its
                    // boolean result is discarded.
                    method.invoke(clazz, (Object[])null);
                }
            } catch (java.lang.NoClassDefFoundError e) {
            } catch (java.lang.ClassNotFoundException e) {
            } catch (Exception e) {
            }
        }
    }

    // polled by the timer; notifies the listener when a new URL arrives
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(monitor)) {
            String url = null;
            try {
                Class clazz = Class.forName("keg.array.URLHandle");
                Field field = clazz.getDeclaredField("urlString");
                if (field != null) {
                    url = (String)field.get(clazz);
                }
            } catch (java.lang.NoClassDefFoundError ex) {
            } catch (java.lang.ClassNotFoundException ex) {
            } catch (Exception ex) {
            }
            // Comparing with prevUrlString means the same URL arriving twice in a row reaches the
            // listener only once.
            if (url != null && !url.equals(prevUrlString)) {
                prevUrlString = url;
                if (listener != null) {
                    listener.openGURL(prevUrlString);
                }
            }
        }
    }

    /**
     * Returns the current urlString, or null if none has been set; on any failure it returns the
     * printed stack trace text instead of a URL.
     */
    public static String getURLString() {
        String url = null;
        StringWriter os = null;
        PrintWriter ps = null;
        try {
            os = new StringWriter();
            ps = new PrintWriter(os);
            Class clazz = Class.forName("keg.array.URLHandle");
            Field field = clazz.getDeclaredField("urlString");
            if (field != null) {
                url = (String)field.get(clazz);
            }
        } catch (java.lang.NoClassDefFoundError ex) {
            ex.printStackTrace(ps);
            url = os.toString();
        } catch (java.lang.ClassNotFoundException ex) {
            ex.printStackTrace(ps);
            url = os.toString();
        } catch (Exception ex) {
            ex.printStackTrace(ps);
            url = os.toString();
        }
        return url;
    }

    public void setGURListener(IGURLListener listener) {
        this.listener = listener;
        // The isRunning check keeps a repeat call from restarting the timer; it only swaps the
        // listener.
        if (!monitor.isRunning()) monitor.start();
    }
}
