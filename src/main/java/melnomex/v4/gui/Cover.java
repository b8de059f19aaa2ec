/*
 * Builds the login screen as a GL container with two panels. The login panel holds the user ID and
 * password fields, a save-password checkbox, and login, guest and settings buttons; three buttons
 * along the bottom open web pages. start() fills the fields from a serialized map in the
 * repository directory and starts a thread that moves a 32x64 sprite and repaints every 125 ms. A
 * login swaps in a message panel and passes the credentials to MelnoMexSystem; loginSucceeded() or
 * setMessage() later clear isConnecting, which that thread and the paint code both read.
 */
package melnomex.v4.gui;

import melnomex.client.util.Browser;
import melnomex.v4.animal.Sasurai;
import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.KnightRider;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import sora.gl.GLButton;
import sora.gl.GLCheckbox;
import sora.gl.GLContainer;
import sora.gl.GLGraphics;
import sora.gl.GLImage;
import sora.gl.GLImageLoader;
import sora.gl.GLLabel;
import sora.gl.GLLayoutManager;
import sora.gl.GLTextField;

public final class Cover extends GLContainer {

    private GLCheckbox checkbox;
    private GLTextField userIdField;
    private GLTextField passwdField;
    private GLContainer loginPanel;
    private GLLabel message;
    private GLButton okButton;
    private GLContainer messagePanel;
    private MelnoMexSystem melnoMexSystem;
    /**
     * Reset on each login, advanced by the animation thread and drawn on the message panel, both
     * only while isConnecting is true.
     */
    private KnightRider knightRider = new KnightRider(80, 120, 10);
    /**
     * Set by login(String, String) and cleared by loginSucceeded and setMessage; read from the
     * animation thread and from messagePanel's prePaint.
     */
    private boolean isConnecting;
    /**
     * The animation loop keeps running only while this field still refers to its own thread, so
     * assigning null or a new thread makes the old loop return on its next pass.
     */
    private Thread animation;

    private static final Color WEB_BUTTON_COLOR = new Color(0x61, 0x91, 0xA9);

    private static final AudioClip LOGIN_SOUND = MelnoMexSound.getAudioClip("/res/sound/login.wav");

    private static final GLImage[] SASURAI_IMAGES = Sasurai.IMAGES;
    private static final int[] SASURAI_FRAMES = Sasurai.FRAMES;
    /**
     * Index into SASURAI_FRAMES, whose entry selects the image in SASURAI_IMAGES to draw; the
     * thread wraps it back to 0 at the array's end.
     */
    private int sasuraiCounter;
    /**
     * Starts at -32 so the 32-pixel-wide sprite begins fully off the left edge.
     */
    private int sasuraiX = -32;
    private int sasuraiY;

    private static final GLImage MELNOMEX_IMAGE = GLImageLoader.getGLImage("res/etc/melnomex.png");
    private static final GLImage WALKER_IMAGE = GLImageLoader.getGLImage("res/etc/walker.png");
    private static final GLImage COVER_IMAGE = GLImageLoader.getGLImage("res/etc/cover.png");
    private static final GLImage COPYRIGHT = GLImageLoader.getGLImage("res/etc/copyright.png");

