/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.applet.AudioClip;
import java.nio.ByteBuffer;
import java.util.Comparator;
import javax.media.opengl.*;
import javax.media.opengl.glu.GLU;
import sora.gl.*;
import sora.gl.event.*;
import sora.gl.renderer.*;

public class GLImage {
    public GLImage(byte[] pixels, int textureWidth, int textureHeight, int width, int height, boolean alpha) {}
    public GLImage(BufferedImage image, int width, int height, boolean alpha) {}
    public static BufferedImage createBufferedImage(int w, int h, boolean alpha) { return null; }
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
    public int getTextureWidth() { return 0; }
    public int getTextureHeight() { return 0; }
    public void bind(GL gl) {}
    public void bind(GL gl, boolean repeat) {}
    public void update(byte[] pixels) {}
    public int getRGB(int x, int y) { return 0; }
    public ByteBuffer getData() { return null; }
    public void dispose() {}
}
