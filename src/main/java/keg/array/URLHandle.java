/*
 * Handles a Cocoa script command that delivers a URL: performDefaultImplementation stores the
 * command's direct parameter in the static urlString, and URLHandleManager polls that field.
 * createHandle uses reflection to load the Cocoa foundation classes through a class loader on the
 * system Java library directory. It looks up the shared script suite registry, takes the first
 * command description in the "KegArray" suite, and builds and executes an NSScriptCommand from it.
 * It returns true only if every step succeeds.
 */
package keg.array;

import com.apple.cocoa.foundation.NSScriptCommand;
import com.apple.cocoa.foundation.NSScriptCommandDescription;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class URLHandle extends NSScriptCommand {
    /**
     * volatile makes a URL written by the script command visible to the thread that polls it
     * reflectively.
     */
    public static volatile String urlString = null;
    private static final String LIBDIR = "file:///System/Library/Java/";

    protected URLHandle(boolean arg0, int arg1) {
        super(arg0, arg1);
    }

    public URLHandle() {
        super();
    }

    public URLHandle(NSScriptCommandDescription desc) {
        super(desc);
    }

    public Object performDefaultImplementation() {
        // The direct parameter is cast to String, so a non-string parameter throws
        // ClassCastException here before the default implementation runs.
        URLHandle.urlString = (String)directParameter();
        return super.performDefaultImplementation();
    }

    public static boolean createHandle() {
        try {
            // Cocoa-Java classes are loaded reflectively from the system library directory
            ClassLoader loader = new URLClassLoader(new URL[] {new URL(LIBDIR)});
            Class suiteRegistryClass = loader.loadClass("com.apple.cocoa.foundation.NSScriptSuiteRegistry");
            Object suiteRegistry = suiteRegistryClass.getMethod("sharedScriptSuiteRegistry", (Class[])null).invoke(null, (Object[])null);

            Object cmdDescitptionDictionary = suiteRegistryClass.getMethod("commandDescriptionsInSuite", new Class[] {String.class}).invoke(suiteRegistry, new Object[] {"KegArray"});
            // Each null result below ends the setup with false instead of failing further on.
            if (cmdDescitptionDictionary == null) return false;
            Class nsDictClass = loader.loadClass("com.apple.cocoa.foundation.NSDictionary");
            Object cmdDescitptionsList = nsDictClass.getMethod("allValues", (Class[])null).invoke(cmdDescitptionDictionary);
            if (cmdDescitptionsList == null) return false;

            Class nsArrayClass = loader.loadClass("com.apple.cocoa.foundation.NSArray");
            // Only the first description from allValues is used, so with several commands in the
            // suite the one chosen depends on that array's order.
            Object cmdDescription = nsArrayClass.getMethod("objectAtIndex", new Class[] {Integer.TYPE}).invoke(cmdDescitptionsList, new Object[] {new Integer(0)});
            if (cmdDescription == null) return false;

            Class cmdClass = loader.loadClass("com.apple.cocoa.foundation.NSScriptCommand");
            Class cmdDescClass = loader.loadClass("com.apple.cocoa.foundation.NSScriptCommandDescription");
            Object cmd = cmdClass.getConstructor(new Class[] {cmdDescClass}).newInstance(new Object[] {cmdDescription});
            // executeCommand runs the newly built command once, right away.
            cmdClass.getMethod("executeCommand", (Class[])null).invoke(cmd, (Object[])null);

            return true;
        } catch (MalformedURLException e) {
            System.out.println("URLHandle");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            System.out.println("URLHandle");
            e.printStackTrace();
        } catch (SecurityException e) {
            System.out.println("URLHandle");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            System.out.println("URLHandle");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            System.out.println("URLHandle");
            e.printStackTrace();
        } catch (InstantiationException e) {
            System.out.println("URLHandle");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            System.out.println("URLHandle");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            System.out.println("URLHandle");
            e.printStackTrace();
        }
        // Reached after any of the caught reflective or security exceptions, each of which is
        // printed with a "URLHandle" marker.
        return false;
    }
}
