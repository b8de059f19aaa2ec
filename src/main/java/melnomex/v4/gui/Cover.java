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
    private KnightRider knightRider = new KnightRider(80, 120, 10);
    private boolean isConnecting;
    private Thread animation;

    private static final Color WEB_BUTTON_COLOR = new Color(0x61, 0x91, 0xA9);

    private static final AudioClip LOGIN_SOUND = MelnoMexSound.getAudioClip("/res/sound/login.wav");

    private static final GLImage[] SASURAI_IMAGES = Sasurai.IMAGES;
    private static final int[] SASURAI_FRAMES = Sasurai.FRAMES;
    private int sasuraiCounter;
    private int sasuraiX = -32;
    private int sasuraiY;

    private static final GLImage MELNOMEX_IMAGE = GLImageLoader.getGLImage("res/etc/melnomex.png");
    private static final GLImage WALKER_IMAGE = GLImageLoader.getGLImage("res/etc/walker.png");
    private static final GLImage COVER_IMAGE = GLImageLoader.getGLImage("res/etc/cover.png");
    private static final GLImage COPYRIGHT = GLImageLoader.getGLImage("res/etc/copyright.png");

    public Cover(MelnoMexSystem melnoMexSystem) {
        this.melnoMexSystem = melnoMexSystem;
        setBackground(Color.white);

        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                login();
            }
        };

        GLLabel l1 = new GLLabel("@nifty ID", 1);
        l1.setForeground(Color.BLACK);
        l1.setTextOffset(4, 0);
        l1.setFont(MelnoMexDefs.FONT_DEFAULT);
        l1.setSize(64, 16);

        GLLabel l2 = new GLLabel("パスワード", 1);
        l2.setForeground(Color.BLACK);
        l2.setTextOffset(4, 0);
        l2.setFont(MelnoMexDefs.FONT_DEFAULT);
        l2.setSize(64, 16);

        userIdField = new SimpleTextField("", false);
        userIdField.setSize(80, 16);
        userIdField.addActionListener(al);
        passwdField = new SimpleTextField("", false);
        passwdField.setSize(80, 16);
        passwdField.addActionListener(al);
        passwdField.setEchoChar('*');

        checkbox = new GLCheckbox("パスワードを保存する", false);
        checkbox.setSize(128, 16);
        checkbox.setFont(MelnoMexDefs.FONT_DEFAULT);

        GLButton b = new GradientButton("login");
        b.setSize(64, 16);
        b.addActionListener(al);
        b.setToolTipText("オーナー登録済みの方はこちらから");

        GLButton b2 = new GradientButton("guest");
        b2.setSize(64, 16);
        b2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                login("guest", "guest");
            }
        });
        b2.setToolTipText("@nifty ID の無い方もこちらから観光できます");

        GLButton b3 = new GradientButton("設  定");
        b3.setSize(64, 16);
        b3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PreferencePanel.open();
            }
        });
        b3.setToolTipText("設定画面を開きます");

        loginPanel = new GLContainer();
        loginPanel.setSize(256, 160);
        loginPanel.setLayout(new GLLayoutManager() {
            public void layoutContainer(GLContainer parent) {
                int pw = parent.getWidth();
                int pw2 = l1.getWidth() + userIdField.getWidth();

                l1.setLocation((pw - pw2) / 2, 0);
                l2.setLocation(l1.getX(), l1.getY() + l1.getHeight() + 8);
                userIdField.setLocation(l1.getX() + l1.getWidth(), l1.getY());
                passwdField.setLocation(l2.getX() + l2.getWidth(), l2.getY());
                checkbox.setLocation(l2.getX() + 15, l2.getY() + l2.getHeight() + 15);

                b.setLocation((pw - b.getWidth()) / 2, checkbox.getY() + checkbox.getHeight() + 11);
                b2.setLocation((pw - b2.getWidth()) / 2, b.getY() + b.getHeight() + 10);
                b3.setLocation((pw - b3.getWidth()) / 2, b2.getY() + b2.getHeight() + 20);
            }
        });
        loginPanel.add(l1);
        loginPanel.add(l2);
        loginPanel.add(userIdField);
        loginPanel.add(passwdField);
        loginPanel.add(checkbox);
        loginPanel.add(b);
        loginPanel.add(b2);
        loginPanel.add(b3);

        GLButton b4 = new GradientButton("@nifty Top", WEB_BUTTON_COLOR);
        b4.setSize(128, 16);
        b4.setFocusable(false);
        b4.setPressedSound(MelnoMexSound.BUTTON_PRESSED);
        b4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Browser.showDocument("http://www.nifty.com/");
            }
        });
        b4.setToolTipText("@nifty ホームページを開きます");

        GLButton b5 = new GradientButton("MelnoMex", WEB_BUTTON_COLOR);
        b5.setSize(128, 16);
        b5.setFocusable(false);
        b5.setPressedSound(MelnoMexSound.BUTTON_PRESSED);
        b5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Browser.showDocument("http://pot-home.example/");
            }
        });
        b5.setToolTipText("MelnoMex ホームページを開きます");

        GLButton b6 = new GradientButton("談話室", WEB_BUTTON_COLOR);
        b6.setSize(128, 16);
        b6.setFocusable(false);
        b6.setPressedSound(MelnoMexSound.BUTTON_PRESSED);
        b6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Browser.showDocument("http://pot-home.example/BBS/");
            }
        });
        b6.setToolTipText("談話室を開きます");

        message = new GLLabel("Connecting...");
        message.setSize(256, 128);
        message.setFont(MelnoMexDefs.FONT_DEFAULT);
        okButton = new GradientButton("OK");
        okButton.setSize(64, 16);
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

        messagePanel = new GLContainer() {
            protected void prePaint(GLGraphics g) {
                super.prePaint(g);
                if (isConnecting) knightRider.draw(g);
            }
        };
        messagePanel.setSize(256, 160);
        messagePanel.setLayout(new GLLayoutManager() {
            public void layoutContainer(GLContainer parent) {
                okButton.setLocation((parent.getWidth() - okButton.getWidth()) / 2,
                        parent.getHeight() - okButton.getHeight());
            }
        });
        messagePanel.add(message);
        messagePanel.add(okButton);

        setLayout(new GLLayoutManager() {
            public void layoutContainer(GLContainer parent) {
                int pw = parent.getWidth();
                int ph = parent.getHeight();

                loginPanel.setLocation((pw - loginPanel.getWidth()) / 2, (ph - loginPanel.getHeight()) / 2);
                messagePanel.setLocation((pw - messagePanel.getWidth()) / 2, (ph - messagePanel.getHeight()) / 2);
                b5.setLocation((pw - b5.getWidth()) / 2, ph - 52);
                b4.setLocation(b5.getX() - b4.getWidth() - 1, b5.getY());
                b6.setLocation(b5.getX() + b5.getWidth() + 1, b5.getY());
            }
        });

        add(loginPanel);
        add(b4);
        add(b5);
        add(b6);
    }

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

        if (animation == null || !animation.isAlive()) {
            animation = new Thread("IP-Cover") {
                public void run() {
                for (sasuraiX = -32, sasuraiY = (int)(Math.random() * height / 4) + height / 8; ; ) {
                    if (animation == this && !isInterrupted()) {
                        try {
                            sleep(125);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }

                        if (++sasuraiX > width) sasuraiX = -32;
                        sasuraiY += (int)(Math.random() * 3) - 1;
                        int ysize = height / 8;
                        int ysize2 = height / 2;
                        if (sasuraiY < ysize) {
                            sasuraiY = ysize;
                        } else if (sasuraiY > ysize2) {
                            sasuraiY = ysize2;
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

    public void setFields(String s1, String s2) {
        userIdField.setText(s1);
        passwdField.setText(s2);
        userIdField.requestFocus();
    }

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

    private synchronized void login(String userId, String passwd) {
        LOGIN_SOUND.play();

        getGLContext().setFocusedComponent(null);

        remove(loginPanel);
        add(messagePanel);
        knightRider.reset();
        isConnecting = true;
        melnoMexSystem.login(userId, passwd);
    }

    public void loginSucceeded() {
        isConnecting = false;
        animation = null;
        remove(messagePanel);
        add(loginPanel);
    }

    public void setMessage(String message) {
        isConnecting = false;
        MelnoMexSound.INFO.play();
        this.message.setAlignment(1);
        this.message.setFont(MelnoMexDefs.FONT_SMALL);
        this.message.setText(message);
        okButton.setVisible(true);
    }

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

    private void delete() {
        File file = new File(MelnoMexDefs.REPOSITORY, "data.ser");
        if (file.exists()) {
            file.delete();
        }
    }
}
