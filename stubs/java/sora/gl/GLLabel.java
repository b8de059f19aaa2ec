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

public class GLLabel extends GLComponent {
    public GLLabel() {}
    public GLLabel(String text) {}
    public GLLabel(String text, int alignment) {}
    public void setText(String t) {}
    public void setAlignment(int a) {}
    public void setTextOffset(int dx, int dy) {}
    public void setShadowColor(Color c) {}
    public void setAntialiasEnabled(boolean b) {}
}
