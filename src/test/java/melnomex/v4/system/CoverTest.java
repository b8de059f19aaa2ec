package melnomex.v4.system;

import static org.junit.jupiter.api.Assertions.*;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opengl.GL;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLRunnable;
import com.sun.net.httpserver.HttpServer;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import melnomex.v4.gui.Cover;
import melnomex.v4.gui.PreferencePanel;
import melnomex.v4.gui.ToolTip;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sora.gl.GLButton;
import sora.gl.GLCheckbox;
import sora.gl.GLComponent;
import sora.gl.GLContainer;
import sora.gl.GLTextField;

import standin.server.GameServer;

/**
 * Jobs 1, 2, 4, 19 and 20 on the cover of a started client, driven by mouse and key events on
 * its GL canvas.
 */
class CoverTest {

    static HttpServer server;
    static Cover cover;
    static GLComponent login, settings;
    static final List ANSWERS = new Vector();
    static final File URLS = new File("netscape-urls.txt");

    @BeforeAll
    static void start() throws Exception {
        server = GameServer.start("localhost", 0, "stubs/server/world.xml", "target/test-download");
        System.setProperty("debug", "true");
        System.setProperty("disable.update", "true");
        MelnoMexSystem.main(new String[0]);
        MelnoMexConnection.init("localhost", server.getAddress().getPort());
        SessionManager.addSessionManagerListener(new SessionManager.Listener() {
            public void loginSucceeded(User user) { ANSWERS.add(user); }
            public void loginFailed(String message) { ANSWERS.add(message); }
        });
        cover = (Cover)field(MelnoMexSystem.INSTANCE, "cover");
        // the login panel holds ID and password labels and fields, check box, login, guest, 設定
        GLContainer panel = (GLContainer)field(cover, "loginPanel");
        login = panel.getGLComponent(5);
        settings = panel.getGLComponent(7);
        for (int i = 0; i < 100 && settings.getY() == 0; i++)   // laid out by the first paint
            Thread.sleep(100);
    }

    @AfterAll
    static void stop() {
        server.stop(0);
        URLS.delete();
        new File(MelnoMexDefs.REPOSITORY, "data.ser").delete();
        new File(MelnoMexDefs.REPOSITORY, "common.properties").delete();
    }

    @Test
    void showsTheCoverAndTakesInput() throws Exception {
        Frame frame = MelnoMexSystem.INSTANCE.getFrame();
        assertEquals("MelnoMex Walker", frame.getTitle());
        assertTrue(frame.isShowing());
        final ByteBuffer pixel = Buffers.newDirectByteBuffer(4);
        MelnoMexSystem.INSTANCE.getGLCanvas().invoke(true, new GLRunnable() {
            public boolean run(GLAutoDrawable d) {
                d.getGL().glReadPixels(2, d.getSurfaceHeight() - 3, 1, 1, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, pixel);
                return true;
            }
        });
        assertEquals(-1, pixel.getInt(0), "the cover's white background drawn at the top left");

        type(field(cover, "userIdField"), "taro");
        type(field(cover, "passwdField"), "melno");
        assertEquals("taro", ((GLTextField)field(cover, "userIdField")).getText());
        assertEquals("melno", ((GLTextField)field(cover, "passwdField")).getText());
        GLCheckbox box = (GLCheckbox)field(cover, "checkbox");
        boolean state = box.getState();
        click(box);
        assertEquals(!state, box.getState());
        click(box);
        assertEquals(state, box.getState());
    }

    @Test
    void anEmptyFieldSendsNothing() throws Exception {
        ANSWERS.clear();
        type(field(cover, "userIdField"), "");
        type(field(cover, "passwdField"), "melno");
        click(login);
        type(field(cover, "userIdField"), "taro");
        type(field(cover, "passwdField"), "");
        click(login);
        Thread.sleep(1000);
        assertEquals(new ArrayList(), ANSWERS, "answers of the server to a SignIn");
    }

    @Test
    void aSavedPasswordIsRestoredAtTheNextStart() throws Exception {
        type(field(cover, "userIdField"), "hanako");
        type(field(cover, "passwdField"), "wrong");   // stored before it is sent; the cover stays
        if (!((GLCheckbox)field(cover, "checkbox")).getState())
            click(field(cover, "checkbox"));
        ANSWERS.clear();
        click(login);
        for (int i = 0; i < 100 && ANSWERS.isEmpty(); i++)
            Thread.sleep(100);
        click(field(cover, "okButton"));

        Cover next = new Cover(MelnoMexSystem.INSTANCE);
        next.start();
        assertEquals("hanako", ((GLTextField)field(next, "userIdField")).getText());
        assertEquals("wrong", ((GLTextField)field(next, "passwdField")).getText());
        assertTrue(((GLCheckbox)field(next, "checkbox")).getState());
    }

