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

public class GLSlider extends GLComponent {
    public GLSlider(int unitIncrement, int blockIncrement, int minimum, int maximum, boolean flag) {}
    public int getPosition() { return 0; }
    public int getVisibleAmount() { return 0; }
    public boolean isMouseInKnob() { return false; }
    public void setValue(int v) {}
    public void setBlockIncrement(int v) {}
    public void addAdjustmentListener(AdjustmentListener l) {}
    public void startBlockIncrement() {}
    public void startBlockDecrement() {}
    public void stopIncrementOrDecrement() {}
}
