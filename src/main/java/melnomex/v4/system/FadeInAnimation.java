/*
 * Grows a circle stencil centred on the target. reset() sets the radius to 8, each step adds 16,
 * and the animation is alive while the radius is at most three-quarters of the height.
 */
package melnomex.v4.system;

import sora.gl.GLComponent;
import sora.gl.GLGraphics;

public class FadeInAnimation extends StencilAnimation {


	private GLComponent target;
	private int radius;

	public FadeInAnimation(GLComponent target) {
		this.target = target;
	}

	public void reset() {
		radius = 8;
	}

	public void step() {
		radius += 16;
	}

	public void drawStencil(GLGraphics g) {
		g.fillCircle(target.getWidth()/2, target.getHeight()/2, radius, 36);
	}

	public boolean isAlive() {
		// A height of 480 gives a limit of 360, which is reached after 22 steps (8 + 22 × 16).
		return radius <= target.getHeight()*3/4;
	}

}
