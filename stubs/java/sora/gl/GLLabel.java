/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.awt.Color;

/**
 * A text label, possibly multi-line; alignment 0 centre, 1 left, 2 right.
 * Transparent to the mouse unless setMouseEventEnabled(true).
 */
public class GLLabel extends GLComponent {
    private final TextUtil textUtil = new TextUtil();
    private TextUtil shadowUtil;
    private Color shadowColor;
    private String text = "";
    private int alignment, offsetX, offsetY;
    private boolean antialias = true;

    public GLLabel() {
        this("", 0);
    }

    public GLLabel(String text) {
        this(text, 0);
    }

    public GLLabel(String text, int alignment) {
        setMouseEventEnabled(false);
        setText(text);
        setAlignment(alignment);
    }

    public void setText(String t) {
        text = t != null ? t : "";
        textUtil.setText(text);
        if (shadowUtil != null) shadowUtil.setText(text);
        repaint();
    }

    public void setAlignment(int a) {
        alignment = a;
        textUtil.setAlignment(a);
        if (shadowUtil != null) shadowUtil.setAlignment(a);
        repaint();
    }

    public void setTextOffset(int dx, int dy) {
        offsetX = dx;
        offsetY = dy;
        textUtil.setOffset(dx, dy);
        if (shadowUtil != null) shadowUtil.setOffset(dx + 1, dy + 1);
        repaint();
    }

    /** a drop shadow one pixel down and right of the text */
    public void setShadowColor(Color c) {
        shadowColor = c;
        if (c != null && shadowUtil == null) {
            shadowUtil = new TextUtil();
            shadowUtil.setText(text);
            shadowUtil.setAlignment(alignment);
            shadowUtil.setOffset(offsetX + 1, offsetY + 1);
            shadowUtil.setAntialiasEnabled(antialias);
        }
        repaint();
    }

    public void setAntialiasEnabled(boolean b) {
        antialias = b;
        textUtil.setAntialiasEnabled(b);
        if (shadowUtil != null) shadowUtil.setAntialiasEnabled(b);
        repaint();
    }

    public void paint(GLGraphics g) {
        if (text.length() == 0) return;
        if (shadowColor != null) {
            shadowUtil.setFont(getFont());
            shadowUtil.setColor(shadowColor);
            shadowUtil.drawText(g, this);
        }
        textUtil.setFont(getFont());
        textUtil.setColor(getForeground());
        textUtil.drawText(g, this);
    }
}
