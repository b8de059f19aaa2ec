/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.awt.*;
import java.awt.color.ColorSpace;
import java.awt.image.*;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import javax.media.opengl.*;

/**
 * An image kept as texture-sized RGBA (or RGB) bytes, rows top-down, and uploaded as a texture
 * the first time it is bound in the GL thread after it was made, changed or its context lost.
 * Texture coordinate t=0 is the top row. Made, changed and disposed from any thread.
 */
public class GLImage {
    private static final List DISPOSED = new ArrayList();
    private final int textureWidth, textureHeight, width, height;
    private final boolean alpha;
    private volatile byte[] pixels;
    private volatile boolean changed = true;
    private int id, generation;

    public GLImage(byte[] pixels, int textureWidth, int textureHeight, int width, int height, boolean alpha) {
        this.pixels = pixels;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.width = width;
        this.height = height;
        this.alpha = alpha;
    }

    /** image holds the content at its top-left; it is padded to a power-of-two size if need be */
    public GLImage(BufferedImage image, int width, int height, boolean alpha) {
        this(toBytes(image, alpha), powerOfTwo(image.getWidth()), powerOfTwo(image.getHeight()),
             width, height, alpha);
    }

    static int powerOfTwo(int n) {
        int p = 1;
        while (p < n)
            p *= 2;
        return p;
    }

    private static byte[] toBytes(BufferedImage image, boolean alpha) {
        int w = powerOfTwo(image.getWidth()), h = powerOfTwo(image.getHeight());
        BufferedImage b = createBufferedImage(w, h, alpha);
        Graphics2D g = b.createGraphics();
        g.setComposite(AlphaComposite.Src);
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return ((DataBufferByte)b.getRaster().getDataBuffer()).getData();
    }

    /** an image whose bytes are R,G,B(,A) interleaved, without row padding */
    public static BufferedImage createBufferedImage(int w, int h, boolean alpha) {
        int n = alpha ? 4 : 3;
        ColorModel cm = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB),
                                                alpha ? new int[] {8, 8, 8, 8} : new int[] {8, 8, 8},
                                                alpha, false,
                                                alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE,
                                                DataBuffer.TYPE_BYTE);
        WritableRaster r = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, w, h, w * n, n,
                                                          alpha ? new int[] {0, 1, 2, 3} : new int[] {0, 1, 2},
                                                          null);
        return new BufferedImage(cm, r, false, null);
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getTextureWidth() { return textureWidth; }
    public int getTextureHeight() { return textureHeight; }

    public void bind(GL gl) {
        bind(gl, false);
    }

    /** binds the texture, uploading it first if need be; repeat: wrap instead of clamping */
    public void bind(GL gl, boolean repeat) {
        int current = GLDisplayManager.getGeneration();
        if (id == 0 || generation != current) {
            int[] ids = new int[1];
            gl.glGenTextures(1, ids, 0);
            id = ids[0];
            generation = current;
            changed = true;
        }
        gl.glBindTexture(GL.GL_TEXTURE_2D, id);
        if (changed) {
            changed = false;
            int format = alpha ? GL.GL_RGBA : GL.GL_RGB;
            gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1);
            gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, format, textureWidth, textureHeight, 0, format,
                            GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(pixels));
            gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
            gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
        }
        int wrap = repeat ? GL.GL_REPEAT : GL.GL_CLAMP_TO_EDGE;
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, wrap);
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, wrap);
    }

    /** new pixels of the same format and size, uploaded at the next bind */
    public void update(byte[] pixels) {
        this.pixels = pixels;
        changed = true;
    }

    /** ARGB of a pixel, not premultiplied */
    public int getRGB(int x, int y) {
        byte[] p = pixels;
        int n = alpha ? 4 : 3, i = (y * textureWidth + x) * n;
        int a = alpha ? p[i + 3] & 0xff : 0xff;
        return a << 24 | (p[i] & 0xff) << 16 | (p[i + 1] & 0xff) << 8 | p[i + 2] & 0xff;
    }

    /** the image part as RGBA bytes in a heap buffer, rows top-down, width*4 bytes a row */
    public ByteBuffer getData() {
        byte[] d = new byte[width * height * 4];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                int c = getRGB(x, y), i = (y * width + x) * 4;
                d[i] = (byte)(c >> 16);
                d[i + 1] = (byte)(c >> 8);
                d[i + 2] = (byte)c;
                d[i + 3] = (byte)(c >>> 24);
            }
        return ByteBuffer.wrap(d);
    }

    /** frees the texture; the GL thread deletes it before its next frame */
    public void dispose() {
        synchronized (DISPOSED) {
            if (id != 0 && generation == GLDisplayManager.getGeneration())
                DISPOSED.add(Integer.valueOf(id));
            id = 0;
        }
    }

    /** deletes the textures disposed since the last frame; in the GL thread */
    static void deleteDisposed(GL gl) {
        synchronized (DISPOSED) {
            for (int i = 0; i < DISPOSED.size(); i++)
                gl.glDeleteTextures(1, new int[] {((Integer)DISPOSED.get(i)).intValue()}, 0);
            DISPOSED.clear();
        }
    }

    /** forgets disposed textures of a context that is gone */
    static void forgetDisposed() {
        synchronized (DISPOSED) {
            DISPOSED.clear();
        }
    }
}
