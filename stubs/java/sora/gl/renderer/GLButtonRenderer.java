/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl.renderer;

import sora.gl.GLComponent;
import sora.gl.GLGraphics;

public abstract class GLButtonRenderer extends GLRenderer {
    protected void doPaint(GLComponent c, GLGraphics g) {
        if (!c.isEnabled()) {
            drawDisabled(c, g);
        } else if (c.isMouseEntered()) {
            if (c.isMousePressed()) drawPressed(c, g); else drawPointed(c, g);
        } else {
            drawReleased(c, g);
        }
    }

    protected abstract void drawReleased(GLComponent c, GLGraphics g);
    protected abstract void drawPointed(GLComponent c, GLGraphics g);
    protected abstract void drawPressed(GLComponent c, GLGraphics g);
    protected abstract void drawDisabled(GLComponent c, GLGraphics g);
}
