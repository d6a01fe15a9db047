/*
 * Stand-in for the Mac OS X host API com.apple.cocoa.foundation.NSScriptSuiteRegistry. The
 * "open location" Apple event that a kegarray:// link sends on a Mac is given here by the system
 * property kegarray.openlocation; the suite then holds one command that carries that URL to the
 * command class keg.array.URLHandle.
 */
package com.apple.cocoa.foundation;

public class NSScriptSuiteRegistry {

    public static final String OPEN_LOCATION_PROPERTY = "kegarray.openlocation";

    private static final NSScriptSuiteRegistry SHARED = new NSScriptSuiteRegistry();

    public static NSScriptSuiteRegistry sharedScriptSuiteRegistry() {
        return SHARED;
    }

    /**
     * The commands of the suite named after the application, or null when no URL was given.
     */
    public NSDictionary commandDescriptionsInSuite(String suiteName) {
        String url = System.getProperty(OPEN_LOCATION_PROPERTY);
        if (url == null)
            return null;
        return new NSDictionary(new NSScriptCommandDescription(suiteName, "keg.array.URLHandle", url));
    }
}
