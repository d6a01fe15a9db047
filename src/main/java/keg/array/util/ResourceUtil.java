/*
 * Loads images, streams and message text from the classpath relative to a given object's class.
 * Message properties collect in one shared static Properties that loadResources fills and
 * getResource reads.
 */
package keg.array.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Utility class to get image or properties from resource
 */
public class ResourceUtil {
    private static Properties resources;

    public static Image getImage(Object obj, String name){
        // A name starting with "/" is an absolute classpath path; other names are resolved against
        // the package of obj's class.
        URL url = obj.getClass().getResource(name);
        return Toolkit.getDefaultToolkit().getImage(url);
    }


    public static InputStream getResourceInputStream(Object obj, String name) throws IOException{
         return obj.getClass().getResource(name).openStream();
    }


    /**
     * load message properties; exits the program if they cannot be read
     */
    public static void loadResources(Object obj, String location){
        // Repeated calls load into the same Properties, so keys from several files merge and later
        // loads replace equal keys.
        if(resources == null){
            resources = new Properties();
        }
        try{
            InputStream in = obj.getClass().getResourceAsStream(location);
            resources.load(in);
            in.close();
        }
        catch(Exception e){
            // Any failure, including a missing resource, shows a dialog and ends the program with
            // status 1.
            JOptionPane.showMessageDialog(new JFrame(), "Not found message data.");
            System.exit(1);
        }
    }

    public static String getResource(String key){
        // Before any load this gives an empty string; after loading, an unknown key gives null.
        if(resources == null) return "";
        return resources.getProperty(key);
    }


}
