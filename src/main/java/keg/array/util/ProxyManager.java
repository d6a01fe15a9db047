/*
 * Holds one proxy URL in a static field and mirrors it into the JVM-wide http proxy system
 * properties, so every later HTTP connection in the program follows it. The string overload parses
 * text and passes a URL or null on to the URL overload, which sets or clears the properties. The
 * getters derive host, port and protocol from the stored URL and return fallbacks while none is
 * set.
 */
package keg.array.util;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ProxyManager {
    private static URL proxy = null;


    /**
     * Null or empty text clears the proxy; false is returned only for text that does not parse as
     * a URL.
     */
    public static boolean setProxy(String proxyURL, String excludedHosts){
        try{
            if((proxyURL != null) && (!proxyURL.equals(""))){
                setProxy(new URL(proxyURL), excludedHosts);
            }
            else{
                setProxy((URL)null, null);
            }
            return true;
        }
        catch(MalformedURLException e){
            // The proxy is cleared before the warning is shown, so an earlier proxy does not stay
            // in effect after bad input.
            ProxyManager.setProxy((URL)null, null);
            JOptionPane.showMessageDialog(new JFrame(), "Malformed URL Exception.(can't set proxy url.)", "WARNING", JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }


    public static void setProxy(URL proxyURL, String excludedHosts){
        proxy = proxyURL;
        if(proxy != null){
            System.setProperty("http.proxySet", "true");
            // getProxyHost and getProxyPort read the field assigned above, so that assignment must
            // come first.
            System.setProperty("http.proxyHost", getProxyHost());
            System.setProperty("http.proxyPort", String.valueOf(getProxyPort()));
            System.setProperty("http.nonProxyHosts", excludedHosts.replaceAll(",","|"));
        }
        else{
            // The runtime reads only host and port, so clearing them is what turns the proxy off.
            System.clearProperty("http.proxySet");
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }


    public static boolean hasProxyInfo(){
        return (proxy != null);
    }

    public static String getProxyHost(){
        if(proxy == null) return "";
        return proxy.getHost();
    }

    public static int getProxyPort(){
        // With no proxy set, 80 is returned as the port.
        if(proxy == null) return 80;
        // A URL without a port gives -1; the protocol's default port (80 for http) is used.
        return (proxy.getPort() == -1) ? proxy.getDefaultPort() : proxy.getPort();
    }

    public static String getProxyProtocol(){
        if(proxy == null) return "";
        return proxy.getProtocol();
    }

    public static URL getProxyURL(){
        return proxy;
    }
}
