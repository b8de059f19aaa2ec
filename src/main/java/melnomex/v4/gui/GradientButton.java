/*
 * When the class loads, registers a renderer factory so every GradientButton draws two gradients
 * that meet at a state color in the middle, with its text drawn on top. The constructors set dark
 * text, a gray or given background, the bold font and the entered sound, and turn text
 * antialiasing off except on Mac.
 */
package melnomex.v4.gui;

import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.MelnoMexSound;

import java.awt.Color;

import sora.gl.GLComponent;
import sora.gl.GLGraphics;
import sora.gl.GenericButton;
import sora.gl.renderer.GLButtonRenderer;
import sora.gl.renderer.GLRenderer;
import sora.gl.renderer.GLRendererFactory;
import sora.gl.renderer.GLRendererManager;

public final class GradientButton extends GenericButton {

    private static final Color DEFAULT_TEXT_COLOR = new Color(32, 32, 32);
    private static final Color DEFAULT_BACKGROUND = new Color(130, 130, 130);

    static {
        // The static block runs before the first instance is built, so the factory is registered
        // before any GradientButton needs a renderer.
        GLRendererManager.setFactory(GradientButton.class, new GLRendererFactory() {
            public GLRenderer createRenderer(GLComponent component) {
                return new GLButtonRenderer() {
                    protected void drawReleased(GLComponent c, GLGraphics g) {
                        // A released button shows cyan when it owns focus and white otherwise; the
                        // other states use fixed colors.
                        drawButton(c, g, c.isFocusOwner() ? Color.CYAN : Color.WHITE);
                    }

                    protected void drawPointed(GLComponent c, GLGraphics g) {
                        drawButton(c, g, Color.GREEN);
                    }

                    protected void drawPressed(GLComponent c, GLGraphics g) {
                        drawButton(c, g, Color.YELLOW);
                    }

                    protected void drawDisabled(GLComponent c, GLGraphics g) {
                        drawButton(c, g, Color.BLACK);
                    }

                    // The color order is reversed between the halves, so the state color meets
                    // itself at the seam. h2 rounds down, so an odd height such as 17 gives an
                    // 8-px top half and a 9-px bottom half.
                    private void drawButton(GLComponent c, GLGraphics g, Color color) {
                        GradientButton button = (GradientButton)c;
                        int h2 = c.getHeight() / 2;
                        g.fillGradientRect(0, 0, c.getWidth(), h2, button.getBackground(), color, true);
                        g.fillGradientRect(0, h2, c.getWidth(), c.getHeight() - h2, color, button.getBackground(), true);
                        button.textUtil.drawText(g, c);
                    }
                };
            }
        });
    }

    /**
     * Uses the default gray background of (130, 130, 130).
     */
    public GradientButton(String text) {
        this(text, DEFAULT_BACKGROUND);
    }

    public GradientButton(String text, Color background) {
        super(text);

        if (!MelnoMexDefs.OS_MAC) {
            textUtil.setAntialiasEnabled(false);
        }
        setForeground(DEFAULT_TEXT_COLOR);
        setBackground(background);
        setFont(MelnoMexDefs.FONT_BOLD);
        setEnteredSound(MelnoMexSound.BUTTON_ENTERED);
    }

}
