/*
 * Opens URLs in the system web browser through a platform implementation chosen from the os.name
 * property, optionally routing web links through a redirector servlet. The static showDocument
 * methods forward to the shared INSTANCE, which is built when the class loads.
 */
package melnomex.client.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class Browser {
    public static Browser INSTANCE = new Browser();

    public static void showDocument(String url) {
        INSTANCE.launch(url);
    }

    public static void showDocument(URL url) {
        INSTANCE.launch(url);
    }


    private melnomex.client.ext.sys.Browser browser;
    private String redirectURLPrefix;

    /**
     * Windows, Mac OS and the listed Unix names each map to an implementation class, with Linux
     * and FreeBSD sharing the Solaris one. An unsupported name throws during class loading, so it
     * surfaces as an ExceptionInInitializerError where Browser is first used.
     */
    protected Browser() {
        String os = System.getProperty("os.name");
        String className = null;
        if (os.startsWith("Windows")) {
            className = "melnomex.client.ext.impl.browser.Browser_Windows";
        } else if (os.startsWith("Mac OS")) {
            className = "melnomex.client.ext.impl.browser.Browser_MacOS";
        } else if (os.equals("Solaris") ||
                os.equals("SunOS") ||
                os.equals("FreeBSD") ||
                os.equals("Linux")) {
            className = "melnomex.client.ext.impl.browser.Browser_Solaris";
        } else {
            throw new RuntimeException("Browser is not supported: " + os);
        }

        try {
            browser = (melnomex.client.ext.sys.Browser) Class.forName(className).newInstance();
            browser.init();
        } catch (Exception ex) {
            throw new RuntimeException("Can't create Browser");
        }
    }

    public void setRedirect(String host, int port) {
        StringBuffer redirect = new StringBuffer();
        redirect.append("http://").append(host);
        if (port != 80) redirect.append(':').append(port);
        redirect.append("/servlet/redirector?url=");
        redirectURLPrefix = redirect.toString();
    }

    public void launch(String url) {
        try {
            launch(new URL(url));
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
    }

    public void launch(URL url) {
        try {
            String path = url.toExternalForm();
            // file and mailto links always go direct; other links are URL-encoded into the
            // redirect query, followed by a slash.
            if (redirectURLPrefix != null &&
                    !url.getProtocol().equalsIgnoreCase("file") &&
                    !url.getProtocol().equalsIgnoreCase("mailto"))
                path = redirectURLPrefix + URLEncoder.encode(path) + '/';
            String protocol = url.getProtocol();
            if (protocol.equalsIgnoreCase("file")) path = "file://" + path.substring(5);

            browser.launch(path);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
