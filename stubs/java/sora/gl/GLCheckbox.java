/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.awt.event.MouseEvent;
import sora.gl.event.GLMouseEvent;
import sora.gl.renderer.GLRenderer;
import sora.gl.renderer.GenericCheckboxRenderer;

/** A check box: its renderer draws the box, the label is drawn to its right; a click toggles it. */
public class GLCheckbox extends GLComponent {
    private final TextUtil label = new TextUtil();
    private boolean state, armed;

    public GLCheckbox(String text, boolean state) {
        this.state = state;
        label.setText(text);
        label.setAlignment(1);
        label.setOffset(15, 0);
        setMouseEventEnabled(true);
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean b) {
        state = b;
        repaint();
    }

    public void setAntialiasEnabled(boolean b) {
        label.setAntialiasEnabled(b);
        repaint();
    }

    protected GLRenderer createRenderer() {
        GLRenderer r = super.createRenderer();
        return r != null ? r : new GenericCheckboxRenderer();
    }

    public void paint(GLGraphics g) {
        super.paint(g);
        label.setFont(getFont());
        label.setColor(getForeground());
        label.drawText(g, this);
    }

    protected void mousePressedInternal(GLMouseEvent e) {
        super.mousePressedInternal(e);
        armed = isEnabled() && e.getButton() == MouseEvent.BUTTON1;
    }

    protected void mouseReleasedInternal(GLMouseEvent e) {
        super.mouseReleasedInternal(e);
        if (armed && e.getX() >= 0 && e.getY() >= 0 && e.getX() < width && e.getY() < height) {
            setState(!state);
        }
        armed = false;
    }
}
