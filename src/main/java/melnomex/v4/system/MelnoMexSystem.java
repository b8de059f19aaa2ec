/*
 * Singleton OpenGL panel that starts and drives the client. The static block sets proxy
 * properties, the server connection, and the tooltip and checkbox renderer factories; main then
 * calls init, which builds the managers, layout, drop and key handlers and frame, shows the login
 * cover and starts a background update thread. Login signs in on its own thread, and
 * loginSucceeded swaps the cover for the main panel, while logout reverses that swap. Lot moves
 * queued by updateMelnoMexData2 are drained by the update thread, which calls updateMelnoMexData
 * to send one chained request for the lot and its neighbours. Before login, checkUpdate may hand
 * control to an external updater jar.
 */
package melnomex.v4.system;

import melnomex.client.ext.sys.LotAddress;
import melnomex.client.util.Browser;
import melnomex.v4.gui.AddressBookWindow;
import melnomex.v4.gui.CheckboxRenderer;
import melnomex.v4.gui.Cover;
import melnomex.v4.gui.InfoDialog;
import melnomex.v4.gui.MelnoMexFrame;
import melnomex.v4.gui.LogoutDialog;
import melnomex.v4.gui.MainPanel;
import melnomex.v4.gui.ToolTip;
import melnomex.v4.request.GetBlock;
import melnomex.v4.request.GetBoardImage;
import melnomex.v4.request.GetLotInformation;
import melnomex.v4.request.GetTree;
import melnomex.v4.request.GetWeather;
import melnomex.v4.request.GetZoneInformation;
import melnomex.v4.request.ListBoard;
import melnomex.v4.request.ListBoardImage;
import melnomex.v4.request.ListGoods;
import melnomex.v4.request.ListGuardian;
import melnomex.v4.request.Request;
import melnomex.v4.tree.TreeGenerator;
import melnomex.v4.updater.UpdateChecker;

import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;

import sora.gl.GLBasePanel;
import sora.gl.GLCheckbox;
import sora.gl.GLComponent;
import sora.gl.GLContainer;
import sora.gl.GLGraphics;
import sora.gl.GLLayoutManager;
import sora.gl.GLToolTip;
import sora.gl.GLToolTipFactory;
import sora.gl.renderer.GLRenderer;
import sora.gl.renderer.GLRendererFactory;
import sora.gl.renderer.GLRendererManager;

/**
 * Extends GLBasePanel so this one instance is both the drawing surface and the controller; it
 * registers itself as a SessionManager listener in init.
 */
