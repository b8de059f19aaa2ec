/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl.renderer;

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

public class GLTextComponentRenderer extends GLRenderer {
    public GLTextComponentRenderer(TextUtil textUtil, TextUtil composedTextUtil) {}
    protected void doPaint(GLComponent c, GLGraphics g) {}
    protected void drawBorder(GLComponent c, GLGraphics g) {}
}
