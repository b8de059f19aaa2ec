/*
 * Fetches the files that UpdateChecker reports as updatable over HTTP, shows progress in a small
 * AWT window, and then starts the application again. launch builds the panel and window, shows the
 * first message and starts a worker thread through download(), then makes the window visible. The
 * worker saves each file to an underscore-prefixed temporary file under BASE_PATH, checks its
 * length, copies it to the same name in the working directory, and deletes the temporary file. The
 * canceled, completed and failed flags are shared between the worker and the AWT button and window
 * handlers, and paint draws the messages, dx, dy and dh set by setMessage.
 */
package melnomex.v4.updater;

import melnomex.client.util.Browser;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public final class Updater {

    /**
     * Loaded when the class initializes; the keys read are title, updating, cancel, close,
     * canceled, failed, rename.failed, completed and java.failed.
     */
    private static final ResourceBundle RESOURCES = ResourceBundle.getBundle("res.updater.updater");

    private static final Color BGCOLOR = Color.lightGray;
    private static final Color BAR_COLOR = Color.cyan;
    private static final Color BAR_BGCOLOR = Color.white;
    private static final Color BAR_BORDERCOLOR = Color.gray;

    /**
     * Chosen by OS name: one font name on Mac OS, another everywhere else, both 12-point plain.
     */
    private static final Font FONT = new Font(System.getProperty("os.name").startsWith("Mac OS") ? "Osaka" : "MS UI Gothic", Font.PLAIN, 12);

    private static final int WIDTH = 380;

    // On Windows with os.version 6.x, files live under the user's "Application Data\InterPotWalker" folder.
    public static final String BASE_PATH = System.getProperty("os.name").startsWith("Win") && System.getProperty("os.version").startsWith("6") ? new StringBuffer()
        .append(System.getProperty("user.home").endsWith("\\Documents") && !System.getProperty("user.home").endsWith("\\Users\\Documents") ? System.getProperty("user.home").substring(0,  System.getProperty("user.home").lastIndexOf("\\Documents")) : System.getProperty("user.home"))
        .append(File.separatorChar)
        .append("Application Data")
        .append(File.separatorChar)
        .append("MelnoMexWalker")
        .append(File.separatorChar).toString()
        :
        "";

    /**
     * Supplies the target list, each file's required length, and the host and port used to build
     * download URLs.
     */
    private UpdateChecker checker = new UpdateChecker();

    /**
     * Set by download() and cleared in the worker's finally block, so waitThread copies it into a
     * local before testing it.
     */
    private Thread thread;

    private Window window;

    private Panel panel;

    private Label label;

    private Bar bar;

    private Button button;
    private Button installerButton;

    /**
     * Set only by cancel(); the worker checks it between targets and between read chunks.
     */
    private boolean canceled;

    private boolean completed;

    private boolean failed;

    /**
     * Message lines drawn by the panel; dx is the shared left edge, dy the first baseline and dh
     * the step between baselines.
     */
    private String[] messages;

    private int dx, dy, dh;

    /**
     * Read by the layout manager and paint; failed() raises this to 220 and barY to 136 to make
     * room for the failure message.
     */
    private int height = 160;

    private int barY = 76;

    public Updater() {
    }

    public void launch() {
        launch(null);
    }

    @SuppressWarnings("serial")
    private Panel createPanel() {
        // Drawn by paint at x 20, 100 pixels above the panel's bottom, so it moves when height
        // changes.
        Image sensor = Toolkit.getDefaultToolkit().createImage(Updater.class.getResource("/res/updater/sensor_dx.gif"));

        label = new Label();

        bar = new Bar();
        bar.setSize(300, 16);
        bar.setBackground(BAR_BGCOLOR);

        button = new Button(RESOURCES.getString("cancel"));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // After a cancel or a failure this button acts as Close: it waits up to a minute
                // for the worker and then exits. Otherwise it asks for a cancel.
                if (canceled || failed) {
                    waitThread();
                    quit();
                }
                else {
                    cancel();
                }
            }
        });

        installerButton = new Button("最新版インストーラの入手");
        installerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                Browser.showDocument("http://updater.example/tools/walker/download.htm");
                quit();
            }
        });

        // paint fills its own background, so update calls it directly and skips the default clear.
        Panel panel = new Panel() {
            @Override
            public void paint(Graphics gc) {
                if (isShowing()) {
                    gc.setColor(getBackground());
                    gc.fillRect(0, 0, getWidth(), getHeight());
                    gc.drawImage(sensor, 20, height - 100, this);

                    if (messages != null) {
                        gc.setFont(FONT);
                        gc.setColor(Color.black);

                        // With a max ascent of 12 and descent of 3, the first baseline is at 22
                        // and each later line is 15 pixels lower.
                        int y = dy;
                        for (int i = 0; i < messages.length; i++) {
                            gc.drawString(messages[i], dx, y);
                            y += dh;
                        }
                    }
                }
            }
            @Override
            public void update(Graphics gc) {
                paint(gc);
            }
        };
        // A fixed-position layout: the preferred size is always WIDTH by the current height, and
        // add and remove are ignored.
        panel.setLayout(new LayoutManager() {
            public void addLayoutComponent(String name, Component cmp) {
            }
            public void removeLayoutComponent(Component cmp) {
            }
            public Dimension preferredLayoutSize(Container target) {
                return new Dimension(WIDTH, height);
            }
            public Dimension minimumLayoutSize(Container target) {
                return preferredLayoutSize(target);
            }
            public void layoutContainer(Container target) {
                int w = target.getWidth();
                int h = target.getHeight();

                // The 300-pixel bar starts at x 50, leaving a 30-pixel right margin in the
                // 380-pixel width; the counter label sits 20 pixels below it.
                label.setBounds(50, barY + 20, 64, 20);
                bar.setLocation(50, barY);
                Dimension d = button.getPreferredSize();
                d.width = 96;
                button.setSize(d);
                // Centres the 96-pixel button near the bottom; in a 380-pixel panel x is (380 -
                // 96) / 2 = 142. The installer button sits 20 pixels above it.
                button.setLocation((w - button.getWidth()) / 2, h - button.getHeight() - 10);
                d = installerButton.getPreferredSize();
                d.width = 200;
                installerButton.setSize(d);
                installerButton.setLocation((w - installerButton.getWidth()) / 2, button.getY() - installerButton.getHeight() - 20);
            }
        });
        panel.setBackground(BGCOLOR);
        panel.add(label);
        panel.add(bar);
        // installerButton is not added here; the worker adds it only when the copy step fails.
        panel.add(button);

        return panel;
    }

    @SuppressWarnings("serial")
    public void launch(Frame parent) {
        // Must come before setMessage, which reads font metrics from panel.
        panel = createPanel();

        String title = RESOURCES.getString("title");
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        if (parent == null) {
            window = new Frame(title);
            ((Frame) window).setResizable(false);
            ((Frame) window).setIconImage(toolkit.createImage(Updater.class.getResource("/res/updater/icon.png")));
        }
        else {
            // With a parent the window is a modal Dialog, so setVisible blocks the caller; the
            // worker is started before that call and runs meanwhile.
            window = new Dialog(parent, title, true);
            ((Dialog) window).setResizable(false);
        }
        window.add(panel);
        window.pack();
        window.setBackground(BGCOLOR);
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                // Once completed is set, closing the window does nothing here.
                if (!completed) {
                    cancel();
                    waitThread();
                    quit();
                }
            }
        });
        Dimension d = toolkit.getScreenSize();
        // Centres using WIDTH and height rather than the size that pack produced.
        window.setLocation( (d.width - WIDTH) / 2,
                            (d.height - height) / 2 );
        setMessage(RESOURCES.getString("updating"));
        download();
        window.setVisible(true);
    }

    private void setMessage(String message) {
        // StringTokenizer skips empty tokens, so "a\n\nb" gives two lines, not three.
        StringTokenizer st = new StringTokenizer(message, "\n");
        String[] messages = new String[st.countTokens()];
        int mwidth = 0;

        FontMetrics fm = panel.getFontMetrics(FONT);
        for (int i = 0; st.hasMoreTokens(); i++) {
            messages[i] = st.nextToken();
            mwidth = Math.max(mwidth, fm.stringWidth(messages[i]));
        }
        this.messages = messages;
        // Centres the block by its widest line; a widest line of 200 pixels gives dx = (380 - 200)
        // / 2 = 90.
        this.dx = (WIDTH - mwidth) / 2;
        this.dy = fm.getMaxAscent() + 10;
        this.dh = fm.getMaxAscent() + fm.getMaxDescent();

        panel.repaint();
    }

    private void cancel() {
        // Runs at most once and never after completion; the message and the Close label appear
        // right away, while the worker stops at its next check.
        if (!completed && !canceled) {
            canceled = true;
            setMessage(RESOURCES.getString("canceled"));
            button.setLabel(RESOURCES.getString("close"));
        }
    }

    private void failed() {
        failed = true;
        height = 220;
        barY = 136;
        // pack asks the layout manager again, which now returns the taller height.
        window.pack();
        setMessage(RESOURCES.getString("failed"));
        button.setLabel(RESOURCES.getString("close"));
    }

    /**
     * Deletes the temporary file of every target, including files already finished. Names whose
     * canonical path falls outside the work base, or cannot be resolved, are skipped.
     */
    private void sweep(List targets) {
        for (Iterator i = targets.iterator(); i.hasNext(); ) {
            File f = new File(BASE_PATH + '_' + (String) i.next());
            try {
                if (!isInside(workBase(), f)) continue;
            } catch (IOException e) {
                continue;
            }
            if (f.exists()) f.delete();
        }
    }

    private static File workBase() {
        // An empty BASE_PATH means temporary files go in the current directory.
        return new File(BASE_PATH.length() == 0 ? "." : BASE_PATH);
    }

    private static boolean isInside(File base, File f) throws IOException {
        String b = base.getCanonicalPath();
        // The trailing separator stops "/w" from matching "/wx/f"; a base that already ends with a
        // separator, such as a root, is not given a second one.
        if (!b.endsWith(File.separator)) b += File.separator;
        return f.getCanonicalPath().startsWith(b);
    }

    private void download() {
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Resets the flags so each run starts out active and cancellable.
                    button.setEnabled(true);
                    canceled = false;
                    completed = false;

                    List targets = checker.getUpdatables();
                    // A cancel made during the check returns before any download, so there is
                    // nothing to sweep.
                    if (canceled) return;
                    int num = targets.size();
                    for (int i = 0; !canceled && i < num; i++) {
                        String name = (String) targets.get(i);
                        // Shows progress by file count, for example "2/5".
                        label.setText((i + 1) + "/" + num);
                        try {
                            download(name, checker.getRequiredLength(name));
                        } catch (RenameException e) {
                            failed = true;
                            setMessage(RESOURCES.getString("rename.failed"));
                            button.setLabel(RESOURCES.getString("close"));
                            panel.remove(bar);
                            panel.remove(label);
                            panel.add(installerButton);
                            panel.validate();
                            installerButton.requestFocus();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            sweep(targets);
                            failed();
                            return;
                        }
                    }
                    // The cancel message was already set by cancel(); only the partial temporary
                    // files remain to clear.
                    if (canceled) {
                        sweep(targets);
                        return;
                    }
                    completed();
                } catch (Exception e) {
                    e.printStackTrace();
                    failed();
                } finally {
                    // Lets waitThread see that no worker is running.
                    thread = null;
                }
            }
        };
        thread.start();
    }

    private void completed() {
        completed = true;
        setMessage(RESOURCES.getString("completed"));
        // Disabled during the three-second pause so the finished update cannot be cancelled.
        button.setEnabled(false);
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            if (System.getProperty("os.name").startsWith("Mac OS")) {
                // Both commands are relative, so the new process is found from the current working
                // directory.
                Runtime.getRuntime().exec("../../MacOS/MelnoMexWalker");
            }
            else {
                Runtime.getRuntime().exec("java -Xmx256m -jar MelnoMexWalker.jar");
            }
            quit();
        } catch (IOException e) {
            // failed is set so that the re-enabled Close button leads to quit rather than cancel.
            failed = true;
            setMessage(RESOURCES.getString("java.failed"));
            button.setLabel(RESOURCES.getString("close"));
            button.setEnabled(true);
        }
    }

    private void waitThread() {
        Thread thread = this.thread;
        try {
            // Waits at most 60,000 ms, then proceeds to quit even if the worker is still running.
            if (thread != null && thread.isAlive()) thread.join(1000 * 60);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void quit() {
        if (window != null) {
            window.setVisible(false);
            window.dispose();
        }
        // Ends the JVM, including the worker thread if it is still alive.
        System.exit(0);
    }

    private void download(String name, int length) throws Exception {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            // The temporary file lives under the work base and the destination under the working
            // directory; names that resolve outside either, for example through "..", are rejected
            // before any network access.
            File f = new File(BASE_PATH + '_' + name);
            File dest = new File(name);
            if (!isInside(workBase(), f) || !isInside(new File("."), dest)) {
                throw new IOException("invalid file name: " + name);
            }
            // Host and port come from the checker; the path is DOWNLOAD_PATH followed by the file
            // name.
            URL url = new URL("http", checker.host, checker.port, UpdateChecker.DOWNLOAD_PATH + name);
            byte[] buf = new byte[1024 * 4];

            in = new BufferedInputStream(url.openStream(), buf.length);
            out = new BufferedOutputStream(new FileOutputStream(f), buf.length);

            int n = 0;
            bar.setMax(length);
            // Reads 4 KiB chunks until end of stream or a cancel, flushing each one and reporting
            // the byte count so far to the bar.
            for (int pos = 0, num; !canceled && (num = in.read(buf, 0, buf.length)) > 0; ) {
                out.write(buf, 0, num);
                out.flush();
                pos += num;
                bar.progress(pos);
            }
            // Closed and set to null here so the file length below includes every byte and the
            // outer finally does not close them again.
            out.close();out = null;
            in.close();in = null;
            if (!canceled) {
                // A 10240-byte requirement with 8192 bytes received throws here, and the worker
                // treats that as a general failure.
                if (f.length() != length) throw new IOException("incomplete download: " + name);
                bar.progress(length);
                // Any exception while replacing the destination becomes a RenameException; the
                // finally block deletes the temporary file either way.
                if (dest.exists()) dest.delete();
                try {
                    in = new BufferedInputStream(new FileInputStream(f));
                    out = new BufferedOutputStream(new FileOutputStream(dest));
                    while ((n = in.read(buf, 0, buf.length)) > 0) {
                        out.write(buf, 0, n);
                    }
                } catch (Exception e) {
                    throw new RenameException();
                } finally {
                    if (out != null) out.close();
                    if (in != null) in.close();
                    if (f.exists()) f.delete();
                }
            }
        } finally {
            // Closes whatever an exception left open; a close error is only printed.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks a failure in the copy-into-place step so the worker can show the installer option.
     */
    static class RenameException extends IOException {
    }

    /**
     * Progress bar that draws into an offscreen image on each update and only copies that image
     * when painted.
     */
    class Bar extends Canvas {
        int max;
        int pos;
        double loaded;
        Image offscreen;
        Graphics offscreenGc;

        @Override
        public void addNotify() {
            super.addNotify();
            // Uses the current size, so setSize in createPanel must happen before the bar is added
            // to a displayed window; a zero size would make the BufferedImage constructor throw.
            offscreen = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
            offscreenGc = offscreen.getGraphics();
            offscreenGc.setColor(getBackground());
            offscreenGc.fillRect(0, 0, getWidth(), getHeight());
        }

        void setMax(int max) {
            this.max = max;
            pos = 0;
            loaded = 0;
            updateOffscreen();
            repaint();
        }

        void progress(int pos) {
            this.pos = pos;
            // 2048 of 8192 bytes gives 0.25, a 75-pixel fill on a 300-pixel bar and "25%". With
            // max 0 the result is NaN, which casts to 0, so the bar stays empty at "0%".
            loaded = (double) pos / max;
            updateOffscreen();
            repaint();
        }

        /**
         * Synchronized on the bar; it is called from the worker thread through setMax and
         * progress.
         */
        synchronized void updateOffscreen() {
            int w = getWidth();
            int h = getHeight();
            int x = (int) (w * loaded);

            offscreenGc.setPaintMode();

            offscreenGc.setColor(getBackground());
            offscreenGc.fillRect(0, 0, w, h);

            if (x > 0) {
                offscreenGc.setColor(BAR_COLOR);
                offscreenGc.fillRect(0, 0, x, h);
            }
            offscreenGc.setColor(BAR_BORDERCOLOR);
            offscreenGc.drawRect(0, 0, w - 1, h - 1);

            offscreenGc.setColor(Color.black);
            offscreenGc.setFont(FONT);
            FontMetrics fm = getFontMetrics(FONT);
            String perc = (int) (loaded * 100) + "%";
            int cw = fm.stringWidth(perc);
            // Centres the text vertically; with height 16, ascent 12 and descent 3 the baseline is
            // (16 + 12 - 3) / 2 = 12.
            offscreenGc.drawString(perc, (w - cw) / 2, (h + fm.getMaxAscent() - fm.getMaxDescent()) / 2);
        }

        public void paint(Graphics gc) {
            if (isShowing()) {
                gc.drawImage(offscreen, 0, 0, null);
            }
        }

        @Override
        public void update(Graphics gc) {
            // Skips the default clear so the offscreen copy is drawn without flicker.
            paint(gc);
        }
    }

    public static void main(String[] args) {
        // Run standalone, the updater opens a top-level Frame with its own icon instead of a modal
        // dialog.
        new Updater().launch();
    }

}
