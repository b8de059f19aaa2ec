/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.awt.Color;

public class GLGraphicsUtil {
    /** a shadow of size px to the right of and below the component being painted */
    public static void drawShadow(GLGraphics g, Color c, int size) {
        GLComponent p = g.getComponent();
        int w = p.getWidth(), h = p.getHeight();
        g.setColor(c);
        g.fillRect(w, size, size, h);
        g.fillRect(size, h, w - size, size);
    }
}
