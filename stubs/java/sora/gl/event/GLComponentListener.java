/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl.event;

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

public interface GLComponentListener extends java.util.EventListener {
    void componentResized(GLComponentEvent e);
    void componentMoved(GLComponentEvent e);
    void componentShown(GLComponentEvent e);
    void componentHidden(GLComponentEvent e);
}
