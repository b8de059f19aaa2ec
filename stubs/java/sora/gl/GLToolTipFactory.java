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

public abstract class GLToolTipFactory {
    public static void setToolTipFactory(GLToolTipFactory f) {}
    /** used by GLComponent.setToolTipText; null when no factory is set */
    public static GLToolTip createToolTip(GLComponent src) { return null; }
    protected abstract GLToolTip createToolTipInternal(GLComponent src);
}
