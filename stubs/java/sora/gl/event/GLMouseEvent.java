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

public class GLMouseEvent {
    public int getX() { return 0; }
    public int getY() { return 0; }
    public int getClickCount() { return 0; }
    public int getButton() { return 0; }
    public int getWheelRotation() { return 0; }
    /** the component the event is delivered to; x and y are local to it */
    public GLComponent getComponent() { return null; }
    /** the canvas event, with canvas coordinates */
    public MouseEvent getMouseEvent() { return null; }
}
