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

public class GLComponent {
    public static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);
    protected int width, height;
    protected boolean visible = true;
    protected boolean entered, pressed;
    protected Color background;
    public GLComponent() {}
    // geometry
    public int getX() { return 0; }
    public int getY() { return 0; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setSize(int w, int h) {}
    public void setLocation(int x, int y) {}
    public void setBounds(int x, int y, int w, int h) {}
    public Point getLocationOnGLCanvas() { return null; }
    // state
    public void setVisible(boolean v) {}
    public boolean isVisible() { return visible; }
    public void setEnabled(boolean b) {}
    public void setFocusable(boolean b) {}
    public boolean isFocusOwner() { return false; }
    public void requestFocus() {}
    public void setName(String n) {}
    public String getName() { return null; }
    public boolean isMouseEntered() { return entered; }
    public boolean isMousePressed() { return pressed; }
    // appearance
    public void setBackground(Color c) {}
    public void setBackground(float r, float g, float b, float a) {}
    public Color getBackground() { return background; }
    public void setForeground(Color c) {}
    public void setForeground(float r, float g, float b, float a) {}
    public void setFont(Font f) {}
    public void setCursor(Cursor c) {}
    public void setToolTipText(String text) {}
    public void setRenderer(GLRenderer r) {}
    protected GLRenderer createRenderer() { return null; }
    public void repaint() {}
    // tree / context
    public GLContainer getParent() { return null; }
    public GLContext getGLContext() { return null; }
    public GLCanvas getGLCanvas() { return null; }
    protected GLImage getGLImage(String path) { return null; }
    // events
    public void addMouseListener(MouseListener l) {}
    public void removeMouseListener(MouseListener l) {}
    public void addMouseMotionListener(MouseMotionListener l) {}
    public void removeMouseMotionListener(MouseMotionListener l) {}
    public void setMouseEventEnabled(boolean b) {}
    public void setMouseMotionEventEnabled(boolean b) {}
    public void addActionListener(ActionListener l) {}
    public void addGLComponentListener(GLComponentListener l) {}
    protected void fireActionEvent() {}
    protected void fireActionEvent(ActionEvent e) {}
    protected void mousePressedInternal(GLMouseEvent e) {}
    protected void mouseClickedInternal(GLMouseEvent e) {}
    protected void mouseEnteredInternal(GLMouseEvent e) {}
    protected void mouseExitedInternal(GLMouseEvent e) {}
    protected void mouseReleasedInternal(GLMouseEvent e) {}
    protected void mouseWheelMovedInternal(GLMouseEvent e) {}
    protected void mouseMovedInternal(GLMouseEvent e) {}
    protected void mouseDraggedInternal(GLMouseEvent e) {}
    // keyboard input, delivered to the focused component
    protected void keyPressedInternal(KeyEvent e) {}
    protected void keyReleasedInternal(KeyEvent e) {}
    protected void keyTypedInternal(KeyEvent e) {}
    // state read by widgets and renderers
    public Color getForeground() { return null; }
    public Font getFont() { return null; }
    public boolean isEnabled() { return true; }
    public boolean isFocusable() { return true; }
    /** the renderer set, or else createRenderer() called lazily once */
    protected GLRenderer getRenderer() { return null; }
    // painting
    protected void prePaint(GLGraphics g) {}
    public void paint(GLGraphics g) {}
    protected void postPaint(GLGraphics g) {}
}
