/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl.renderer;

import sora.gl.GLComponent;
import sora.gl.GLGraphics;

/** Paints components; shared between components, so it keeps no state of one. */
public abstract class GLRenderer {
    /** called by GLComponent.paint, with g at the component's top-left */
    public void paint(GLComponent c, GLGraphics g) { doPaint(c, g); }
    protected abstract void doPaint(GLComponent c, GLGraphics g);
}
