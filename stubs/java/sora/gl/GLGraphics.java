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

public class GLGraphics {
    public GL getGL() { return null; }
    public GLU getGLU() { return null; }
    public int getCanvasWidth() { return 0; }
    public int getCanvasHeight() { return 0; }
    public void setColor(Color c) {}
    public void setDepth(double z) {}
    public double getDepth() { return 0; }
    public void fillRect(int x, int y, int w, int h) {}
    public void fillGradientRect(int x, int y, int w, int h, Color c0, Color c1, boolean vertical) {}
    public void fillCircle(int cx, int cy, int r, int segments) {}
    public void fillPolygon(Polygon p) {}
    public void drawLine(int x1, int y1, int x2, int y2) {}
    public void drawImage(GLImage img, int x, int y, int w, int h) {}
    public void drawImage(GLImage img, int x, int y, int sx, int sy, int w, int h) {}
    public void drawImage(byte[] rgba, int x, int y, int w, int h) {}
    public Rectangle getViewport() { return null; }
    public void setViewport(int x, int y, int w, int h) {}
    public void pushMatrix() {}
    public void popMatrix() {}
    public void loadIdentity() {}
    public GLDisplayList generateDisplayList() { return null; }
    public void newDisplayList(GLDisplayList l) {}
    public void endDisplayList() {}
    public void callDisplayList(GLDisplayList l) {}
}
