/*
 * Supplies a window base with a 12-pixel gradient title bar, a small close button and no minimize
 * button. Dragging is limited to the title bar strip. The close button only hides the window
 * through setVisible(false). Auto-windowing is refused while the system runs full screen and is
 * otherwise left to GLWindow.
 */
package melnomex.v4.gui;

import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sora.gl.GLButton;
import sora.gl.GLComponent;
import sora.gl.GLGraphics;
import sora.gl.GLImage;
import sora.gl.GLImageLoader;
import sora.gl.GLWindow;
import sora.gl.renderer.GLButtonRenderer;
import sora.gl.renderer.GLRenderer;

/*
 * IP Window
 *
 */
public class IPWindow extends GLWindow
{
    private static final Color TITLE_BAR_COLOR_0 = new Color(60, 145, 255);
    private static final Color TITLE_BAR_COLOR_1 = new Color(0.0f, 0.2f, 0.2f, 1.0f);
    
    
    /**
     * Shared by the title-bar renderer and isPickingArea, so changing it moves the painted bar and
     * the draggable strip together.
     */
    private static final int TITLE_BAR_HEIGHT = 12;
    
    /**
     * タイトルバーのレンダラ
     */
    protected static final GLRenderer TITLE_BAR_RENDERER = new GLRenderer()
    {
        protected void doPaint(GLComponent window, GLGraphics g)
        {
            // The bar spans the full window width at a fixed 12-pixel height and blends between
            // the two title colors.
            g.fillGradientRect(0, 0, window.getWidth(), TITLE_BAR_HEIGHT,
                               TITLE_BAR_COLOR_0, TITLE_BAR_COLOR_1, true);
        }
    };
    
    /**
     * 閉じるボタンを生成する
     */
    protected GLButton createCloseButton()
    {
        GLButton button = new GLButton();
        button.setSize(8, 8);
        button.setFocusable(false);
        // Entering plays the hover sound and releasing plays the cancel sound; the 8x8 size
        // matches the cross image drawn by the renderer.
        button.setEnteredSound(MelnoMexSound.BUTTON_ENTERED);
        button.setReleasedSound(MelnoMexSound.CANCEL);
        button.setRenderer(createCloseButtonRenderer());
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Closing only hides the window, so it keeps its state and can be shown again.
                setVisible(false);
            }
        });
        return button;
    }
    
    /**
     * 閉じるボタンのレンダラを生成します。
     */
    protected GLRenderer createCloseButtonRenderer()
    {
        // The image and both highlight colors are created once per renderer and captured by the
        // anonymous class.
        final GLImage close = GLImageLoader.getGLImage("res/gui/cross.png");
        final Color pointedColor = new Color(80, 165, 255);
        final Color pressedColor = new Color(0.3f, 0.3f, 0.3f, 1.0f);
        
        return new GLButtonRenderer()
        {
            protected void drawReleased(GLComponent button, GLGraphics g)
            {
                drawButton(button, g);
            }
            
            protected void drawPointed(GLComponent button, GLGraphics g)
            {
                drawButton(button, g);
            }
            
            protected void drawPressed(GLComponent button, GLGraphics g)
            {
                drawButton(button, g);
            }
            
            protected void drawDisabled(GLComponent button, GLGraphics g)
            {
                drawButton(button, g);
            }
            
            private void drawButton(GLComponent button, GLGraphics g)
            {
                // All four button states route here, so the look depends only on the live mouse
                // state. There is no fill when the pointer is outside, the pressed color while
                // pressed inside and the pointed color while merely hovering.
                if (button.isMouseEntered())
                {
                    g.setColor(button.isMousePressed() ? pressedColor : pointedColor);
                    g.fillRect(0, 0, button.getWidth(), button.getHeight());
                }
                // The color is reset to white before the cross is drawn at the top-left, whatever
                // highlight fill was just painted.
                g.setColor(Color.WHITE);
                g.drawImage(close, 0, 0, 8, 8);
            }
        };
    }
    
    /**
     * 最小化ボタンを生成する
     */
    protected GLButton createIconifyButton()
    {
        // Returns null in place of a minimize button.
        return null;
    }
    
    /**
     * 自動窓化を許諾するかどうかを返します。
     * フルスクリーン時は常にfalse を返します。
     */
    public boolean isAutoWindowable()
    {
        return MelnoMexSystem.INSTANCE.isFullScreen() ? false : super.isAutoWindowable();
    }
    
    /**
     * ウインドウ移動可能領域の定義。
     * @param	x	X 座標
     * @param	y	Y 座標
     */
    protected boolean isPickingArea(int x, int y)
    {
        // Only points above the 12-pixel title bar line count as a drag area; the x coordinate is
        // ignored.
        return y < TITLE_BAR_HEIGHT;
    }
}
