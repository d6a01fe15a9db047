/*
 * Stand-in for the Mac OS X host API com.apple.cocoa.foundation.NSScriptCommandDescription: the
 * suite, the class that runs the command, and the command's direct parameter.
 */
package com.apple.cocoa.foundation;

public class NSScriptCommandDescription {

    final String suiteName;

    final String commandClassName;

    final Object directParameter;

    public NSScriptCommandDescription(String suiteName, String commandClassName, Object directParameter) {
        this.suiteName = suiteName;
        this.commandClassName = commandClassName;
        this.directParameter = directParameter;
    }
}
