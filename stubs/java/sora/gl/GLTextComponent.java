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

/** Not named by the project: common base of GLTextField/GLTextArea (name free). */
public class GLTextComponent extends GLComponent {
    protected TextUtil textUtil;
    protected TextUtil composedTextUtil;
    public String getText() { return null; }
    public void setText(String t) {}
    public void selectAll() {}
    public void setBorderColor(Color c) {}
    public void setCaretColor(Color c) {}
    public void setMaxLength(int n) {}
    public void setClickToSelectAll(boolean b) {}
}