public final class MelnoMexSystem extends GLBasePanel
    implements SessionManager.Listener {
    private MelnoMexFrame frame;
    private ViewPointManager viewPointManager;
    private MouseController mouseController;
    private AnimationManager animationManager;

    private MainPanel mainPanel;
    private Cover cover;

    private boolean fullScreen;

    private TreeGenerator treeGenerator;
    private Thread updateThread;
    /**
     * Pending lots for the update thread, oldest first; every access synchronizes on the list
     * itself, with updateMelnoMexData2 appending and the worker taking index 0.
     */
    private List lotAddressQueue = new ArrayList(5);

    /**
     * Static initializers run in textual order, so INSTANCE, including its InfoDialog field, is
     * constructed before the static block below configures the proxy, connection and renderer
     * factories.
     */
    public static final MelnoMexSystem INSTANCE = new MelnoMexSystem();

    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 480;

    /**
     * Non-null while a sign-in thread exists; that thread clears it in its finally block so a
     * later login call can start a new one.
     */
    private Thread loginThread;

    static {
        try {
            // Proxy properties are set before MelnoMexConnection.init; https proxy settings
            // already given as system properties are kept, and only missing ones are filled from
            // the http proxy.
            if (Preference.PROXY) {
                System.setProperty("http.proxyHost", Preference.PROXY_HOST);
                String proxyPort = String.valueOf(Preference.PROXY_PORT);
                System.setProperty("http.proxyPort", proxyPort);

                String secureHost = System.getProperty("https.proxyHost");
                String securePort = System.getProperty("https.proxyPort");
                if (secureHost == null)
                    System.setProperty("https.proxyHost",
                                       Preference.PROXY_HOST);
                if (securePort == null)
                    System.setProperty("https.proxyPort", proxyPort);
            }

            // A missing or non-numeric port, or any earlier failure in this try, is only printed,
            // and MelnoMexConnection.init is then skipped.
            String host = MelnoMexDefs.getSystemProperty("server.host");
            int port = Integer.parseInt(MelnoMexDefs.getSystemProperty("server.port"));
            MelnoMexConnection.init(host, port);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Browser.INSTANCE.setRedirect("melnomex.example", 80);

        // Routes every GL tooltip creation to the application's ToolTip class.
        GLToolTipFactory.setToolTipFactory( new GLToolTipFactory() {
                protected GLToolTip createToolTipInternal(GLComponent src) {
                    return new ToolTip(src);
                }
            });

        // The factory returns this same instance each time, so every GLCheckbox shares one
        // renderer.
        final CheckboxRenderer checkboxRenderer = new CheckboxRenderer();
        GLRendererManager.setFactory(GLCheckbox.class, new GLRendererFactory() {
                public GLRenderer createRenderer(GLComponent component) {
                    return checkboxRenderer;
                }
            });
    }

    /**
     * Requests an 8-bit stencil buffer before the base panel applies the capabilities.
     */
    public void setGLCapabilities(GLCapabilities cap) {
        cap.setStencilBits(8);
        super.setGLCapabilities(cap);
    }

    /**
     * Private so INSTANCE is the only instance.
     */
    private MelnoMexSystem() {
    }
    
    /**
     * Shared by every showInfoDialog call; only its text and listener are replaced each time.
     */
    private InfoDialog dialog = new InfoDialog();

    /**
     * Called once from main. The managers are created before the layout and panels that use them,
     * key and drop handlers are attached before the frame is shown, and the update thread starts
     * last.
     */
    private void init() throws Exception {
        viewPointManager = new ViewPointManager(this);
        mouseController = new MouseController(viewPointManager);
        animationManager = new AnimationManager(this);
        // Registers this panel for SessionManager callbacks such as loginSucceeded and
        // loginFailed.
        SessionManager.addSessionManagerListener(this);
        treeGenerator = new TreeGenerator();
        treeGenerator.start();

        // initialize system
        viewPointManager.init();
        animationManager.init();
        viewPointManager.setDefaultViewPoint();
        setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);

        setBackground(0, 0, 0, 1);

        // container setup
        setLayout( new GLLayoutManager() {
                // Stretches mainPanel and cover over the whole panel and centres any open modal
                // component; for example a 200x100 dialog in the default 640x480 panel is placed
                // at (220, 190).
                public void layoutContainer(GLContainer container) {
                    int w = container.getWidth(), h = container.getHeight();
                    mainPanel.setBounds(0, 0, w, h);
                    cover.setBounds(0, 0, w, h);
                    GLComponent c = getGLContext().getModalComponent();
                    if( c != null )
                        c.setLocation( (w - c.getWidth())/ 2
                                       ,(h - c.getHeight())/ 2 );
                }
            } );

        // Created here but not added; only the cover is shown until loginSucceeded swaps the two.
        mainPanel = new MainPanel(this);
        mouseController.setTarget(mainPanel);
        cover = new Cover(this);
        add(cover);

        DropTargetListener dropTargetListener = new DropTargetListener() {
                public void dragEnter(DropTargetDragEvent e) {
                }
                
                public void dragOver(DropTargetDragEvent e) {
                }

                public void dropActionChanged(DropTargetDragEvent e) {
                }

                public void dragExit(DropTargetEvent e) {
                }

                // dropped text of the form "...#zone:x-y[:...]" moves the view to that lot
                public void drop(DropTargetDropEvent e) {
                    Transferable t = e.getTransferable();
                    // A drop is accepted only when a user is signed in and the payload offers
                    // plain text; anything else is rejected.
                    if (SessionManager.getUser() != null
                        && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                        e.acceptDrop(e.getDropAction());
                        try {
                            String text = (String)t.getTransferData(DataFlavor.stringFlavor);
                            // For "abc#Z:12-7:rest", start is 4, the zone is "Z", x is 12 - 1 = 11
                            // and y is 7 - 1 = 6; with no '#', indexOf gives -1 and start becomes
                            // 0.
                            int start = text.indexOf('#') + 1;
                            int c1 = text.indexOf(':', start);
                            int hyphen = text.indexOf('-', c1);
                            int c2 = text.indexOf(':', hyphen);
                            String zone = text.substring(start, c1);

                            // Unknown zones are skipped without moving the view, yet the drop is
                            // still reported complete.
                            if (ZoneManager.containsZone(zone)) {
                                int x = Integer.parseInt(text.substring(c1 + 1, hyphen)) - 1;
                                // When no colon follows the hyphen, y runs to the end of the text.
                                int y = Integer.parseInt(c2 != -1
                                                         ? text.substring(hyphen + 1, c2)
                                                         : text.substring(hyphen + 1)) - 1;
                                viewPointManager.setLocation(LotAddress.create(zone, x, y), false);
                            }

                        } catch (Exception e2) {
                            // A malformed string throws from substring or parseInt; the error is
                            // printed and the drop is still marked complete below.
                            System.out.println("drop failed: " + e2);
                        }
                        e.getDropTargetContext().dropComplete(true);
                    } else
                        e.rejectDrop();
                }
            };

        GLCanvas canvas = getGLCanvas();
        canvas.setDropTarget(new DropTarget(canvas, DnDConstants.ACTION_COPY_OR_MOVE,
                                            dropTargetListener, true));

        canvas.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    // Ctrl+W asks to quit. Arrow and space presses are recorded in KeyState only
                    // while no GL component holds focus, so keys typed into a focused component
                    // are not recorded.
                    int code = e.getKeyCode();
                    if (e.isControlDown()) {
                        if (code == KeyEvent.VK_W)
                            quit();
                    } else if (getGLContext().getFocusedComponent() == null) {
                        if (code == KeyEvent.VK_UP)
                            KeyState.ON_UP = true;
                        else if (code == KeyEvent.VK_DOWN)
                            KeyState.ON_DOWN = true;
                        else if (code == KeyEvent.VK_LEFT)
                            KeyState.ON_LEFT = true;
                        else if (code == KeyEvent.VK_RIGHT)
                            KeyState.ON_RIGHT = true;
                        else if (code == KeyEvent.VK_SPACE) {
                            KeyState.ON_SPACE = true;
                        }
                    }
                }

                public void keyReleased(KeyEvent e) {
                    // Releases clear the flag whatever the focus or modifiers, so a key pressed
                    // before focus moved to a component does not stay set.
                    int code = e.getKeyCode();
                    if (code == KeyEvent.VK_UP)
                        KeyState.ON_UP = false;
                    else if (code == KeyEvent.VK_DOWN)
                        KeyState.ON_DOWN = false;
                    else if (code == KeyEvent.VK_LEFT)
                        KeyState.ON_LEFT = false;
                    else if (code == KeyEvent.VK_RIGHT)
                        KeyState.ON_RIGHT = false;
                    else if (code == KeyEvent.VK_SPACE)
                        KeyState.ON_SPACE = false;
                }
            });

        frame = new MelnoMexFrame(this);

        frame.setVisible(true);
        // Retries focus up to 100 times about 10 ms apart, roughly one second, so key events reach
        // the canvas as soon as the frame appears.
        for (int count = 0; (!canvas.isFocusOwner() && count < 100); count++) {
            try {
                canvas.requestFocus();
                Thread.sleep(10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The login cover starts only once the frame is visible.
        cover.start();

        /*************************************/
        // UPDATE Thread
        /*************************************/
        updateThread = new Thread("IP-Updater") {
                public void run() {
                    // The worker ends once exit sets updateThread to something other than itself,
                    // or when it is interrupted between iterations.
                    while (updateThread == this
                           && !isInterrupted()) {
                        // Waits on its own monitor, which updateMelnoMexData2 and exit notify.
                        // Rechecking the queue while holding that monitor means an address added
                        // after the outer check is either seen here or its notify arrives after
                        // wait has started.
                        if (lotAddressQueue.size() == 0) {
                            synchronized (this) {
                                try {
                                    if (updateThread == this && lotAddressQueue.size() == 0)
                                        wait();
                                } catch (InterruptedException e) {
                                    // Catching the exception clears the interrupted flag, so the
                                    // loop continues and stopping depends on updateThread
                                    // changing.
                                    e.printStackTrace();
                                }
                            }
                        }

                        LotAddress address = null;
                        // Removes the oldest address under the same list lock updateMelnoMexData2
                        // uses to append.
                        synchronized (lotAddressQueue) {
                            if (lotAddressQueue.size() > 0) {
                                address = (LotAddress)lotAddressQueue.get(0);
                                lotAddressQueue.remove(0);
                            }
                        }
                        
                        // The fetch runs on this worker rather than in the caller of
                        // updateMelnoMexData2.
                        if (address != null)
                            updateMelnoMexData(address);
                    }
                }
            };
        // Priority 3, two below normal.
        updateThread.setPriority(Thread.NORM_PRIORITY - 2);
        updateThread.start();
    }

    public void setDefaultFrameSize() {
        // Restores 640x480 only in window mode and only when the size differs; pack resizes the
        // frame around the panel before it is centred.
        if (!fullScreen
            && (width != DEFAULT_WIDTH || height != DEFAULT_HEIGHT)) {

            setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
            frame.pack();
            frame.toCenter();
        }
    }

    public Frame getFrame() {
        return frame;
    }

    public synchronized void switchFullScreen() {
        if (fullScreen)
            frame.setWindowMode();
        else {
            // Before going full screen, an address book that currently has its own window is moved
            // back into the GL container, keeps its visibility and is placed at (40, 50).
            AddressBookWindow abw = mainPanel.getAddressBookWindow();
            if (abw.getWindow() != null) {
                boolean visible = abw.isVisible();
                abw.backToGLContainer();
                abw.setVisible(visible);
                abw.setLocation(40, 50);
            }
            frame.setFullScreenMode();
        }
        // The flag flips after the frame mode changes, so isFullScreen then reports the new mode.
        fullScreen = !fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public synchronized void login(final String userId, final String passwd) {
        // Boolean.getBoolean reads the system property disable.update, and setting it to true
        // skips the check. When checkUpdate returns true an update prompt is shown and this login
        // is abandoned.
        if (!Boolean.getBoolean("disable.update")
            && checkUpdate())
            return;

        if (SessionManager.getUser() != null) {
            System.out.println("You have already logged in.");
            return;
        }

        // A call made while a sign-in thread is still alive does nothing, so repeated clicks start
        // only one sign-in.
        if (loginThread == null
            || !loginThread.isAlive()) {

            loginThread = new Thread("IP-Login") {
                    public void run() {
                        try {
                            SessionManager.signIn(userId, passwd);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Network or sign-in exceptions are reported through SessionManager
                            // with the warning.network key.
                            SessionManager.authenticationFailed("warning.network");
                        } finally {
                            loginThread = null;
                        }
                    }
                };

            loginThread.start();
        }
    }

    public void loginSucceeded(User user) {
        // Each step has its own try, so one failure, such as the address book fetch, does not
        // block the rest or the switch to the main panel; the guest user skips updateLotList.
        try { user.startSession(); } catch (Exception e) { e.printStackTrace(); }
        try { user.updateAddressBook(); } catch (Exception e) { e.printStackTrace(); }
        try { user.updateItemList(); } catch (Exception e) { e.printStackTrace(); }
        try { if (!user.getUserId().equals("guest")) user.updateLotList(); } catch (Exception e) { e.printStackTrace(); }

        // Moves to the user's first lot, then replaces the cover with mainPanel and starts
        // animation; logout undoes these steps.
        viewPointManager.setLocation(user.getFirstLot(), true);
        cover.loginSucceeded();
        remove(cover);
        add(mainPanel);
        animationManager.start();
    }

    public void loginFailed(String warningKey) {
        // Looks up warningKey in MelnoMexDefs, for example warning.network after a failed sign-in,
        // and falls back to a fixed text when the key has no entry.
        String message = MelnoMexDefs.getProperty(warningKey);
        if (message == null)
            message = "UNKNOWN ERROR";
        cover.setMessage(message);
    }

    /* for event listener */
    public void init(GLAutoDrawable drawable) {
        // Logs platform and driver strings to stderr, which main redirects to error.txt unless
        // debug is set. Unpack alignment 1 lets pixel rows of any byte width upload without
        // padding.
        super.init(drawable);

        GL gl = drawable.getGL();

        System.err.println("OS: " + System.getProperty("os.name") + ' ' + System.getProperty("os.version"));
        System.err.println("Java: " + System.getProperty("java.version"));
        System.err.println("OpenGL Version: " + gl.glGetString(GL.GL_VERSION));
        System.err.println("OpenGL Renderer: " + gl.glGetString(GL.GL_RENDERER));

        gl.glDisable(GL.GL_DITHER);
        gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1);
    }

    protected GLGraphics createGLGraphics(GLAutoDrawable drawable) {
        GLGraphics g = super.createGLGraphics(drawable);
        g.setDepth(-1.0);
        return g;
    }

    protected void postPaint(GLGraphics g) {
        super.postPaint(g);
        // Tooltips are drawn in postPaint, after the base painting, across the full panel size.
        if (Preference.BALLOON_HELP)
            ToolTip.draw(g, width, height);
    }

    public TreeGenerator getTreeGenerator() {
        return treeGenerator;
    }

    public AnimationManager getAnimationManager() {
        return animationManager;
    }

    public ViewPointManager getViewPointManager() {
        return viewPointManager;
    }

    public synchronized void quit() {
        // With a signed-in user this shows the logout dialog instead of exiting at once; with no
        // user it exits directly.
        if (SessionManager.getUser() != null)
            showDialog(LogoutDialog.INSTANCE);
        else
            exit();
    }

    public synchronized void showDialog(InfoDialog dialog) {
        // Only one modal at a time: while a modal component is open the request is dropped, not
        // queued.
        if( getGLContext().getModalComponent() == null ) {
            add(dialog);
            dialog.setVisible(true);
        }
    }

    public synchronized void showInfoDialog( String msg, InfoDialog.Listener l ) {
        // Like showDialog, this is ignored while another modal is open; otherwise the shared
        // dialog gets the new listener and text.
        if( getGLContext().getModalComponent() == null ) {
            dialog.setInfoDialogListener(l);
            dialog.setText(msg);
            add(dialog);
            dialog.setVisible(true);
        }
    }
    
    public void exit() {
        // Clears updateThread under the worker's monitor and notifies it, so a waiting worker
        // wakes, fails its loop check and ends; then it signs out, disposes the frame and ends the
        // JVM.
        Thread u = this.updateThread;
        synchronized (u) {
            updateThread = null;
            u.notify();
        }

        try {
            SessionManager.signOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
        frame.setVisible(false);
        frame.dispose();
        System.exit(0);
    }

    public void logout() {
        // Returns to the cover without ending the process: a failed sign-out is printed and the
        // remaining steps still run, stopping sound and animation, clearing the view, closing the
        // sign board and swapping mainPanel for cover.
        try {
            SessionManager.signOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MelnoMexSound.stopAllSound();
        animationManager.stop();
        viewPointManager.clear();
        mainPanel.signBoardClosed();
        remove(mainPanel);
        add(cover);
        cover.start();
    }

    public void updateMelnoMexData2(LotAddress la) {
        // Queues the lot for the worker instead of fetching here; duplicates are not merged, so
        // each queued address is processed in turn.
        synchronized (lotAddressQueue) {
            lotAddressQueue.add(la);
        }
        synchronized (updateThread) {
            updateThread.notify();
        }
    }

    /**
     * Records the new lot on the user, loads zone data when the zone changes, then sends one
     * chained request for the centre lot and its neighbours that still need data. It returns at
     * once with no signed-in user and locks this panel, the same lock used by login, quit and the
     * dialogs.
     */
    public synchronized void updateMelnoMexData(LotAddress la) {
        String zoneName = la.getZone();
        int x = la.getX();
        int y = la.getY();
        User user = SessionManager.getUser();
        if (user == null)
            return;

        LotAddress current = user.getLotAddress();
        // A first location, with no previous address, counts as a zone change.
        boolean zoneChanged = (current == null || !current.getZone().equals(zoneName));

        user.setLotAddress(la);

        // Weather and zone information go out as one request; if that throws, the previous address
        // is restored and no lot data is fetched.
        if( zoneChanged ) {
            try {
                Request req = new GetWeather(la);
                req.appendRequest(new GetZoneInformation(zoneName));
                MelnoMexConnection.sendRequest(req, user.getSession());
                ZoneManager.notifyZoneChanged(zoneName);
            } catch( Exception e ) {
                e.printStackTrace();
                user.setLotAddress(current);
                return;
            }
        }

        try {
            Request req = null;
            Map lotList = ZoneManager.getLotList(zoneName);
            LotInformation centerInfo = (LotInformation)lotList.get(la);
            // Lots missing from the zone's list get no request. A lot not yet updated gets a full
            // fetch of information, block, goods, board, guardian and tree, while a loaded lot
            // whose tree was deleted refetches only the tree.
            if (centerInfo != null) {
                if (!centerInfo.isUpdated) {
                    req = new GetLotInformation(la);
                    req.appendRequest(new GetBlock(la));
                    req.appendRequest(new ListGoods(la));
                    req.appendRequest(new ListBoard(la));
                    req.appendRequest(new ListGuardian(la));
                    req.appendRequest(new GetTree(la));
                } else if (centerInfo.treeDeleted) {
                    req = new GetTree(la);
                    System.out.println("reload 0: " + la);
                    // Clearing the flag once the tree request is built means later visits do not
                    // ask for the tree again.
                    centerInfo.treeDeleted = false;
                }
            }

            // The neighbourhood is a 5x5 square clamped to columns 0..59 and rows 0..39; centre
            // (1, 38) covers x 0..3 and y 36..39, 16 lots, of which 15 are neighbours.
            int startX = Math.max(x - 2, 0);
            int startY = Math.max(y - 2, 0);
            int endX = Math.min(x + 2, 59);
            int endY = Math.min(y + 2, 39);

            for (int ly = startY; ly <= endY; ly++) {
                for (int lx = startX; lx <= endX; lx++) {
                    // The centre was handled above.
                    if (lx != x || ly != y) {
                        LotAddress l = LotAddress.create(zoneName, lx, ly);
                        LotInformation info = (LotInformation)lotList.get(l);
                        if (info != null) {
                            if (!info.isUpdated) {
                                // The first lot that needs data starts the chain and later ones
                                // are appended, so one sendRequest carries everything.
                                if (req == null)
                                    req = new GetLotInformation(l);
                                else
                                    req.appendRequest(new GetLotInformation(l));

                                req.appendRequest(new GetBlock(l));
                                req.appendRequest(new ListGoods(l));
                                req.appendRequest(new ListBoard(l));
                                req.appendRequest(new ListGuardian(l));
                                req.appendRequest(new GetTree(l));
                            } else if (info.treeDeleted) {
                                Request r = new GetTree(l);
                                if (req == null)
                                    req = r;
                                else
                                    req.appendRequest(r);
                                System.out.println("reload 1: " + l);
                                info.treeDeleted = false;
                            }
                        }
                    }
                }
            }

            if (req != null)
                MelnoMexConnection.sendRequest(req, user.getSession());
            // A lot missing from the list still gets a new LotInformation, so the change
            // notification always carries an object for the new address.
            if (centerInfo == null)
                centerInfo = new LotInformation(la);

            LotInformation.notifyLotInformationChanged(centerInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void openSignBoard(final LotAddress la) {
        try {
            User user = SessionManager.getUser();
            String board = "3@15";
            // Chains the board listing for the lot with image 0 of the fixed board id into one
            // request.
            Request req = new ListBoardImage(la, board);
            req.appendRequest(new GetBoardImage(la, board, 0));
            MelnoMexConnection.sendRequest(req, user.getSession());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First refreshes the local ipw_updater.jar when its length differs from the server's
     * Content-Length, ignoring any failure; then asks UpdateChecker for pending updates. Returns
     * false when there are none or that check throws, and true after showing the confirmation
     * dialog, which makes login return.
     */
    private boolean checkUpdate() {
        try {
            URL updaterJar = MelnoMexConnection.createURL("/ipv4/download/ipw_updater.jar");
            HttpURLConnection con = (HttpURLConnection)updaterJar.openConnection();
            // A HEAD request yields the length without downloading the jar.
            con.setRequestMethod("HEAD");
            con.connect();

            // The response stream is drained and closed before the length is compared.
            InputStream is = con.getInputStream();
            try {
                byte[] tmp = new byte[1024];
                while (is.read(tmp) != -1) {}
            } finally {
                is.close();
            }

            File updaterFile = new File("ipw_updater.jar");
            // A missing local file has length 0, so it is downloaded unless the server reports 0;
            // an unknown server length is -1 and always differs.
            if (updaterFile.length() != con.getContentLength())
                replaceFile(updaterJar, updaterFile);
        } catch (Exception e) {
            System.err.println("Ignore: " + e);
        }

        try {
            if (new UpdateChecker().getUpdatables().size() == 0)
                return false;
            
            // Applying starts the external updater and exits; cancelling leaves the cover showing
            // a message that the update was cancelled and should be done at the next login.
            showInfoDialog("自動アップデートを開始します。\nよろしいですか？", new InfoDialog.Listener() {
                    public void applied() {
                        invokeUpdater();
                    }
                    
                    public void canceled() {
                        cover.setMessage("自動アップデートはキャンセルされました。\n最初の画面に戻ります。\n次回ログインする際に自動アップデートを行ってください。");
            
                    }
                }); 
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private static void replaceFile(URL url, File file) throws IOException {
        // Downloads into a file named with a leading underscore, such as _ipw_updater.jar, and
        // deletes and rewrites the target only afterwards, so a failed download leaves the
        // existing file untouched.
        File temp = new File("_" + file);
        InputStream is = url.openStream();

        InputStream input = null;
        OutputStream output = null;
        try {
            output = new FileOutputStream(temp);
            try {
                int len;
                byte[] b = new byte[8192];
                while ((len = is.read(b)) >= 0) {
                    output.write(b, 0, len);
                }
            } finally {
                output.close();
            }
        } finally {
            is.close();
        }

        if (file.exists())
            file.delete();
        try {
            input = new BufferedInputStream(new FileInputStream(temp));
            output = new BufferedOutputStream(new FileOutputStream(file));

            int size;
            byte[] buffer = new byte[8192];
            while ((size = input.read(buffer, 0, buffer.length)) > 0)
                output.write(buffer, 0, size);
        } finally {
            if (output != null)
                output.close();
            if (input != null)
                input.close();
            // The temporary copy is removed whether or not the rewrite succeeded.
            if (temp.exists())
                temp.delete();
        }
    }

    private void invokeUpdater() {
        try {
            // Builds "java -jar ipw_updater.jar", passing the current proxy host and port on for
            // both http and https, then ends this JVM; if launching throws, the error is printed
            // and the client keeps running.
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyPort = System.getProperty("http.proxyPort");
            StringBuffer sb = new StringBuffer(64);
            sb.append("java");
            if (proxyHost != null) {
                sb.append(" -Dhttp.proxyHost=").append(proxyHost);
                sb.append(" -Dhttps.proxyHost=").append(proxyHost);
            }
            if (proxyPort != null) {
                sb.append(" -Dhttp.proxyPort=").append(proxyPort);
                sb.append(" -Dhttps.proxyPort=").append(proxyPort);
            }
            sb.append(" -jar ipw_updater.jar");

            Runtime.getRuntime().exec(sb.toString());
            frame.setVisible(false);
            frame.dispose();
            System.exit(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void changeEyeshot() {
        // Cycles the static EYESHOT through -1, 0, 1, 2 and back; for example 2 becomes 3, which
        // exceeds 2 and wraps to -1. The ground is then rebuilt around the first and third centre
        // coordinates.
        int eyeshot = ViewPointManager.EYESHOT + 1;
        if (eyeshot > 2)
            ViewPointManager.EYESHOT = -1;
        else
            ViewPointManager.EYESHOT = eyeshot;
        
        double[] center = viewPointManager.getCenter();
        animationManager.getGround().setGround(center[0], center[2]);
    }

    public static void main(String[] args) throws Exception {
        // Unless the debug system property is true, stderr is sent to error.txt under BASE_PATH,
        // and a failure to open that file is ignored.
        if( !Boolean.getBoolean("debug") )
            try { System.setErr(new PrintStream(new FileOutputStream( MelnoMexDefs.BASE_PATH + "error.txt"))); } catch( Exception e) {}
        INSTANCE.init();
    }
}