    @Test
    void startingTheCoverAgainKeepsItsRunningAnimation() throws Exception {
        Thread animation = (Thread)field(cover, "animation");
        cover.start(); // as after a logout
        assertSame(animation, field(cover, "animation"));
    }

    @Test
    void preferencesAreSavedAndReadBack() throws Exception {
        boolean stop = Preference.EVENT_STOP;
        click(settings);
        Object panel = field(PreferencePanel.class, null, "PREFERENCE_PANEL");
        GLComponent ok = (GLComponent)field(panel, "applyButton");
        for (int i = 0; i < 100 && ok.getY() == 0; i++)
            Thread.sleep(100);
        click(field(panel, "eventCheck"));
        click(ok);

        Preference.EVENT_STOP = stop;
        Method load = Preference.class.getDeclaredMethod("loadPreference");
        load.setAccessible(true);
        load.invoke(null);
        assertEquals(!stop, Preference.EVENT_STOP);
        Preference.EVENT_STOP = stop;
    }

    @Test
    void hoveringAButtonShowsItsToolTipWhenBalloonHelpIsOn() throws Exception {
        Preference.BALLOON_HELP = true;
        assertTrue(hover(login, 100));
        Preference.BALLOON_HELP = false;
        try {
            assertFalse(hover(login, 10));
        } finally {
            Preference.BALLOON_HELP = true;
        }
    }

    @Test
    void aWebButtonOpensTheBrowserThroughTheRedirector() throws Exception {
        List web = new ArrayList();
        for (int i = 0; i < cover.getGLComponentCount(); i++)
            if (cover.getGLComponent(i) instanceof GLButton)
                web.add(cover.getGLComponent(i));
        click(web.get(1));   // MelnoMex
        for (int i = 0; i < 100 && URLS.length() == 0; i++)
            Thread.sleep(100);
        assertEquals("http://melnomex.example/servlet/redirector?url=http%3A%2F%2Fpot-home.example%2F/",
                     Files.readAllLines(URLS.toPath()).get(0));
    }

    /** moves the mouse onto c and, after waiting up to tries / 10 s, off it; whether its tip showed */
    private static boolean hover(GLComponent c, int tries) throws Exception {
        mouse(MouseEvent.MOUSE_MOVED, c, 0);
        boolean shown = false;
        for (int i = 0; i < tries && !shown; i++) {
            Thread.sleep(100);
            shown = ((Boolean)field(ToolTip.class, null, "VISIBLE")).booleanValue();
        }
        mouse(MouseEvent.MOUSE_MOVED, cover, 0);
        return shown;
    }

    private static void type(Object field, String text) throws Exception {
        click(field);
        key('\u0001', InputEvent.CTRL_DOWN_MASK);
        key('\b', 0);
        for (int i = 0; i < text.length(); i++)
            key(text.charAt(i), 0);
    }

    private static void click(Object c) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, (GLComponent)c, InputEvent.BUTTON1_DOWN_MASK);
        mouse(MouseEvent.MOUSE_RELEASED, (GLComponent)c, 0);
    }

    /** a mouse event at the middle of c */
    private static void mouse(int id, GLComponent c, int modifiers) throws Exception {
        Point p = c.getLocationOnGLCanvas();
        dispatch(new MouseEvent(MelnoMexSystem.INSTANCE.getGLCanvas(), id, System.currentTimeMillis(), modifiers,
                                p.x + c.getWidth() / 2, p.y + c.getHeight() / 2, 1, false,
                                id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
    }

    private static void key(char c, int modifiers) throws Exception {
        dispatch(new KeyEvent(MelnoMexSystem.INSTANCE.getGLCanvas(), KeyEvent.KEY_TYPED, System.currentTimeMillis(),
                              modifiers, KeyEvent.VK_UNDEFINED, c));
    }

    private static void dispatch(final AWTEvent e) throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                MelnoMexSystem.INSTANCE.getGLCanvas().dispatchEvent(e);
            }
        });
    }

    static Object field(Object o, String name) throws Exception {
        return field(o.getClass(), o, name);
    }

    /** the field of c or a superclass, read from o (null: a static field) */
    static Object field(Class c, Object o, String name) throws Exception {
        for (; ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null)
                    throw e;
            }
        }
    }
}
