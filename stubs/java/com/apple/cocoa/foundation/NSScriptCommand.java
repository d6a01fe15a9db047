/*
 * Stand-in for the Mac OS X host API com.apple.cocoa.foundation.NSScriptCommand. executeCommand
 * runs the command the way Cocoa does: an instance of the class that the description names gets
 * the direct parameter and its performDefaultImplementation is called.
 */
package com.apple.cocoa.foundation;

public class NSScriptCommand {

    private NSScriptCommandDescription description;

    protected NSScriptCommand(boolean unused, int unused2) {
    }

    public NSScriptCommand() {
    }

    public NSScriptCommand(NSScriptCommandDescription description) {
        this.description = description;
    }

    public Object directParameter() {
        return description == null ? null : description.directParameter;
    }

    public Object performDefaultImplementation() {
        return null;
    }

    public Object executeCommand() {
        if (description == null || description.commandClassName.equals(getClass().getName()))
            return performDefaultImplementation();
        try {
            Class<?> c = Class.forName(description.commandClassName);
            NSScriptCommand cmd = (NSScriptCommand) c.getConstructor(NSScriptCommandDescription.class)
                    .newInstance(description);
            return cmd.performDefaultImplementation();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
