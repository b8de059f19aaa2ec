/*
 * Keeps client settings in public static fields and mirrors them to a properties file in the
 * repository directory. The class initializer loads the file once, when the class is first used,
 * and other code changes the fields directly. savePreference writes all seven settings back and
 * then tells the registered listeners. If there is no file, the field initializers stay as the
 * defaults.
 */
package melnomex.v4.system;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Client preference.
 */
public final class Preference {
    public static boolean SOUND = true;
    public static boolean BALLOON_HELP = true;
    public static boolean PROXY = false;
    public static String PROXY_HOST = "";
    public static int PROXY_PORT = 0;
    public static boolean EVENT_STOP = true;
    public static boolean WINDOW_AUTO = true;

    private static final List LISTENERS = new ArrayList(1);
    private static final File FILE =
        new File(MelnoMexDefs.REPOSITORY, "common.properties");

    static {
        // Runs once during class initialization, so the fields already hold the saved values when
        // any of them is first read.
        loadPreference();
    }

    private static synchronized void loadPreference() {
        // if preference does not exist, does nothing.
        if (!FILE.exists()) {
            return;
        }

        Properties prop = new Properties();
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(FILE));
            prop.load(in);

            // Each key falls back to the text matching its field default. Boolean.valueOf gives
            // true only for "true" in any letter case, so any other text gives false.
            SOUND = Boolean.valueOf(prop.getProperty("sound", "true"));
            BALLOON_HELP = Boolean.valueOf(prop.getProperty("balloon", "true"));
            PROXY = Boolean.valueOf(prop.getProperty("proxy", "false"));
            PROXY_HOST = prop.getProperty("proxy.host", "");
            // A non-numeric proxy.port throws here, after SOUND through PROXY_HOST have already
            // been set. EVENT_STOP and WINDOW_AUTO then keep their defaults, and the error is only
            // printed.
            PROXY_PORT =
                Integer.parseInt(prop.getProperty("proxy.port", "0"));
            EVENT_STOP =
                Boolean.valueOf(prop.getProperty("event.stop", "true"));
            WINDOW_AUTO =
                Boolean.valueOf(prop.getProperty("window.auto", "true"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {}
            }
        }
    }

    public static synchronized boolean savePreference() {
        Properties prop = new Properties();
        prop.setProperty("sound", String.valueOf(SOUND));
        prop.setProperty("balloon", String.valueOf(BALLOON_HELP));
        prop.setProperty("proxy", String.valueOf(PROXY));
        // Properties rejects a null value, so a null PROXY_HOST throws here, before the file is
        // opened. The method then returns false without writing or notifying.
        prop.setProperty("proxy.host", PROXY_HOST);
        prop.setProperty("proxy.port", String.valueOf(PROXY_PORT));
        prop.setProperty("event.stop", String.valueOf(EVENT_STOP));
        prop.setProperty("window.auto", String.valueOf(WINDOW_AUTO));

        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(FILE));
            prop.store(out, "MelnoMex Walker Profile");

            // Listeners are told only after store succeeds. If opening or writing the file fails,
            // they are skipped and the method returns false.
            for (int i = 0; i < LISTENERS.size(); i++) {
                ((Listener)LISTENERS.get(i)).preferenceChanged();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {}
            }
        }

        return false;
    }

    public static void addPreferenceListener(Listener l) {
        LISTENERS.add(l);
    }

    public interface Listener {
        void preferenceChanged();
    }
}
