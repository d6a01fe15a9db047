/*
 * Stand-in for the Mac OS X host API com.apple.eawt.Application, which no registry serves.
 * It keeps the listeners it is given; deliver() hands them an About, Preferences, Quit or
 * Open File event as the Mac application menu and Finder would.
 */
package com.apple.eawt;

import java.util.ArrayList;
import java.util.List;

public class Application {

    private static final List<ApplicationListener> LISTENERS = new ArrayList<ApplicationListener>();

    private static boolean preferencesMenuEnabled;

    public void addApplicationListener(ApplicationListener listener) {
        LISTENERS.add(listener);
    }

    public void setEnabledPreferencesMenu(boolean enabled) {
        preferencesMenuEnabled = enabled;
    }

    public static boolean isPreferencesMenuEnabled() {
        return preferencesMenuEnabled;
    }

    /**
     * Delivers one event to every listener. kind is "about", "preferences", "quit" or "openFile";
     * filename is given with "openFile". Returns whether a listener handled it.
     */
    public static boolean deliver(String kind, String filename) {
        ApplicationEvent event = new ApplicationEvent(filename);
        for (ApplicationListener l : new ArrayList<ApplicationListener>(LISTENERS)) {
            if (kind.equals("about"))
                l.handleAbout(event);
            else if (kind.equals("preferences"))
                l.handlePreferences(event);
            else if (kind.equals("quit"))
                l.handleQuit(event);
            else if (kind.equals("openFile"))
                l.handleOpenFile(event);
            else
                throw new IllegalArgumentException(kind);
        }
        return event.isHandled();
    }
}
