/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.awt.*;
import java.awt.event.*;
import javax.media.opengl.*;
import sora.gl.event.*;
import sora.gl.renderer.*;

/**
 * A widget of the GL tree: (0,0) is its top-left, y points down, the position is relative to the
 * parent. Painted by the base panel every frame: prePaint, paint, children, postPaint.
 */
public class GLComponent {
    public static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);
    protected int width, height;
    protected boolean visible = true;
    protected boolean entered, pressed;
    protected Color background;

    private int x, y;
    private GLContainer parent;
    private String name;
    private Color foreground;
    private Font font;
    private Cursor cursor;
    private boolean enabled = true;
    // only buttons and text take the focus, until told otherwise
    private boolean focusable = this instanceof GLButton || this instanceof GLTextComponent;
    // containers stop the mouse; other components only when told so (widgets tell themselves)
    private boolean mouseEventEnabled = this instanceof GLContainer;
    private boolean mouseMotionEventEnabled;
    private String toolTipText;
    private GLToolTip toolTip;
    private GLRenderer renderer;
    private boolean rendererCreated;
    private MouseListener mouseListener;
    private MouseMotionListener mouseMotionListener;
    private ActionListener actionListener;
    private GLComponentListener[] componentListeners = new GLComponentListener[0];

    public GLComponent() {}

    // geometry
    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public void setSize(int w, int h) {
        if (w == width && h == height)
            return;
        width = w;
        height = h;
        invalidate();
        GLComponentListener[] ls = componentListeners;
        for (int i = 0; i < ls.length; i++)
            ls[i].componentResized(new GLComponentEvent());
        repaint();
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
        repaint();
    }

    public void setBounds(int x, int y, int w, int h) {
        setLocation(x, y);
        setSize(w, h);
    }

    public Point getLocationOnGLCanvas() {
        Point p = new Point();
        for (GLComponent c = this; c != null; c = c.parent)
            p.translate(c.x, c.y);
        return p;
    }

    boolean contains(int px, int py) {
        return px >= 0 && py >= 0 && px < width && py < height;
    }

    /** this if it is visible, under (px,py) in the parent's coordinates and takes the mouse */
    GLComponent findMouseTarget(int px, int py) {
        return visible && contains(px - x, py - y) && isMouseTarget() ? this : null;
    }

    /** layout hook of containers */
    void invalidate() {}

    // state
    public void setVisible(boolean v) {
        if (visible == v)
            return;
        visible = v;
        if (!v)
            GLContainer.lostComponent(getGLContext(), this);
        repaint();
    }

    public boolean isVisible() { return visible; }

    public void setEnabled(boolean b) {
        enabled = b;
        repaint();
    }

    public boolean isEnabled() { return enabled; }
    public void setFocusable(boolean b) { focusable = b; }
    public boolean isFocusable() { return focusable; }

    public boolean isFocusOwner() {
        GLContext c = getGLContext();
        return c != null && c.getFocusedComponent() == this;
    }

    public void requestFocus() {
        GLContext c = getGLContext();
        if (c != null) {
            c.setFocusedComponent(this);
            repaint();
        }
    }

    public void setName(String n) { name = n; }
    public String getName() { return name; }
    public boolean isMouseEntered() { return entered; }
    public boolean isMousePressed() { return pressed; }

    /** true if this is c or lies inside c */
    boolean isInside(GLComponent c) {
        for (GLComponent p = this; p != null; p = p.parent)
            if (p == c)
                return true;
        return false;
    }

    // appearance
    public void setBackground(Color c) {
        background = c;
        repaint();
    }

    public void setBackground(float r, float g, float b, float a) {
        setBackground(new Color(r, g, b, a));
    }

    public Color getBackground() { return background; }

    public void setForeground(Color c) {
        foreground = c;
        repaint();
    }

    public void setForeground(float r, float g, float b, float a) {
        setForeground(new Color(r, g, b, a));
    }

    /** the colour set, else the parent's, else black */
    public Color getForeground() {
        return foreground != null ? foreground : parent != null ? parent.getForeground() : Color.BLACK;
    }

    public void setFont(Font f) {
        font = f;
        repaint();
    }

    /** the font set, else the parent's, else DEFAULT_FONT */
    public Font getFont() {
        return font != null ? font : parent != null ? parent.getFont() : DEFAULT_FONT;
    }

    /** null: the parent's cursor */
    public void setCursor(Cursor c) {
        cursor = c;
        GLBasePanel root = getBasePanel();
        if (root != null)
            root.updateCursor();
    }

    Cursor getCursor() {
        return cursor != null || parent == null ? cursor : parent.getCursor();
    }

    public void setToolTipText(String text) {
        toolTipText = text;
        if (toolTip != null)
            toolTip.setToolTipText(text);
    }

    /** the tool tip, made through the factory at first need */
    private GLToolTip getToolTip() {
        if (toolTip == null && toolTipText != null) {
            toolTip = GLToolTipFactory.createToolTip(this);
            if (toolTip != null)
                toolTip.setToolTipText(toolTipText);
        }
        return toolTip;
    }

    public void setRenderer(GLRenderer r) {
        renderer = r;
        rendererCreated = true;
        repaint();
    }

    /** the renderer set, or else createRenderer() called lazily once */
    protected GLRenderer getRenderer() {
        if (!rendererCreated) {
            rendererCreated = true;
            renderer = createRenderer();
        }
        return renderer;
    }

    /** by default the renderer registered with GLRendererManager for this class or a superclass */
    protected GLRenderer createRenderer() {
        return GLRendererManager.createRenderer(this);
    }

    /** asks for a new frame; any thread */
    public void repaint() {
        GLCanvas c = getGLCanvas();
        if (c != null)
            c.repaint();
    }

    // tree / context
    public GLContainer getParent() { return parent; }

    void setParent(GLContainer p) { parent = p; }

    GLBasePanel getBasePanel() {
        GLComponent c = this;
        while (c.parent != null)
            c = c.parent;
        return c instanceof GLBasePanel ? (GLBasePanel)c : null;
    }

    public GLContext getGLContext() {
        GLBasePanel root = getBasePanel();
        return root != null ? root.getContext() : null;
    }

    public GLCanvas getGLCanvas() {
        GLBasePanel root = getBasePanel();
        return root != null ? root.getCanvas() : null;
    }

    protected GLImage getGLImage(String path) {
        return GLImageLoader.getGLImage(path);
    }

    // events
    public synchronized void addMouseListener(MouseListener l) {
        mouseListener = AWTEventMulticaster.add(mouseListener, l);
    }

    public synchronized void removeMouseListener(MouseListener l) {
        mouseListener = AWTEventMulticaster.remove(mouseListener, l);
    }

    public synchronized void addMouseMotionListener(MouseMotionListener l) {
        mouseMotionListener = AWTEventMulticaster.add(mouseMotionListener, l);
    }

    public synchronized void removeMouseMotionListener(MouseMotionListener l) {
        mouseMotionListener = AWTEventMulticaster.remove(mouseMotionListener, l);
    }

    public void setMouseEventEnabled(boolean b) { mouseEventEnabled = b; }
    public void setMouseMotionEventEnabled(boolean b) { mouseMotionEventEnabled = b; }

    /** whether the mouse stops at this component rather than passing to what lies beneath */
    boolean isMouseTarget() {
        return mouseEventEnabled || mouseMotionEventEnabled || mouseListener != null
            || mouseMotionListener != null;
    }

    public synchronized void addActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public synchronized void addGLComponentListener(GLComponentListener l) {
        GLComponentListener[] ls = new GLComponentListener[componentListeners.length + 1];
        System.arraycopy(componentListeners, 0, ls, 0, componentListeners.length);
        ls[componentListeners.length] = l;
        componentListeners = ls;
    }

    /** tells the action listeners, with this component as the source and its name as the command */
    protected void fireActionEvent() {
        fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, name));
    }

    protected void fireActionEvent(ActionEvent e) {
        ActionListener l = actionListener;
        if (l != null)
            l.actionPerformed(e);
    }

    /** the canvas event moved to this component's coordinates, for the AWT listeners */
    private MouseEvent toLocal(GLMouseEvent e, int id) {
        MouseEvent m = e.getMouseEvent();
        return new MouseEvent(m.getComponent(), id, m.getWhen(), m.getModifiersEx(), e.getX(), e.getY(),
                              m.getXOnScreen(), m.getYOnScreen(), e.getClickCount(), m.isPopupTrigger(),
                              e.getButton());
    }

    protected void mousePressedInternal(GLMouseEvent e) {
        if (toolTip != null)
            toolTip.hideToolTip();
        MouseListener l = mouseListener;
        if (l != null)
            l.mousePressed(toLocal(e, MouseEvent.MOUSE_PRESSED));
    }

    protected void mouseReleasedInternal(GLMouseEvent e) {
        MouseListener l = mouseListener;
        if (l != null)
            l.mouseReleased(toLocal(e, MouseEvent.MOUSE_RELEASED));
    }

    protected void mouseClickedInternal(GLMouseEvent e) {
        MouseListener l = mouseListener;
        if (l != null)
            l.mouseClicked(toLocal(e, MouseEvent.MOUSE_CLICKED));
    }

    protected void mouseEnteredInternal(GLMouseEvent e) {
        MouseListener l = mouseListener;
        if (l != null)
            l.mouseEntered(toLocal(e, MouseEvent.MOUSE_ENTERED));
        GLToolTip t = getToolTip();
        if (t != null) {
            t.setToolTipLocationHint(e.getX(), e.getY());
            t.showToolTip();
        }
    }

    protected void mouseExitedInternal(GLMouseEvent e) {
        MouseListener l = mouseListener;
        if (l != null)
            l.mouseExited(toLocal(e, MouseEvent.MOUSE_EXITED));
        if (toolTip != null)
            toolTip.hideToolTip();
    }

    /** passed on to the parent, so a scrolling container gets the wheel over its content */
    protected void mouseWheelMovedInternal(GLMouseEvent e) {
        if (parent != null)
            parent.mouseWheelMovedInternal(new GLMouseEvent(parent, e.getX() + x, e.getY() + y,
                                                            e.getMouseEvent()));
    }

    protected void mouseMovedInternal(GLMouseEvent e) {
        MouseMotionListener l = mouseMotionListener;
        if (l != null)
            l.mouseMoved(toLocal(e, MouseEvent.MOUSE_MOVED));
    }

    protected void mouseDraggedInternal(GLMouseEvent e) {
        MouseMotionListener l = mouseMotionListener;
        if (l != null)
            l.mouseDragged(toLocal(e, MouseEvent.MOUSE_DRAGGED));
    }

    // keyboard input, delivered to the focused component
    protected void keyPressedInternal(KeyEvent e) {}
    protected void keyReleasedInternal(KeyEvent e) {}
    protected void keyTypedInternal(KeyEvent e) {}

    // painting
    /** fills the background, if there is one */
    protected void prePaint(GLGraphics g) {
        if (background != null) {
            g.setColor(background);
            g.fillRect(0, 0, width, height);
        }
    }

    public void paint(GLGraphics g) {
        GLRenderer r = getRenderer();
        if (r != null)
            r.paint(this, g);
    }

    protected void postPaint(GLGraphics g) {}

    /** paints this component and what it holds, translated to its position */
    void paintTree(GLGraphics g) {
        if (!visible)
            return;
        GLComponent outer = g.enter(this, x, y);
        try {
            prePaint(g);
            g.reset();
            paint(g);
            g.reset();
            paintChildren(g);
            g.reset();
            postPaint(g);
        } finally {
            g.leave(outer);
        }
    }

    void paintChildren(GLGraphics g) {}
}
