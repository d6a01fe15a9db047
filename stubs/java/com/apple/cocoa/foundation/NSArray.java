/*
 * Stand-in for the Mac OS X host API com.apple.cocoa.foundation.NSArray.
 */
package com.apple.cocoa.foundation;

public class NSArray {

    private final Object[] items;

    public NSArray(Object[] items) {
        this.items = items;
    }

    public Object objectAtIndex(int index) {
        return items[index];
    }
}
