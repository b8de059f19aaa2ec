/*
 * Draws a checkbox as an 11×11 grey square with a 9×9 inner fill in the background colour, centred
 * vertically. The check image is added only when the GLCheckbox state is true.
 */
package melnomex.v4.gui;

import java.awt.Color;

import sora.gl.GLCheckbox;
import sora.gl.GLComponent;
import sora.gl.GLGraphics;
import sora.gl.GLImage;
import sora.gl.GLImageLoader;
import sora.gl.renderer.GenericCheckboxRenderer;

public final class CheckboxRenderer extends GenericCheckboxRenderer {

	private static final GLImage CHECK_IMAGE =
		GLImageLoader.getGLImage("res/gui/checkbox.gif");

	protected void drawCheckbox(GLComponent component, GLGraphics g, Color background) {
		g.setColor(Color.GRAY);
		// y centres the box vertically; for example, a component height of 15 gives y = 2. The
		// cast below requires the component to be a GLCheckbox.
		int y = (component.getHeight() - 11) / 2;
		g.fillRect(0, y, 11, 11);
		g.setColor(background);
		g.fillRect(1, 1 + y, 9, 9);
		if (((GLCheckbox)component).getState()) {
			g.drawImage(CHECK_IMAGE, 2, 2 + y, 8, 8);
		}
	}

}
