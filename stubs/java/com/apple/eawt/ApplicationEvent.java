/*
 * Stand-in for the Mac OS X host API com.apple.eawt.ApplicationEvent: the file of an Open File
 * event and whether a listener handled the event.
 */
package com.apple.eawt;

public class ApplicationEvent {

    private final String filename;

    private boolean handled;

    public ApplicationEvent(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isHandled() {
        return handled;
    }
}
