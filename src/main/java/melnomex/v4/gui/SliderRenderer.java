/*
 * Paints a GLSlider as a two-pixel groove, a black column just left of centre beside a white one,
 * with a knob image on top. The image swaps while the mouse is over the knob.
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
 * スライダー用のレンダラ
 * 
 *
 */

public final class SliderRenderer extends GLRenderer {
	private static final GLImage IMAGE_0 = GLImageLoader.getGLImage(
			"res/gui/slider_knob_0.png");
	private static final GLImage IMAGE_1 = GLImageLoader.getGLImage(
			"res/gui/slider_knob_1.png");
	
	protected void doPaint(GLComponent component, GLGraphics graphics) {
		GLSlider slider = (GLSlider)component;
		int width = slider.getWidth();
		int height = slider.getHeight();
		int position = slider.getPosition();
		int visibleAmount = slider.getVisibleAmount();
		GLImage image = slider.isMouseInKnob() ? IMAGE_1 : IMAGE_0;
		// The groove is inset by half the knob length at each end. For example, height 100 and
		// visible amount 20 give a groove from y = 10 to y = 90.
		int trackTop = visibleAmount / 2;
		graphics.setColor(Color.BLACK);
		graphics.fillRect(width / 2 - 1, trackTop, 1, height - visibleAmount);
		graphics.setColor(Color.WHITE);
		graphics.fillRect(width / 2, trackTop, 1, height - visibleAmount);
		// The knob is drawn 16 pixels wide and visibleAmount tall, starting at the slider's
		// position.
		graphics.drawImage(image, 0, position, 16, visibleAmount);
	}
}
