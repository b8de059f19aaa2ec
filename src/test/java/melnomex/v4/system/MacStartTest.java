package melnomex.v4.system;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Toolkit;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import melnomex.client.util.Browser;
import melnomex.client.ext.impl.browser.Browser_MacOS;

import org.junit.jupiter.api.Test;

/**
 * Job 21: on Mac OS, MelnoMexWalker starts the same client through MelnoMexWalkerMac and opens
 * web pages with Browser_MacOS. Only the client is told it runs on a Mac: AWT and JOGL start
 * first, on the platform they really run on.
 */
class MacStartTest {

    static StackTraceElement[] started;

    @Test
    void startsTheClientThroughMelnoMexWalkerMac() throws Exception {
        // AWT and JOGL are started before os.name is changed, so they keep the platform they
        // really run on.
        Toolkit.getDefaultToolkit();
        com.jogamp.common.os.Platform.getOSType();
        // MelnoMexSystem.main reads "debug" first: keep the calls that led there
        Properties props = new Properties() {
            public String getProperty(String key) {
                if (key.equals("debug") && started == null)
                    started = new Throwable().getStackTrace();
                return super.getProperty(key);
            }
        };
        props.putAll(System.getProperties());
        // The swap must come before the os.name and debug settings, or they would land in the old
        // object.
        System.setProperties(props);
        System.setProperty("os.name", "Mac OS X");
        System.setProperty("debug", "true");

        // MelnoMexWalker is in the unnamed package, which a named package cannot import, hence
        // reflection. The cast passes the empty array as the one argument instead of spreading it
        // as varargs.
        Class.forName("MelnoMexWalker").getMethod("main", String[].class).invoke(null, (Object)new String[0]);
        // Frames 3 and 4 lie past the getProperty calls themselves; one of them must be
        // MelnoMexWalkerMac.main.
        List calls = Arrays.asList(started).subList(3, 5);
        assertTrue(calls.toString().contains("MelnoMexWalkerMac.main"), calls.toString());
        assertTrue(MelnoMexSystem.INSTANCE.getFrame().isShowing());
        assertTrue(MelnoMexSystem.INSTANCE.indexOf((sora.gl.GLComponent)CoverTest.field(MelnoMexSystem.INSTANCE, "cover")) >= 0);
        assertEquals(Browser_MacOS.class, CoverTest.field(Browser.INSTANCE, "browser").getClass());
    }
}
