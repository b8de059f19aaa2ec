/*
 * A non-focusable button that plays the shared entered sound and draws each of its four states the
 * same way. A translucent white fill covers the whole bounds, then a 1-px-inset rectangle is drawn
 * in the state's color, leaving a white frame.
 */
package melnomex.v4.gui;

import melnomex.v4.system.MelnoMexSound;

import java.awt.Color;

import sora.gl.GLButton;
import sora.gl.GLComponent;
import sora.gl.GLGraphics;
import sora.gl.renderer.GLButtonRenderer;

public final class FullScreenButton extends GLButton {

    private static final Color BORDER_COLOR = new Color(1, 1, 1, 0.8f);
    /**
     * Released and pressed share one hue and differ only in alpha: 0.75 for released, 1 for
     * pressed.
     */
    private static final Color RELEASED_COLOR = new Color(0.35f, 0.04f, 0.57f, 0.75f);
    private static final Color POINTED_COLOR = new Color(0.8f, 0.8f, 0.30f, 0.75f);
    private static final Color PRESSED_COLOR = new Color(0.35f, 0.04f, 0.57f, 1);
    private static final Color DISABLED_COLOR = new Color(0, 0, 0, 0.75f);

    public FullScreenButton() {
        setFocusable(false);
        setEnteredSound(MelnoMexSound.BUTTON_ENTERED);
        setRenderer(new GLButtonRenderer() {
            // For a 64x16 button, the inner fill is 62x14 at (1,1), leaving the 1-px border
            // visible on all sides.
            protected void drawReleased(GLComponent c, GLGraphics g) {
                g.setColor(BORDER_COLOR);
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
                g.setColor(RELEASED_COLOR);
                g.fillRect(1, 1, c.getWidth() - 2, c.getHeight() - 2);
            }

            protected void drawPointed(GLComponent c, GLGraphics g) {
                g.setColor(BORDER_COLOR);
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
                g.setColor(POINTED_COLOR);
                g.fillRect(1, 1, c.getWidth() - 2, c.getHeight() - 2);
            }

            protected void drawPressed(GLComponent c, GLGraphics g) {
                g.setColor(BORDER_COLOR);
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
                g.setColor(PRESSED_COLOR);
                g.fillRect(1, 1, c.getWidth() - 2, c.getHeight() - 2);
            }

            protected void drawDisabled(GLComponent c, GLGraphics g) {
                g.setColor(BORDER_COLOR);
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
                g.setColor(DISABLED_COLOR);
                g.fillRect(1, 1, c.getWidth() - 2, c.getHeight() - 2);
            }
        });
    }

}
