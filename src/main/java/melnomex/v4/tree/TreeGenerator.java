/*
 * Builds tree objects off the render thread from encoded lot data. addTreeData queues an (address,
 * data, dead) triple and wakes a single low-priority worker. The worker takes entries in FIFO
 * order and decodes each one as Base64 → gzip → XML. It builds a tree model from that XML, then
 * hands either a Grave or a GenericTree with a freshly rendered 256 × 256 texture to the animation
 * manager. start must run before addTreeData, because addTreeData synchronizes on the thread
 * field.
 */
package melnomex.v4.tree;

import melnomex.client.ext.sys.LotAddress;
import melnomex.core.xml.XElement;
import melnomex.core.xml.XLoader;
import melnomex.pub.api.Environment;
import melnomex.qute.client.painter.SnapshotPainter;
import melnomex.qute.client.system.DisplayInfo;
import melnomex.qute.client.tree.TreeFactory;
import melnomex.v4.system.MelnoMexSystem;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import sora.gl.GLImage;
import sora.util.ImageUtil;

import melnomex.core.xml.Base64Decoder;

public final class TreeGenerator {
    private List contents = new ArrayList(50);
    private Thread thread;

    public void start() {
        // Calling start while the worker is alive does nothing, so there is never more than one
        // worker for one generator.
        if (thread != null && thread.isAlive()) {
            return;
        }
        thread = new Thread("IP-TreeGenerator") {
            public void run() {
                // The loop ends once stop (or a later start) replaces the thread field, since
                // `this` no longer matches it.
                while (thread == this) {
                    Object[] entry = poll();
                    if (entry == null) {
                        synchronized (this) {
                            try {
                                // The queue is rechecked while holding the worker's own monitor.
                                // addTreeData and stop notify on that same monitor after changing
                                // state, so a wakeup that happens between poll and wait cannot be
                                // lost.
                                if (thread == this && TreeGenerator.this.contents.size() == 0)
                                    wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // An interrupt ends the worker and drops any entries still queued.
                                break;
                            }
                        }
                    } else {
                        makeTree((LotAddress)entry[0], (String)entry[1], (Boolean)entry[2]);
                    }
                }
            }
        };
        // Runs below normal priority so texture generation yields to the rendering and UI threads.
        thread.setPriority(Thread.NORM_PRIORITY-2);
        thread.start();
    }

    public void stop() {
        Thread thread = this.thread;
        if (thread != null) {
            // The field is cleared before notifying, so the woken worker sees thread != this and
            // exits instead of waiting again.
            this.thread = null;
            synchronized (thread) {
                thread.notify();
            }
        }
    }

    public void addTreeData(LotAddress address, String data, boolean dead) {
        synchronized (contents) {
            // The flag is boxed because entries are stored as untyped Object arrays, and run
            // unpacks them by position.
            contents.add(new Object[] {address, data, new Boolean(dead)});
        }
        synchronized (thread) {
            thread.notify();
        }
    }

    /**
     * Removes and returns the oldest entry, or returns null when the queue is empty, which sends
     * the worker to wait.
     */
    private Object[] poll() {
        synchronized (contents) {
            if (contents.size() == 0) {
                return null;
            }
            Object[] entry = (Object[])this.contents.get(0);
            this.contents.remove(0);
            return entry;
        }
    }

    private void makeTree(LotAddress address, String data, boolean dead) {
        try {
            // The data is expected to be Base64 text wrapping gzip-compressed XML.
            byte[] bytes = new Base64Decoder().decodeBuffer(data);

            XElement xml = new XLoader(new GZIPInputStream(new ByteArrayInputStream(bytes))).load();

            if (xml != null) {
                melnomex.pub.api.Tree tree = new TreeFactory().createTree(xml, dead);
                // The choice of grave or tree follows the model's isDead() result, not the raw
                // flag passed in.
                if (tree.isDead()) {
                    MelnoMexSystem.INSTANCE.getAnimationManager().addTree(new Grave(address));
                } else {
                    // This size must match the 256 × 256 reported by the DisplayInfo in
                    // makeTexture, because the painter fills this pixel array.
                    int width = 256;
                    int height = 256;
                    int[] pixels = new int[width*height];
                    makeTexture(tree, pixels);
                    {
                        BufferedImage bi = GLImage.createBufferedImage(width, height, true);
                        Graphics2D g = bi.createGraphics();
                        {
                            g.drawImage(ImageUtil.createImage(width, height, pixels), 0, 0, null);
                        }
                        g.dispose();
                        GLImage image = new GLImage(bi, width, height, true);

                        MelnoMexSystem.INSTANCE.getAnimationManager().addTree(
                                new GenericTree(
                                        address,
                                        image,
                                        tree.getType().equals("Tappoon") || tree.getType().equals("AsunoTenki")
                                )
                        );
                    }
                }
            }
        } catch (Exception e) {
            // Any decode, parse or render failure is only logged, and that lot gets no tree.
            e.printStackTrace();
        }
    }

    /**
     * Renders the tree into pixels under a fixed environment: every value is 0 except season and
     * period of time, which are 1. This makes every texture look the same regardless of live
     * conditions.
     */
    private void makeTexture(final melnomex.pub.api.Tree tree, final int[] pixels) throws Exception {
        final Environment environment = new Environment() {
            public int getWeather() {
                return 0;
            }

            public int getTemperature() {
                return 0;
            }

            public int getTime() {
                return 0;
            }

            public int getSeason() {
                return 1;
            }

            public int getPeriodOfTime() {
                return 1;
            }

            public int getDirectionOfWind() {
                return 0;
            }

            public int getForceOfWind() {
                return 0;
            }

            public int getDarkness() {
                return 0;
            }
        };

        DisplayInfo displayInfo = new DisplayInfo() {
            public int getWidth() {
                return 256;
            }

            public int getHeight() {
                return 256;
            }

            public Environment getEnvironment() {
                return environment;
            }

            public melnomex.pub.api.Tree getTree() {
                return tree;
            }
        };

        // A snapshot is taken with fixed view parameters, the first being −π/6 (−30°).
        new SnapshotPainter(displayInfo, pixels).resolvePixels(
                Math.PI/6*-1,
                0.38397243543875250,
                0.45,
                128,
                255
        );
    }
}
