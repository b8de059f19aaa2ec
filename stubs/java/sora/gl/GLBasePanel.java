/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.awt.*;
import java.awt.event.*;
import javax.media.opengl.*;
import sora.gl.event.GLMouseEvent;

/**
 * Root of a GL tree: owns the canvas and the GLContext, paints the tree on every frame and hands
 * the canvas's mouse and key events to the components.
 */
public class GLBasePanel extends GLContainer implements GLEventListener {
    private final GLContext context = new GLContext();
    private GLCapabilities capabilities;
    private final GLCanvas canvas;
    /** the component under the mouse, and the one the held button was pressed on */
    private GLComponent hovered, pressedOn;
    private boolean reshaping;

    public GLBasePanel() {
        setGLCapabilities(new GLCapabilities());
        canvas = new GLCanvas(capabilities);
        canvas.addGLEventListener(this);
        Input input = new Input();
        canvas.addMouseListener(input);
        canvas.addMouseMotionListener(input);
        canvas.addMouseWheelListener(input);
        canvas.addKeyListener(input);
    }

    /** called with the capabilities before the canvas is made; they may be changed, then passed up */
    public void setGLCapabilities(GLCapabilities caps) {
        capabilities = caps;
    }

    GLContext getContext() { return context; }
    GLCanvas getCanvas() { return canvas; }

    /** on the root the size is also the canvas's preferred size */
    public void setSize(int w, int h) {
        super.setSize(w, h);
        if (!reshaping)
            canvas.setPreferredSize(new Dimension(w, h));
    }

    public void init(GLAutoDrawable d) {
        // a new GL context: textures and display lists of an old one are gone
        GLDisplayManager.displayModeChanged();
        GLImage.forgetDisposed();
    }

    public void display(GLAutoDrawable d) {
        GL gl = d.getGL();
        GLImage.deleteDisposed(gl);
        GLGraphics g = createGLGraphics(d);
        Color c = background != null ? background : Color.BLACK;
        float[] f = c.getRGBComponents(null);
        gl.glClearColor(f[0], f[1], f[2], f[3]);
        gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT | GL.GL_STENCIL_BUFFER_BIT);
        gl.glDisable(GL.GL_SCISSOR_TEST);
        paintTree(g);
    }

    public void reshape(GLAutoDrawable d, int x, int y, int w, int h) {
        reshaping = true;
        try {
            setSize(w, h);
        } finally {
            reshaping = false;
        }
    }

    public void displayChanged(GLAutoDrawable d, boolean modeChanged, boolean deviceChanged) {}

    /** the graphics of one frame, in canvas pixels */
    protected GLGraphics createGLGraphics(GLAutoDrawable d) {
        return new GLGraphics(d.getGL(), canvas.getWidth(), canvas.getHeight());
    }

    /** the mouse target at canvas point (x,y); while a component is modal, only inside it */
    private GLComponent findTarget(int x, int y) {
        GLComponent modal = context.getModalComponent();
        if (modal == null || modal.getBasePanel() != this || !modal.isVisible())
            return findMouseTarget(x, y);
        Point p = modal.getLocationOnGLCanvas();
        return modal.findMouseTarget(x - p.x + modal.getX(), y - p.y + modal.getY());
    }

    private static GLMouseEvent event(GLComponent c, MouseEvent e) {
        Point p = c.getLocationOnGLCanvas();
        return new GLMouseEvent(c, e.getX() - p.x, e.getY() - p.y, e);
    }

    /** moves the mouse onto c (null: nothing), telling the old and new component */
    private void setHovered(GLComponent c, MouseEvent e) {
        GLComponent old = hovered;
        if (old == c)
            return;
        hovered = c;
        if (old != null) {
            old.entered = false;
            if (old.isEnabled())
                old.mouseExitedInternal(event(old, e));
        }
        if (c != null && c.isEnabled()) {
            c.entered = true;
            c.mouseEnteredInternal(event(c, e));
        }
        updateCursor();
    }

    void updateCursor() {
        GLComponent c = hovered;
        Cursor cursor = c != null ? c.getCursor() : null;
        canvas.setCursor(cursor != null ? cursor : Cursor.getDefaultCursor());
    }

    private static boolean isInside(GLComponent c, MouseEvent e) {
        Point p = c.getLocationOnGLCanvas();
        return c.isVisible() && c.contains(e.getX() - p.x, e.getY() - p.y);
    }

    /** the canvas's AWT events, on the event thread */
    private class Input implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener {
        public void mousePressed(MouseEvent e) {
            GLComponent c = pressedOn;
            if (c == null) {
                c = pressedOn = findTarget(e.getX(), e.getY());
                setHovered(c, e);
                context.setFocusedComponent(c != null && c.isEnabled() && c.isFocusable() ? c : null);
            }
            if (c != null && c.isEnabled()) {
                c.pressed = true;
                c.mousePressedInternal(event(c, e));
            }
            repaint();
        }

        public void mouseReleased(MouseEvent e) {
            GLComponent c = pressedOn;
            int buttons = MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.BUTTON2_DOWN_MASK
                | MouseEvent.BUTTON3_DOWN_MASK;
            if ((e.getModifiersEx() & buttons) == 0)
                pressedOn = null;
            if (c != null && c.isEnabled()) {
                c.mouseReleasedInternal(event(c, e));
                if (pressedOn == null)
                    c.pressed = false;
                if (isInside(c, e))
                    c.mouseClickedInternal(event(c, e));
            }
            if (pressedOn == null)
                setHovered(findTarget(e.getX(), e.getY()), e);
            repaint();
        }

        public void mouseClicked(MouseEvent e) {}

        public void mouseEntered(MouseEvent e) {
            if (pressedOn == null)
                setHovered(findTarget(e.getX(), e.getY()), e);
        }

        public void mouseExited(MouseEvent e) {
            if (pressedOn == null)
                setHovered(null, e);
            repaint();
        }

        public void mouseMoved(MouseEvent e) {
            GLComponent c = findTarget(e.getX(), e.getY());
            setHovered(c, e);
            if (c != null && c.isEnabled())
                c.mouseMovedInternal(event(c, e));
            repaint();
        }

        public void mouseDragged(MouseEvent e) {
            GLComponent c = pressedOn;
            if (c == null)
                return;
            setHovered(isInside(c, e) ? c : null, e);
            if (c.isEnabled())
                c.mouseDraggedInternal(event(c, e));
            repaint();
        }

        public void mouseWheelMoved(MouseWheelEvent e) {
            GLComponent c = findTarget(e.getX(), e.getY());
            if (c != null && c.isEnabled())
                c.mouseWheelMovedInternal(event(c, e));
            repaint();
        }

        private GLComponent focused() {
            GLComponent c = context.getFocusedComponent();
            return c != null && c.getBasePanel() == GLBasePanel.this && c.isEnabled() ? c : null;
        }

        public void keyPressed(KeyEvent e) {
            GLComponent c = focused();
            if (c != null) {
                c.keyPressedInternal(e);
                repaint();
            }
        }

        public void keyReleased(KeyEvent e) {
            GLComponent c = focused();
            if (c != null) {
                c.keyReleasedInternal(e);
                repaint();
            }
        }

        public void keyTyped(KeyEvent e) {
            GLComponent c = focused();
            if (c != null) {
                c.keyTypedInternal(e);
                repaint();
            }
        }
    }
}
