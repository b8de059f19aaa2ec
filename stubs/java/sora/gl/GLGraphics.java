/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.awt.*;
import java.nio.ByteBuffer;
import javax.media.opengl.*;
import javax.media.opengl.glu.GLU;

/**
 * 2D drawing on the canvas for one frame. PROJECTION is the identity and MODELVIEW is
 * ortho(0,W,H,0) followed by the translation to the component being painted, so (0,0) is its
 * top-left and y points down. Every primitive blends, ignores depth and is drawn at getDepth().
 */
public class GLGraphics {
    private static final GLU GLU = new GLU();
    private final GL gl;
    private final int canvasWidth, canvasHeight;
    private double depth;
    private Color color = Color.WHITE;
    private GLComponent component;

    GLGraphics(GL gl, int canvasWidth, int canvasHeight) {
        this.gl = gl;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        gl.glViewport(0, 0, canvasWidth, canvasHeight);
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glOrtho(0, canvasWidth, canvasHeight, 0, -100, 100);
    }

    public GL getGL() { return gl; }
    public GLU getGLU() { return GLU; }
    public int getCanvasWidth() { return canvasWidth; }
    public int getCanvasHeight() { return canvasHeight; }

    /** issues glColor4f at once (null is ignored); images are tinted with it */
    public void setColor(Color c) {
        if (c == null)
            return;
        color = c;
        float[] f = c.getRGBComponents(null);
        gl.glColor4f(f[0], f[1], f[2], f[3]);
    }

    public void setDepth(double z) { depth = z; }
    public double getDepth() { return depth; }

    /** the component being painted */
    GLComponent getComponent() { return component; }

    /** moves to c, at (x,y) in the current component; returns the component to go back to */
    GLComponent enter(GLComponent c, int x, int y) {
        GLComponent outer = component;
        component = c;
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPushMatrix();
        gl.glTranslated(x, y, 0);
        reset();
        return outer;
    }

    void leave(GLComponent outer) {
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPopMatrix();
        component = outer;
    }

    /** undoes what painting code may have left behind: 3D tests, masks, texturing, the colour */
    void reset() {
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glColorMask(true, true, true, true);
        gl.glDepthMask(true);
        gl.glDisable(GL.GL_STENCIL_TEST);
        setColor(Color.WHITE);
    }

    private void prepare(boolean texture) {
        gl.glDisable(GL.GL_DEPTH_TEST);
        gl.glDisable(GL.GL_ALPHA_TEST);
        gl.glEnable(GL.GL_BLEND);
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        if (texture) {
            gl.glEnable(GL.GL_TEXTURE_2D);
            gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
        } else
            gl.glDisable(GL.GL_TEXTURE_2D);
    }

    public void fillRect(int x, int y, int w, int h) {
        prepare(false);
        gl.glBegin(GL.GL_QUADS);
        quad(x, y, w, h);
        gl.glEnd();
    }

    private void quad(int x, int y, int w, int h) {
        gl.glVertex3d(x, y, depth);
        gl.glVertex3d(x + w, y, depth);
        gl.glVertex3d(x + w, y + h, depth);
        gl.glVertex3d(x, y + h, depth);
    }

    /** vertical: c0 at the top, c1 at the bottom; else c0 on the left */
    public void fillGradientRect(int x, int y, int w, int h, Color c0, Color c1, boolean vertical) {
        prepare(false);
        gl.glBegin(GL.GL_QUADS);
        vertex(c0, x, y);
        vertex(vertical ? c0 : c1, x + w, y);
        vertex(c1, x + w, y + h);
        vertex(vertical ? c1 : c0, x, y + h);
        gl.glEnd();
        setColor(color);
    }

    private void vertex(Color c, int x, int y) {
        float[] f = c.getRGBComponents(null);
        gl.glColor4f(f[0], f[1], f[2], f[3]);
        gl.glVertex3d(x, y, depth);
    }

    public void fillCircle(int cx, int cy, int r, int segments) {
        prepare(false);
        gl.glBegin(GL.GL_TRIANGLE_FAN);
        gl.glVertex3d(cx, cy, depth);
        for (int i = 0; i <= segments; i++) {
            double a = 2 * Math.PI * i / segments;
            gl.glVertex3d(cx + r * Math.cos(a), cy + r * Math.sin(a), depth);
        }
        gl.glEnd();
    }

    /** a convex polygon */
    public void fillPolygon(Polygon p) {
        prepare(false);
        gl.glBegin(GL.GL_POLYGON);
        for (int i = 0; i < p.npoints; i++)
            gl.glVertex3d(p.xpoints[i], p.ypoints[i], depth);
        gl.glEnd();
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        prepare(false);
        gl.glBegin(GL.GL_LINES);
        gl.glVertex3d(x1 + 0.5, y1 + 0.5, depth);
        gl.glVertex3d(x2 + 0.5, y2 + 0.5, depth);
        gl.glEnd();
    }

    /** the whole texture, not only the image part, stretched over w x h */
    public void drawImage(GLImage img, int x, int y, int w, int h) {
        texturedQuad(img, x, y, w, h, 0, 0, 1, 1);
    }

    /** the texels (sx,sy,w,h) one to one at (x,y) */
    public void drawImage(GLImage img, int x, int y, int sx, int sy, int w, int h) {
        double tw = img.getTextureWidth(), th = img.getTextureHeight();
        texturedQuad(img, x, y, w, h, sx / tw, sy / th, (sx + w) / tw, (sy + h) / th);
    }

    private void texturedQuad(GLImage img, int x, int y, int w, int h,
                              double s0, double t0, double s1, double t1) {
        prepare(true);
        img.bind(gl);
        gl.glBegin(GL.GL_QUADS);
        gl.glTexCoord2d(s0, t0);
        gl.glVertex3d(x, y, depth);
        gl.glTexCoord2d(s1, t0);
        gl.glVertex3d(x + w, y, depth);
        gl.glTexCoord2d(s1, t1);
        gl.glVertex3d(x + w, y + h, depth);
        gl.glTexCoord2d(s0, t1);
        gl.glVertex3d(x, y + h, depth);
        gl.glEnd();
        gl.glDisable(GL.GL_TEXTURE_2D);
    }

    /** RGBA bytes with the rows bottom-up (glDrawPixels order), top-left at (x,y) */
    public void drawImage(byte[] rgba, int x, int y, int w, int h) {
        prepare(false);
        gl.glRasterPos3d(x, y + h, depth);
        gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1);
        gl.glDrawPixels(w, h, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(rgba));
    }

    public Rectangle getViewport() {
        int[] v = new int[4];
        gl.glGetIntegerv(GL.GL_VIEWPORT, v, 0);
        return new Rectangle(v[0], v[1], v[2], v[3]);
    }

    public void setViewport(int x, int y, int w, int h) {
        gl.glViewport(x, y, w, h);
    }

    /** these three act on MODELVIEW, the only matrix of the 2D transform */
    public void pushMatrix() {
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPushMatrix();
    }

    public void popMatrix() {
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPopMatrix();
    }

    public void loadIdentity() {
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    public GLDisplayList generateDisplayList() {
        return new GLDisplayList(gl.glGenLists(1));
    }

    public void newDisplayList(GLDisplayList l) {
        gl.glNewList(l.getId(), GL.GL_COMPILE);
    }

    public void endDisplayList() {
        gl.glEndList();
    }

    public void callDisplayList(GLDisplayList l) {
        if (l.isAlive())
            gl.glCallList(l.getId());
    }
}
