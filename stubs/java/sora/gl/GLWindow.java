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

public class GLWindow extends GLContainer {
    protected int prevX, prevY;
    protected boolean isResizing;
    public GLWindow() {}
    public void setTitleHeight(int h) {}
    protected GLContainer createTitleBar() { return null; }
    protected GLButton createCloseButton() { return null; }
    protected GLButton createIconifyButton() { return null; }
    public boolean isAutoWindowable() { return false; }
    public void setAutoWindowable(boolean b) {}
    public Window getWindow() { return null; }
    public void backToGLContainer() {}
    public boolean isResizable() { return true; }
    protected boolean isPickingArea(int x, int y) { return false; }
    protected void mousePressedInternal(GLMouseEvent e) {}
}