    public Cover(MelnoMexSystem melnoMexSystem) {
        this.melnoMexSystem = melnoMexSystem;
        setBackground(Color.white);

        // Shared by the login button and the action events of both text fields, so all three go
        // through the empty-field check and storage in login().
        ActionListener loginListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                login();
            }
        };

        GLLabel userIdLabel = new GLLabel("@nifty ID", 1);
        userIdLabel.setForeground(Color.BLACK);
        userIdLabel.setTextOffset(4, 0);
        userIdLabel.setFont(MelnoMexDefs.FONT_DEFAULT);
        userIdLabel.setSize(64, 16);

        GLLabel passwdLabel = new GLLabel("パスワード", 1);
        passwdLabel.setForeground(Color.BLACK);
        passwdLabel.setTextOffset(4, 0);
        passwdLabel.setFont(MelnoMexDefs.FONT_DEFAULT);
        passwdLabel.setSize(64, 16);

        userIdField = new SimpleTextField("", false);
        userIdField.setSize(80, 16);
        userIdField.addActionListener(loginListener);
        passwdField = new SimpleTextField("", false);
        passwdField.setSize(80, 16);
        passwdField.addActionListener(loginListener);
        passwdField.setEchoChar('*');

        checkbox = new GLCheckbox("パスワードを保存する", false);
        checkbox.setSize(128, 16);
        checkbox.setFont(MelnoMexDefs.FONT_DEFAULT);

        GLButton loginButton = new GradientButton("login");
        loginButton.setSize(64, 16);
        loginButton.addActionListener(loginListener);
        loginButton.setToolTipText("オーナー登録済みの方はこちらから");

        GLButton guestButton = new GradientButton("guest");
        guestButton.setSize(64, 16);
        guestButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Calls the two-argument login directly, so nothing is saved to disk and the
                // empty-field check is skipped.
                login("guest", "guest");
            }
        });
        guestButton.setToolTipText("@nifty ID の無い方もこちらから観光できます");

        GLButton preferenceButton = new GradientButton("設  定");
        preferenceButton.setSize(64, 16);
        preferenceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PreferencePanel.open();
            }
        });
        preferenceButton.setToolTipText("設定画面を開きます");

        loginPanel = new GLContainer();
        loginPanel.setSize(256, 160);
        // Places the label/field rows centered as a pair and stacks everything else below them.
        // With this 256x160 panel the row is 64+80=144 wide, so labels sit at x=56 and fields at
        // x=120. Rows land at y=0 and 24, the checkbox at y=55, and the buttons at y=82, 108 and
        // 144, so the last button ends exactly at the panel's height of 160.
        loginPanel.setLayout(new GLLayoutManager() {
            public void layoutContainer(GLContainer parent) {
                int pw = parent.getWidth();
                int rowWidth = userIdLabel.getWidth() + userIdField.getWidth();

                userIdLabel.setLocation((pw - rowWidth) / 2, 0);
                passwdLabel.setLocation(userIdLabel.getX(), userIdLabel.getY() + userIdLabel.getHeight() + 8);
                userIdField.setLocation(userIdLabel.getX() + userIdLabel.getWidth(), userIdLabel.getY());
                passwdField.setLocation(passwdLabel.getX() + passwdLabel.getWidth(), passwdLabel.getY());
                checkbox.setLocation(passwdLabel.getX() + 15, passwdLabel.getY() + passwdLabel.getHeight() + 15);

                loginButton.setLocation((pw - loginButton.getWidth()) / 2, checkbox.getY() + checkbox.getHeight() + 11);
                guestButton.setLocation((pw - guestButton.getWidth()) / 2, loginButton.getY() + loginButton.getHeight() + 10);
                preferenceButton.setLocation((pw - preferenceButton.getWidth()) / 2, guestButton.getY() + guestButton.getHeight() + 20);
            }
        });
        loginPanel.add(userIdLabel);
        loginPanel.add(passwdLabel);
        loginPanel.add(userIdField);
        loginPanel.add(passwdField);
        loginPanel.add(checkbox);
        loginPanel.add(loginButton);
        loginPanel.add(guestButton);
        loginPanel.add(preferenceButton);

        GLButton niftyButton = new GradientButton("@nifty Top", WEB_BUTTON_COLOR);
        niftyButton.setSize(128, 16);
        niftyButton.setFocusable(false);
        niftyButton.setPressedSound(MelnoMexSound.BUTTON_PRESSED);
        niftyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Browser.showDocument("http://www.nifty.com/");
            }
        });
        niftyButton.setToolTipText("@nifty ホームページを開きます");

        GLButton melnoMexButton = new GradientButton("MelnoMex", WEB_BUTTON_COLOR);
        melnoMexButton.setSize(128, 16);
        melnoMexButton.setFocusable(false);
        melnoMexButton.setPressedSound(MelnoMexSound.BUTTON_PRESSED);
        melnoMexButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Browser.showDocument("http://pot-home.example/");
            }
        });
        melnoMexButton.setToolTipText("MelnoMex ホームページを開きます");

        GLButton bbsButton = new GradientButton("談話室", WEB_BUTTON_COLOR);
        bbsButton.setSize(128, 16);
        bbsButton.setFocusable(false);
        bbsButton.setPressedSound(MelnoMexSound.BUTTON_PRESSED);
        bbsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Browser.showDocument("http://pot-home.example/BBS/");
            }
        });
        bbsButton.setToolTipText("談話室を開きます");

        message = new GLLabel("Connecting...");
        message.setSize(256, 128);
        message.setFont(MelnoMexDefs.FONT_DEFAULT);
        okButton = new GradientButton("OK");
        okButton.setSize(64, 16);
        // Restores the label's alignment, font and text to their initial values, which setMessage
        // changed, then swaps the login panel back in and focuses the ID field.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remove(messagePanel);
                message.setAlignment(0);
                message.setFont(MelnoMexDefs.FONT_DEFAULT);
                message.setText("Connecting...");
                okButton.setVisible(false);
                add(loginPanel);
                userIdField.requestFocus();
            }
        });
        okButton.setVisible(false);

        // The prePaint override draws knightRider beneath the panel's children, and only while a
        // connection is in progress.
        messagePanel = new GLContainer() {
            protected void prePaint(GLGraphics g) {
                super.prePaint(g);
                if (isConnecting) knightRider.draw(g);
            }
        };
        messagePanel.setSize(256, 160);
        messagePanel.setLayout(new GLLayoutManager() {
            public void layoutContainer(GLContainer parent) {
                // Pins OK to the bottom center; in the 256x160 panel that is x=(256-64)/2=96,
                // y=160-16=144.
                okButton.setLocation((parent.getWidth() - okButton.getWidth()) / 2,
                        parent.getHeight() - okButton.getHeight());
            }
        });
        messagePanel.add(message);
        messagePanel.add(okButton);

        // Centers both panels on the same spot; only one is added at a time. The middle web button
        // is centered 52 px above the bottom, with the others 1 px to each side. For a width of
        // 800, that gives x=336 for the middle one, 336-128-1=207 for the left one and
        // 336+128+1=465 for the right one.
        setLayout(new GLLayoutManager() {
            public void layoutContainer(GLContainer parent) {
                int pw = parent.getWidth();
                int ph = parent.getHeight();

                loginPanel.setLocation((pw - loginPanel.getWidth()) / 2, (ph - loginPanel.getHeight()) / 2);
                messagePanel.setLocation((pw - messagePanel.getWidth()) / 2, (ph - messagePanel.getHeight()) / 2);
                melnoMexButton.setLocation((pw - melnoMexButton.getWidth()) / 2, ph - 52);
                niftyButton.setLocation(melnoMexButton.getX() - niftyButton.getWidth() - 1, melnoMexButton.getY());
                bbsButton.setLocation(melnoMexButton.getX() + melnoMexButton.getWidth() + 1, melnoMexButton.getY());
            }
        });

        add(loginPanel);
        add(niftyButton);
        add(melnoMexButton);
        add(bbsButton);
    }

    /**
     * Restores the saved ID, and the password only if one was stored, which happens only when the
     * checkbox was ticked. The checkbox follows whether a password came back; otherwise the
     * password field is cleared. A missing or unreadable file leaves the ID field as it was, with
     * an unticked box and an empty password.
     */
    public void start() {
        Map data = load();
        boolean usePasswd = false;

        if (data != null) {
            String userId = (String)data.get("userid");
            if (userId != null) {
                userIdField.setText(userId);
            }

            String passwd = (String)data.get("passwd");
            if (passwd != null) {
                passwdField.setText(passwd);
                usePasswd = true;
            }
        }

        checkbox.setState(usePasswd);
        if (!usePasswd) {
            passwdField.setText("");
        }
        userIdField.requestFocus();

        // A new thread is created only if none exists or the last one has ended, so repeated
        // start() calls do not stack threads.
        if (animation == null || !animation.isAlive()) {
            animation = new Thread("IP-Cover") {
                public void run() {
                // The sprite's start height is random within [height/8, height/8 + height/4).
                for (sasuraiX = -32, sasuraiY = (int)(Math.random() * height / 4) + height / 8; ; ) {
                    if (animation == this && !isInterrupted()) {
                        try {
                            sleep(125);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }

                        // Moves one pixel per 125 ms tick, 8 px per second; once past the right
                        // edge it wraps back to -32.
                        if (++sasuraiX > width) sasuraiX = -32;
                        // A random walk of -1, 0 or +1 per tick, clamped to [height/8, height/2].
                        sasuraiY += (int)(Math.random() * 3) - 1;
                        int minY = height / 8;
                        int maxY = height / 2;
                        if (sasuraiY < minY) {
                            sasuraiY = minY;
                        } else if (sasuraiY > maxY) {
                            sasuraiY = maxY;
                        }

                        int frame = sasuraiCounter + 1;
                        if (frame == SASURAI_FRAMES.length) frame = 0;
                        sasuraiCounter = frame;

                        if (isConnecting) knightRider.step();

                        repaint();
                        continue;
                    }
                    return;
                }
                }
            };
            animation.start();
        }
    }

    public void setFields(String userId, String passwd) {
        userIdField.setText(userId);
        passwdField.setText(passwd);
        userIdField.requestFocus();
    }

    /**
     * The ID is trimmed but the password is not, and nothing happens unless both are non-empty.
     * The ID is always stored, the password only when the box is ticked. If writing fails, the
     * file is deleted and the login still goes ahead.
     */
    private synchronized void login() {
        String userId = userIdField.getText().trim();
        String passwd = passwdField.getText();

        if (!userId.equals("") && !passwd.equals("")) {
            try {
                store(userId, checkbox.getState() ? passwd : null);
            } catch (IOException ex) {
                delete();
                ex.printStackTrace();
            }

            login(userId, passwd);
        }
    }

    /**
     * Clears focus, swaps in the message panel and resets knightRider before setting isConnecting,
     * so the animation starts from its reset state when it is first drawn.
     */
    private synchronized void login(String userId, String passwd) {
        LOGIN_SOUND.play();

        getGLContext().setFocusedComponent(null);

        remove(loginPanel);
        add(messagePanel);
        knightRider.reset();
        isConnecting = true;
        melnoMexSystem.login(userId, passwd);
    }

    /**
     * Nulling animation ends the sprite thread at its next tick; a later start() creates a fresh
     * one.
     */
    public void loginSucceeded() {
        isConnecting = false;
        animation = null;
        remove(messagePanel);
        add(loginPanel);
    }

    /**
     * Keeps the message panel up but stops the connecting animation, then shows the text centered
     * in the small font along with OK, which returns to the login panel.
     */
    public void setMessage(String message) {
        isConnecting = false;
        MelnoMexSound.INFO.play();
        this.message.setAlignment(1);
        this.message.setFont(MelnoMexDefs.FONT_SMALL);
        this.message.setText(message);
        okButton.setVisible(true);
    }

    /**
     * The logo's top is 200 px above the vertical center, clamped at 0. For height 600 that gives
     * y=100, and the yellow diamond behind it runs 50 px past the logo on each side, centered at
     * y+62. The cover image's bottom sits 50 px above min(height/2+220, height), which is 470 for
     * height 600.
     */
    protected void prePaint(GLGraphics g) {
        super.prePaint(g);
        int x = (width - MELNOMEX_IMAGE.getWidth()) / 2;
        int y = Math.max(height / 2 - 200, 0);
        g.setColor(Color.YELLOW);
        g.fillPolygon(new Polygon(new int[]{x - 50, width / 2, x + MELNOMEX_IMAGE.getWidth() + 50, width / 2},
                new int[]{y + 62, y + 54, y + 62, y + 70}, 4));

        g.setColor(Color.WHITE);
        g.drawImage(MELNOMEX_IMAGE, x, y, MELNOMEX_IMAGE.getWidth(), MELNOMEX_IMAGE.getHeight());
        g.drawImage(WALKER_IMAGE, (width - WALKER_IMAGE.getWidth()) / 2, y + 60,
                WALKER_IMAGE.getWidth(), WALKER_IMAGE.getHeight());

        y = Math.min(height / 2 + 220, height);
        g.drawImage(COVER_IMAGE, (width - COVER_IMAGE.getWidth()) / 2,
                y - COVER_IMAGE.getHeight() - 50,
                COVER_IMAGE.getWidth(), COVER_IMAGE.getTextureHeight());

        g.drawImage(COPYRIGHT, (width - 256) / 2, height - 21, 256, 16);
    }

    /**
     * Saves the current viewport, then maps the whole component to pixel coordinates with y
     * growing downward to draw the sprite. Because this runs after the children are painted, the
     * sprite passes over them. Finally the matrix and the saved viewport are restored.
     */
    protected void postPaint(GLGraphics g) {
        super.postPaint(g);
        Rectangle r = g.getViewport();
        int x = r.x, y = r.y, width = r.width, height = r.height;

        g.pushMatrix();
        g.loadIdentity();
        g.setViewport(0, 0, this.width, this.height);
        g.getGLU().gluOrtho2D(0, this.width, this.height, 0);
        g.setColor(Color.WHITE);
        g.drawImage(SASURAI_IMAGES[SASURAI_FRAMES[sasuraiCounter]], sasuraiX, sasuraiY, 32, 64);
        g.popMatrix();
        g.setViewport(x, y, width, height);
    }


    /**
     * Returns null when the file is absent, when reading or casting fails, or when magic rejects
     * the map. Otherwise the stored byte arrays come back as Strings.
     */
    private Map load() {
        File file = new File(MelnoMexDefs.REPOSITORY, "data.ser");
        if (file.exists()) {
            try {
                ObjectInputStream ois = null;

                try {
                    ois = new ObjectInputStream(new FileInputStream(file));
                    return magic((Map)ois.readObject());
                } finally {
                    if (ois != null) ois.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Overwrites data.ser. A null password leaves the "passwd" key out entirely, which is what
     * start() uses to leave the checkbox unticked.
     */
    private void store(String userId, String passwd) throws IOException {
        ObjectOutputStream oos = null;

        try {
            Map data = new HashMap(5);
            data.put("userid", userId);
            if (passwd != null) {
                data.put("passwd", passwd);
            }
            magic(data);

            oos = new ObjectOutputStream(new FileOutputStream(new File(MelnoMexDefs.REPOSITORY, "data.ser")));
            oos.writeObject(data);
        } finally {
            if (oos != null) oos.close();
        }
    }

    // XORs with a fixed-seed random stream, so applying it twice restores the input
    private byte[] magic(byte[] b) {
        // A fresh generator with the same seed on each call means every value is XORed starting
        // from the same position in the stream.
        Random r = new Random(9);
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte)((b[i] & 0xff) ^ r.nextInt());
        }

        return b;
    }

    // scrambles String values into byte[] and unscrambles byte[] values back into Strings
    private Map magic(Map data) {
        try {
            for (Iterator i = data.keySet().iterator(); i.hasNext(); ) {
                Object key = i.next();
                Object value = data.get(key);

                if (value instanceof String) {
                    data.put(key, magic(((String)value).getBytes("8859_1")));
                } else {
                    data.put(key, new String(magic((byte[])value), "8859_1"));
                }
            }
        } catch (Exception ex) {
            return null;
        }

        return data;
    }

    /**
     * Called when store fails, so a failed write does not leave the old file in place.
     */
    private void delete() {
        File file = new File(MelnoMexDefs.REPOSITORY, "data.ser");
        if (file.exists()) {
            file.delete();
        }
    }
}
