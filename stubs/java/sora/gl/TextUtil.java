/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.applet.AudioClip;
import java.nio.ByteBuffer;
import java.util.Comparator;
import javax.media.opengl.*;
import javax.media.opengl.glu.GLU;
import sora.gl.*;
import sora.gl.event.*;
import sora.gl.renderer.*;

public class TextUtil {
    public TextUtil() {}
    public void setText(String t) {}
    public void setFont(Font f) {}
    public void setColor(Color c) {}
    public void setBackground(Color c) {}
    public void setBorderColor(Color c) {}
    public void setAntialiasEnabled(boolean b) {}
    public void setAlignment(int a) {}
    public void setGap(int gx, int gy) {}
    public void setOffset(int dx, int dy) {}
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
    public GLImage getGLImage() { return null; }
    public void drawText(GLGraphics g, int x, int y) {}
    public void drawText(GLGraphics g, GLComponent c) {}
}
