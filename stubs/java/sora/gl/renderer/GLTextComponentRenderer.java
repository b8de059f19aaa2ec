/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl.renderer;

import java.awt.*;
import sora.gl.GLComponent;
import sora.gl.GLGraphics;
import sora.gl.GLTextComponent;
import sora.gl.TextUtil;

/** Paints a text component: selection, text, caret and border (its background is the component's). */
public class GLTextComponentRenderer extends GLRenderer {
    private static final Color SELECTION = new Color(0.2f, 0.4f, 0.9f, 0.6f);
    private final TextUtil textUtil;

    /** composedTextUtil would hold input-method composition text, which this stand-in does not take */
    public GLTextComponentRenderer(TextUtil textUtil, TextUtil composedTextUtil) {
        this.textUtil = textUtil;
    }

    protected void doPaint(GLComponent c, GLGraphics g) {
        GLTextComponent t = (GLTextComponent) c;
        Rectangle r = t.getSelectionBounds();
        if (r != null) {
            g.setColor(SELECTION);
            g.fillRect(r.x, r.y, r.width, r.height);
        }
        Point p = t.getTextLocation();
        textUtil.drawText(g, p.x, p.y);
        r = t.getCaretBounds();
        if (r != null && t.getCaretColor() != null) {
            g.setColor(t.getCaretColor());
            g.fillRect(r.x, r.y, r.width, r.height);
        }
        drawBorder(c, g);
    }

    protected void drawBorder(GLComponent c, GLGraphics g) {
        Color b = ((GLTextComponent) c).getBorderColor();
        if (b == null) return;
        int w = c.getWidth(), h = c.getHeight();
        g.setColor(b);
        g.fillRect(0, 0, w, 1);
        g.fillRect(0, h - 1, w, 1);
        g.fillRect(0, 1, 1, h - 2);
        g.fillRect(w - 1, 1, 1, h - 2);
    }
}
