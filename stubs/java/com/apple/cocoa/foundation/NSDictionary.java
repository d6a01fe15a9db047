/*
 * Stand-in for the Mac OS X host API com.apple.cocoa.foundation.NSDictionary: only the values
 * that NSScriptSuiteRegistry puts in it.
 */
package com.apple.cocoa.foundation;

public class NSDictionary {

    private final Object[] values;

    public NSDictionary(Object... values) {
        this.values = values;
    }

    public NSArray allValues() {
        return new NSArray(values);
    }
}
