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

public class GLBasePanel extends GLContainer implements GLEventListener {
    public GLBasePanel() {}
    public void setGLCapabilities(GLCapabilities caps) {}
    public void init(GLAutoDrawable d) {}
    public void display(GLAutoDrawable d) {}
    public void reshape(GLAutoDrawable d, int x, int y, int w, int h) {}
    public void displayChanged(GLAutoDrawable d, boolean m, boolean dev) {}
    protected GLGraphics createGLGraphics(GLAutoDrawable d) { return null; }
}
