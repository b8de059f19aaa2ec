/*
 * Builds a non-focusable image button with hover and press sounds. Its renderer draws the held
 * image shifted by one pixel to show state: up-left when pointed, down-right when pressed, and
 * grey-tinted when disabled. The path constructors load the image themselves, and the one-argument
 * form uses a default size of 28 by 28.
 */
package melnomex.v4.gui;

import melnomex.v4.system.MelnoMexSound;

import java.awt.Color;

import sora.gl.GLButton;
import sora.gl.GLComponent;
import sora.gl.GLGraphics;
import sora.gl.GLImage;
import sora.gl.GLImageLoader;
import sora.gl.renderer.GLButtonRenderer;

/*
 * ImageButton
 *
 */
public class ImageButton extends GLButton
{
    protected GLImage image;
    
    /**
     * Color used for the disabled state; released, pointed and pressed all draw in white.
     */
    public static final Color COLOR_DISABLED = new Color(0.65f, 0.65f, 0.65f, 1.0f);
    
    public ImageButton(String path)
    {
        // Defaults to a 28x28 button.
        this(path, 28, 28);
    }
    
    public ImageButton(String path, int w, int h)
    {
        // Loads the image from the path and delegates, so every constructor ends in the same
        // setup.
        this(GLImageLoader.getGLImage(path), w, h);
    }
    
    public ImageButton(GLImage image, int w, int h)
    {
        this.image = image;
        setFocusable(false);
        setSize(w, h);
        setEnteredSound(MelnoMexSound.BUTTON_ENTERED);
        setPressedSound(MelnoMexSound.BUTTON_PRESSED);
        setRenderer(createRenderer());
    }
    
    protected GLButtonRenderer createRenderer()
    {
        return new GLButtonRenderer()
        {
            protected void drawReleased(GLComponent button, GLGraphics g)
            {
                drawButton(button, g, Color.WHITE, 0, 0);
            }
            
            protected void drawPointed(GLComponent button, GLGraphics g)
            {
                drawButton(button, g, Color.WHITE, -1, -1);
            }
            
            protected void drawPressed(GLComponent button, GLGraphics g)
            {
                drawButton(button, g, Color.WHITE, 1, 1);
            }
            
            protected void drawDisabled(GLComponent button, GLGraphics g)
            {
                drawButton(button, g, COLOR_DISABLED, 0, 0);
            }
            
            private void drawButton(GLComponent button, GLGraphics g, Color c, int offsetX, int offsetY)
            {
                g.setColor(c);
                // The image is drawn at its texture size, which is independent of the button size
                // set in the constructor.
                g.drawImage(image, offsetX, offsetY,
                            image.getTextureWidth(),
                            image.getTextureHeight());
            }
        };
    }
    
    /**
     * ボタンのイメージを変更する
     * @param	image	新しい画像
     */
    public void setImage(GLImage image)
    {
        // The renderer reads this field on every paint, so the new image appears at the next
        // repaint without a new renderer.
        this.image = image;
    }
}
