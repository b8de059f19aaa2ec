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

public class GLContainer extends GLComponent {
    public GLContainer() {}
    public void add(GLComponent c) {}
    public void remove(GLComponent c) {}
    public void removeAll() {}
    public int indexOf(GLComponent c) { return -1; }
    public int getGLComponentCount() { return 0; }
    public GLComponent getGLComponent(int i) { return null; }
    public void setLayout(GLLayoutManager m) {}
    public void doLayout() {}
    public void sort(Comparator c) {}
}
