/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.awt.*;
import java.awt.image.BufferedImage;

/**
 * Text drawn with Java2D into a texture: a box of the text's size plus the gap on each side,
 * filled with the background and outlined with the border colour when these are set. Lines are
 * split at '\n' and aligned 0 = centre, 1 = left, 2 = right. The texture is made again only
 * after a setting has changed.
 */
public class TextUtil {
    private String text = "";
    private Font font = GLComponent.DEFAULT_FONT;
    private Color color = Color.BLACK, background, borderColor;
    private boolean antialias = true;
    private int alignment, gapX, gapY, offsetX, offsetY;
    private int boxWidth, boxHeight;
    private GLImage glImage;
    private boolean changed = true;

    public TextUtil() {}

    private void change(Object old, Object now) {
        if (old == null ? now != null : !old.equals(now))
            changed = true;
    }

    public synchronized void setText(String t) {
        if (t == null)
            t = "";
        change(text, t);
        text = t;
    }

    public synchronized void setFont(Font f) {
        change(font, f);
        font = f;
    }

    public synchronized void setColor(Color c) {
        change(color, c);
        color = c;
    }

    public synchronized void setBackground(Color c) {
        change(background, c);
        background = c;
    }

    public synchronized void setBorderColor(Color c) {
        change(borderColor, c);
        borderColor = c;
    }

    public synchronized void setAntialiasEnabled(boolean b) {
        changed |= antialias != b;
        antialias = b;
    }

    public synchronized void setAlignment(int a) {
        changed |= alignment != a;
        alignment = a;
    }

    public synchronized void setGap(int gx, int gy) {
        changed |= gapX != gx || gapY != gy;
        gapX = gx;
        gapY = gy;
    }

    /** moves the box from where drawText(g, c) puts it */
    public synchronized void setOffset(int dx, int dy) {
        offsetX = dx;
        offsetY = dy;
    }

    public synchronized int getWidth() {
        render();
        return boxWidth;
    }

    public synchronized int getHeight() {
        render();
        return boxHeight;
    }

    /** the box; its texture is the image size rounded up to powers of two */
    public synchronized GLImage getGLImage() {
        render();
        return glImage;
    }

    private static FontMetrics getFontMetrics(Font f, boolean antialias) {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        hint(g, antialias);
        FontMetrics m = g.getFontMetrics(f);
        g.dispose();
        return m;
    }

    private static void hint(Graphics2D g, boolean antialias) {
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antialias
                           ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    private void render() {
        if (!changed)
            return;
        changed = false;
        String[] lines = text.split("\n", -1);
        FontMetrics m = getFontMetrics(font, antialias);
        int textWidth = 0;
        for (int i = 0; i < lines.length; i++)
            textWidth = Math.max(textWidth, m.stringWidth(lines[i]));
        boxWidth = textWidth + 2 * gapX;
        boxHeight = (text.length() == 0 ? 0 : lines.length * m.getHeight()) + 2 * gapY;
        if (glImage != null)
            glImage.dispose();
        BufferedImage image = GLImage.createBufferedImage(GLImage.powerOfTwo(boxWidth),
                                                          GLImage.powerOfTwo(boxHeight), true);
        Graphics2D g = image.createGraphics();
        hint(g, antialias);
        if (background != null) {
            g.setColor(background);
            g.fillRect(0, 0, boxWidth, boxHeight);
        }
        if (borderColor != null) {
            g.setColor(borderColor);
            g.drawRect(0, 0, boxWidth - 1, boxHeight - 1);
        }
        g.setFont(font);
        g.setColor(color);
        for (int i = 0; i < lines.length; i++) {
            int w = m.stringWidth(lines[i]);
            int x = alignment == 1 ? gapX : alignment == 2 ? boxWidth - gapX - w : (boxWidth - w) / 2;
            g.drawString(lines[i], x, gapY + i * m.getHeight() + m.getAscent());
        }
        g.dispose();
        glImage = new GLImage(image, boxWidth, boxHeight, true);
    }

    /** the box with its top-left at (x,y) */
    public void drawText(GLGraphics g, int x, int y) {
        GLImage image = getGLImage();
        g.setColor(Color.WHITE);
        g.drawImage(image, x, y, image.getTextureWidth(), image.getTextureHeight());
    }

    /** the box inside c (g being at c's top-left): aligned across, centred down, then offset */
    public void drawText(GLGraphics g, GLComponent c) {
        int w, h, dx, dy, a;
        synchronized (this) {
            w = getWidth();
            h = getHeight();
            dx = offsetX;
            dy = offsetY;
            a = alignment;
        }
        int x = a == 1 ? 0 : a == 2 ? c.getWidth() - w : (c.getWidth() - w) / 2;
        drawText(g, x + dx, (c.getHeight() - h) / 2 + dy);
    }
}
