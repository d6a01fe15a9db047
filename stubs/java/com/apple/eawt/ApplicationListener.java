/*
 * Stand-in for the Mac OS X host API com.apple.eawt.ApplicationListener: the events that
 * Application.deliver hands on.
 */
package com.apple.eawt;

public interface ApplicationListener {
    void handleAbout(ApplicationEvent event);

    void handlePreferences(ApplicationEvent event);

    void handleQuit(ApplicationEvent event);

    void handleOpenFile(ApplicationEvent event);
}
