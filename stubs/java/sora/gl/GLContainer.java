/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A component holding others, painted in the order they were added. The child list may be changed
 * from any thread: every change makes a new array, and painting and input read the array they got.
 */
public class GLContainer extends GLComponent {
    private static final Object TREE_LOCK = new Object();
    private static final GLComponent[] NONE = new GLComponent[0];
    private volatile GLComponent[] children = NONE;
    private GLLayoutManager layout;
    private volatile boolean valid = true;

    public GLContainer() {}

    public void add(GLComponent c) {
        GLContainer old = c.getParent();
        if (old != null)
            old.remove(c);
        synchronized (TREE_LOCK) {
            GLComponent[] a = new GLComponent[children.length + 1];
            System.arraycopy(children, 0, a, 0, children.length);
            a[children.length] = c;
            c.setParent(this);
            children = a;
        }
        invalidate();
        repaint();
    }

    public void remove(GLComponent c) {
        GLContext context = getGLContext();
        synchronized (TREE_LOCK) {
            int i = indexOf(c);
            if (i < 0)
                return;
            GLComponent[] a = new GLComponent[children.length - 1];
            System.arraycopy(children, 0, a, 0, i);
            System.arraycopy(children, i + 1, a, i, a.length - i);
            children = a;
        }
        lostComponent(context, c);
        c.setParent(null);
        invalidate();
        repaint();
    }

    public void removeAll() {
        GLComponent[] a = children;
        for (int i = 0; i < a.length; i++)
            remove(a[i]);
    }

    public int indexOf(GLComponent c) {
        GLComponent[] a = children;
        for (int i = 0; i < a.length; i++)
            if (a[i] == c)
                return i;
        return -1;
    }

    public int getGLComponentCount() { return children.length; }
    public GLComponent getGLComponent(int i) { return children[i]; }

    /** the children at this moment, in painting order */
    GLComponent[] getChildren() { return children; }

    public void setLayout(GLLayoutManager m) {
        layout = m;
        invalidate();
        repaint();
    }

    /** lays the children out now */
    public void doLayout() {
        valid = true;
        GLLayoutManager m = layout;
        if (m != null)
            m.layoutContainer(this);
    }

    void invalidate() { valid = false; }

    public void sort(Comparator c) {
        synchronized (TREE_LOCK) {
            GLComponent[] a = children.clone();
            Arrays.sort(a, c);
            children = a;
        }
        repaint();
    }

    void paintChildren(GLGraphics g) {
        GLComponent[] a = children;
        for (int i = 0; i < a.length; i++)
            a[i].paintTree(g);
    }

    void paintTree(GLGraphics g) {
        if (!valid && visible)
            doLayout();
        super.paintTree(g);
    }

    /** the topmost visible component at (px,py) in the parent's coordinates that takes the mouse */
    GLComponent findMouseTarget(int px, int py) {
        if (!visible || !contains(px - getX(), py - getY()))
            return null;
        GLComponent[] a = children;
        for (int i = a.length - 1; i >= 0; i--) {
            GLComponent c = a[i].findMouseTarget(px - getX(), py - getY());
            if (c != null)
                return c;
        }
        return isMouseTarget() ? this : null;
    }

    /** forgets modality and focus inside c, which was hidden or taken out of the tree */
    static void lostComponent(GLContext context, GLComponent c) {
        if (context == null)
            return;
        GLComponent m = context.getModalComponent();
        if (m != null && m.isInside(c))
            context.setModalComponent(null);
        GLComponent f = context.getFocusedComponent();
        if (f != null && f.isInside(c))
            context.setFocusedComponent(null);
    }
}
