/*
 * Stand-in for the Mac OS X host API com.apple.eawt.ApplicationAdapter: an ApplicationListener
 * that ignores every event until a subclass overrides it.
 */
package com.apple.eawt;

public class ApplicationAdapter implements ApplicationListener {
    public void handleAbout(ApplicationEvent event) {
    }

    public void handlePreferences(ApplicationEvent event) {
    }

    public void handleQuit(ApplicationEvent event) {
    }

    public void handleOpenFile(ApplicationEvent event) {
    }
}
