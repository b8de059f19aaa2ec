/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.*;
import javax.swing.event.MouseInputAdapter;
import sora.gl.event.GLMouseEvent;

/**
 * An internal window: a title bar of the title height at the top and, below it, the content the
 * window's callers add and size. setSize(w,h) gives the content size; the window itself is
 * titleHeight taller. Dragged by its picking area, resized through setSize while isResizing.
 * Auto-windowing into a native window is only a flag here: getWindow() stays null.
 */
public class GLWindow extends GLContainer {
    private static final Color TITLE_COLOR = new Color(0.2f, 0.3f, 0.6f, 1.0f);
    protected int prevX, prevY;
    protected boolean isResizing;
    private final GLContainer content = new GLContainer();
    private GLContainer titleBar;
    private int titleHeight = 16;
    private boolean dragging, autoWindowable;

    public GLWindow() {
        setMouseEventEnabled(true);
        setMouseMotionEventEnabled(true);
        content.setMouseEventEnabled(false);
        super.add(content);
        titleBar = createTitleBar();
        if (titleBar != null) {
            // the title bar may take the mouse itself, so it hands drags on to the window
            MouseInputAdapter drag = new MouseInputAdapter() {
                public void mousePressed(MouseEvent e) { startDrag(e.getX(), e.getY()); }
                public void mouseDragged(MouseEvent e) { drag(e.getX(), e.getY()); }
                public void mouseReleased(MouseEvent e) { dragging = false; }
            };
            titleBar.addMouseListener(drag);
            titleBar.addMouseMotionListener(drag);
            super.add(titleBar);
        }
    }

    /** content goes below the title bar */
    public void add(GLComponent c) {
        content.add(c);
    }

    public void setSize(int w, int h) {
        super.setSize(w, h + titleHeight);
        if (content == null) return;
        content.setBounds(0, titleHeight, w, h);
        if (titleBar != null) titleBar.setBounds(0, 0, w, titleHeight);
    }

    public void setTitleHeight(int h) {
        int contentHeight = Math.max(0, height - titleHeight);
        titleHeight = h;
        setSize(width, contentHeight);
    }

    protected GLContainer createTitleBar() {
        final GLButton close = createCloseButton();
        final GLButton iconify = createIconifyButton();
        GLContainer bar = new GLContainer();
        bar.setBackground(TITLE_COLOR);
        if (close != null) bar.add(close);
        if (iconify != null) bar.add(iconify);
        bar.setLayout(new GLLayoutManager() {
            public void layoutContainer(GLContainer c) {
                int x = c.getWidth();
                if (close != null) close.setLocation(x -= close.getWidth() + 2, 2);
                if (iconify != null) iconify.setLocation(x - iconify.getWidth() - 2, 2);
            }
        });
        return bar;
    }

    /** closing hides the window */
    protected GLButton createCloseButton() {
        GLButton b = new GLButton();
        b.setSize(8, 8);
        b.setFocusable(false);
        b.setBackground(Color.WHITE);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        return b;
    }

    protected GLButton createIconifyButton() {
        return null;
    }

    public boolean isAutoWindowable() { return autoWindowable; }
    public void setAutoWindowable(boolean b) { autoWindowable = b; }
    public Window getWindow() { return null; }
    public void backToGLContainer() {}
    public boolean isResizable() { return true; }

    protected boolean isPickingArea(int x, int y) {
        return y < titleHeight;
    }

    private void startDrag(int x, int y) {
        if (isPickingArea(x, y)) {
            dragging = true;
            prevX = x;
            prevY = y;
        }
    }

    /** x and y are local; the point pressed stays under the mouse while the window moves */
    private void drag(int x, int y) {
        if (isResizing) {
            setSize(width + x - prevX, height - titleHeight + y - prevY);
            prevX = x;
            prevY = y;
        } else if (dragging) {
            setLocation(getX() + x - prevX, getY() + y - prevY);
        }
    }

    protected void mousePressedInternal(GLMouseEvent e) {
        super.mousePressedInternal(e);
        startDrag(e.getX(), e.getY());
    }

    protected void mouseDraggedInternal(GLMouseEvent e) {
        super.mouseDraggedInternal(e);
        drag(e.getX(), e.getY());
    }

    protected void mouseReleasedInternal(GLMouseEvent e) {
        super.mouseReleasedInternal(e);
        dragging = false;
        isResizing = false;
    }
}
