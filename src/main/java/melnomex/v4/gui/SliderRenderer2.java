/*
 * An alternative slider look: a translucent grey fill over the whole slider, with the knob image
 * drawn at the slider position, 16 wide and visibleAmount tall.
 */
package melnomex.v4.gui;

import java.awt.Color;

import sora.gl.GLComponent;
import sora.gl.GLGraphics;
import sora.gl.GLImage;
import sora.gl.GLImageLoader;
import sora.gl.GLSlider;
import sora.gl.renderer.GLRenderer;

/**
 * スライダー用の2つめのレンダラ
 * 
 *
 */

public final class SliderRenderer2 extends GLRenderer {
	private static final GLImage KNOB = GLImageLoader.getGLImage(
			"res/gui/slider2_knob.png");
	private static final Color BACKGROUND = new Color(0.3f, 0.3f, 0.3f, 0.3f);
	private static final Color KNOB_COLOR = new Color(1.0f, 1.0f, 1.0f, 0.7f);
	
	protected void doPaint(GLComponent component, GLGraphics graphics) {
		GLSlider slider = (GLSlider)component;
		graphics.setColor(BACKGROUND);
		graphics.fillRect(0, 0, slider.getWidth(), slider.getHeight());
		// The colour set just before drawImage is full white while the mouse is over the knob and
		// 70% white otherwise.
		graphics.setColor(slider.isMouseInKnob() ? Color.WHITE : KNOB_COLOR);
		graphics.drawImage(KNOB, 0, slider.getPosition(), 16,
				slider.getVisibleAmount());
	}
}
