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

public class GLScrollPane extends GLContainer {
    protected GLSlider verticalSlider;
    public GLScrollPane() {}
    public GLScrollPane(int verticalSliderWidth, int horizontalSliderHeight) {}
    protected GLSlider createVerticalSlider() { return null; }
    protected int calcVerticalSliderVisibleAmount() { return 0; }
    public void resetVerticalSlider() {}
}
