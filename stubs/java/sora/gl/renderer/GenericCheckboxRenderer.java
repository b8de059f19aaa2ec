/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl.renderer;

import java.awt.Color;
import sora.gl.GLCheckbox;
import sora.gl.GLComponent;
import sora.gl.GLGraphics;

/** Draws the box of a GLCheckbox (the check box paints its own label to the right of it). */
public class GenericCheckboxRenderer extends GLRenderer {
    private static final Color POINTED_BOX = new Color(1.0f, 1.0f, 0.75f);

    public GenericCheckboxRenderer() {}

    protected void doPaint(GLComponent c, GLGraphics g) {
        drawCheckbox(c, g, c.isMouseEntered() ? POINTED_BOX : Color.WHITE);
    }

    protected void drawCheckbox(GLComponent c, GLGraphics g, Color background) {
        int y = (c.getHeight() - 11) / 2;
        g.setColor(Color.GRAY);
        g.fillRect(0, y, 11, 11);
        g.setColor(background);
        g.fillRect(1, y + 1, 9, 9);
        if (((GLCheckbox) c).getState()) {
            g.setColor(Color.BLACK);
            g.fillRect(3, y + 3, 5, 5);
        }
    }
}
