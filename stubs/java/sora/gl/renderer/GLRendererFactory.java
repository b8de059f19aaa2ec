/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl.renderer;

import sora.gl.GLComponent;

public interface GLRendererFactory {
    GLRenderer createRenderer(GLComponent component);
}
