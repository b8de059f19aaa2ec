/*
 * Contract for a scene animation: init when selected, step once per frame, drawScene to render.
 */
package melnomex.v4.system;

import sora.gl.GLGraphics;

public interface Animation {
	public void init();
	public void step();
	public void drawScene(GLGraphics g);
}
