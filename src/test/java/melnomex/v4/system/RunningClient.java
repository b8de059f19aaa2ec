package melnomex.v4.system;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import melnomex.client.ext.sys.LotAddress;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import sora.gl.GLComponent;
import sora.gl.GLContainer;

import standin.server.GameServer;

/**
 * The client started in this JVM and logged in as taro against the stand-in server, through a
 * relay that keeps each request document the client sends; input goes to the GL canvas as a
 * user's would.
 */
abstract class RunningClient {

    static final MelnoMexSystem SYSTEM = MelnoMexSystem.INSTANCE;
    /**
     * Filled by the relay's server threads while tests read it, so it is synchronized.
     */
    static final List SENT = Collections.synchronizedList(new ArrayList());
    static HttpServer server, relay;
    static ViewPointManager view;

    @BeforeAll
    static void startAndLogin() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress.
        server = GameServer.start("localhost", 0, "stubs/server/world.xml", "target/test-download");
        final URL game = new URL("http://localhost:" + server.getAddress().getPort() + "/servlet/interpotv4");
        relay = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Each request body is a zip; the text of its first entry is kept as UTF-8, and the
        // untouched body is forwarded to the game server. Its answer goes back with status 200 and
        // its exact length.
        relay.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(body));
            zin.getNextEntry();
            SENT.add(new String(zin.readAllBytes(), "UTF-8"));
            HttpURLConnection c = (HttpURLConnection)game.openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(body);
            byte[] answer = c.getInputStream().readAllBytes();
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        relay.start();
        // Both properties must be set before main reads them.
        System.setProperty("debug", "true");
        System.setProperty("disable.update", "true");
        MelnoMexSystem.main(new String[0]);
        // The client talks to the relay, not the game server, so every document it sends is
        // recorded.
        MelnoMexConnection.init("localhost", relay.getAddress().getPort());
        SYSTEM.login("taro", "melno");
        view = SYSTEM.getViewPointManager();
        // Login is done once four trees are loaded and no lot change is running.
        until(() -> SYSTEM.getAnimationManager().getTrees().size() >= 4 && settled());
    }

    @AfterAll
    static void stop() {
        relay.stop(0);
        server.stop(0);
    }

    /** waits up to 20 s for the condition */
    static void until(BooleanSupplier condition) throws Exception {
        // 200 tries of 100 ms each; the condition is checked once more after the loop, so a late
        // success still passes.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(condition.getAsBoolean(), "timed out");
    }

    /** no lot change running */
    static boolean settled() {
        Thread t = (Thread)get(view, "thread");
        return t == null || !t.isAlive();
    }

    /** places the view on a lot as the program does, and waits until its data is in */
    static void goTo(String zone, int x, int y) throws Exception {
        until(RunningClient::settled);
        view.setLocation(LotAddress.create(zone, x, y));
        // The lot change runs on a thread of its own; wait for it to end and for the view to
        // report the lot asked for.
        until(() -> settled() && LotAddress.create(zone, x, y).equals(view.getLotAddress()));
    }

    static boolean sent(String text) {
        // Iterating a synchronized list needs its lock held by hand, or a request the relay adds
        // meanwhile could throw ConcurrentModificationException.
        synchronized (SENT) {
            for (int i = 0; i < SENT.size(); i++)
                if (((String)SENT.get(i)).contains(text))
                    return true;
        }
        return false;
    }

    static void mouse(int id, int x, int y, int button, int clicks) throws Exception {
        // A release carries no button in its modifiers, as the button is up by then. A drag names
        // NOBUTTON and keeps the held button in the mask, as AWT does.
        int mask = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.getMaskForButton(button);
        post(new MouseEvent(SYSTEM.getGLCanvas(), id, System.currentTimeMillis(), mask, x, y, clicks,
                            false, id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : button));
    }

    static void key(int id, int code, int modifiers) throws Exception {
        post(new KeyEvent(SYSTEM.getGLCanvas(), id, System.currentTimeMillis(), modifiers, code,
                          KeyEvent.CHAR_UNDEFINED));
    }

    static void post(final java.awt.AWTEvent e) throws Exception {
        // invokeAndWait returns only after the canvas has handled the event, so the next step sees
        // its effect.
        EventQueue.invokeAndWait(() -> SYSTEM.getGLCanvas().dispatchEvent(e));
    }

    /** left clicks (clicks = 2: double-clicks) at (dx,dy) inside the component, as laid out on screen */
    static void click(GLComponent c, int dx, int dy, int clicks) throws Exception {
        // Repaints first so on-canvas locations reflect the current layout.
        EventQueue.invokeAndWait(() -> SYSTEM.getGLCanvas().display());
        int x = c.getLocationOnGLCanvas().x + dx, y = c.getLocationOnGLCanvas().y + dy;
        // Each press carries click count n, so the second one counts as a double-click.
        for (int n = 1; n <= clicks; n++) {
            mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1, n);
            mouse(MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1, n);
        }
    }

    static void click(GLComponent c) throws Exception {
        click(c, c.getWidth() / 2, c.getHeight() / 2, 1);
    }

    static GLComponent child(Object container, int i) {
        return ((GLContainer)container).getGLComponent(i);
    }

    /** the main screen's side panel button i: map, address book, first lot, eyeshot, reset, preferences */
    static GLComponent sideButton(int i) {
        return child(get(get(SYSTEM, "mainPanel"), "sidePanel"), i);
    }

    static String text(Object label) {
        return (String)get(label, "text");
    }

    /** the field's value; o may be a class, for a static field */
    static Object get(Object o, String name) {
        try {
            // Searches superclasses too. A name found nowhere runs past Object to a null class and
            // ends in a RuntimeException. For a static field, f.get ignores the Class passed.
            for (Class c = o instanceof Class ? (Class)o : o.getClass(); ; c = c.getSuperclass())
                for (Field f : c.getDeclaredFields())
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return f.get(o);
                    }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
