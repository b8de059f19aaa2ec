/*
 * Holds a width-by-height ARGB pixel array and a matching short depth array, rows laid out at
 * stride width. Drawers such as resolvePixels write both directly through pixels() and zbuf();
 * clear() resets pixels from a background array starting at an offset and depths from far. AWT
 * images are built from the pixel array through a MemoryImageSource.
 */
package melnomex.client.zbuf;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

/**
 * ディプス・バッファーです。
 */
public class ZBuffer {
    private MemoryImageSource source;
    private int[] pixels;
    private short[] zbuf;
    private int[] background;
    private int bgoffset;
    private int width;
    private int height;
    /**
     * Static reset depths shared by all instances, holding Short.MIN_VALUE so any drawn depth is
     * larger; it is replaced when a larger buffer is constructed.
     */
    private static short[] far; // for all engines
    
    public ZBuffer(int w, int h) {
        this(w, h, 0xFF000000); 
    }

    public ZBuffer(int w, int h, int defaultColor) {
        width = w;
        height = h;
        pixels = new int[w * h];
        zbuf = new short[w * h];

        // An existing far array that is large enough is reused; its first w*h entries are reset in
        // the loop below.
        if (far == null || far.length < zbuf.length) {
            far = new short[w * h];
        }
        background = new int[w * h];
        for (int i = 0; i < background.length; i++) {
            background[i] = defaultColor;
            far[i] = Short.MIN_VALUE;
        }
        bgoffset = 0;
        source = new MemoryImageSource(w, h, pixels, 0, w);
    }
    
    /**
     * 背景画像と、オフセットで実現。
     */
    public ZBuffer(int w, int h, int[] bg, int offset) {
        width = w;
        height = h;
        pixels = new int[w * h];
        zbuf = new short[w * h];
        // bg is kept by reference, and clear reads w*h entries starting at offset, so bg must
        // reach that far.
        background = bg;
        bgoffset = offset;

        if (far == null || far.length < zbuf.length) {
            far = new short[w * h];

            for (int i = 0; i < far.length; i++) {
                far[i] = Short.MIN_VALUE;
            }
        }
        source = new MemoryImageSource(w, h, pixels, 0, w);
    }

    public ZBuffer(int[] p, int w, int h) {
        pixels = p;
        width = w;
        height = h;
        zbuf = new short[w * h];

        if (far == null || far.length < zbuf.length) {
            far = new short[w * h];

            for (int i = 0; i < far.length; i++) {
                far[i] = Short.MIN_VALUE;
            }
        }
        // This constructor starts zbuf at the far depth; the other two leave it at 0 until clear()
        // is called.
        System.arraycopy(far, 0, zbuf, 0, zbuf.length);
    }

    /**
     * for AWT.
     */
    public final Image getImage(Component parent) {
        return parent.createImage(source);
    }

    public final int[] pixels() {
        return pixels;
    }

    public final int width() {
        return width;
    }

    public final int height() {
        return height;
    }

    public final short[] zbuf() {
        return zbuf;
    }

    public final short[] far() {
        return far;
    }

    /**
     * バッファーを初期化します。
     */
    public final void clear() {
        // System.arraycopy throws IndexOutOfBoundsException if background from bgoffset is shorter
        // than the pixel array.
        System.arraycopy(background, bgoffset, pixels, 0, pixels.length);
        System.arraycopy(far, 0, zbuf, 0, zbuf.length);
    }

    public final void copy(ZBuffer src) {
        // src must hold at least as many pixels and depths as this buffer.
        System.arraycopy(src.pixels, 0, pixels, 0, pixels.length);
        System.arraycopy(src.zbuf, 0, zbuf, 0, zbuf.length);
    }

    public final void setBackground(int[] bg, int offset) {
        background = bg;
        bgoffset = offset;
    }
}
