/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import javax.media.opengl.GL;
import sora.gl.event.GLMouseEvent;

/**
 * Scrolls one view vertically: the slider on the right holds the scroll offset in pixels.
 */
public class GLScrollPane extends GLContainer {
    protected GLSlider verticalSlider;
    private final int sliderWidth;
    private GLComponent view;

    public GLScrollPane() {
        this(16, 16);
    }

    /** the second size would be that of a horizontal slider, which no caller has */
    public GLScrollPane(int verticalSliderWidth, int horizontalSliderHeight) {
        sliderWidth = verticalSliderWidth;
        setMouseEventEnabled(true);
        verticalSlider = createVerticalSlider();
        verticalSlider.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                resetView();
            }
        });
        super.add(verticalSlider);
    }

    /** the added component becomes the view; the slider stays on top of it */
    public void add(GLComponent c) {
        if (view != null) remove(view);
        view = c;
        super.add(c);
        remove(verticalSlider);
        super.add(verticalSlider);
        resetView();
    }

    protected GLSlider createVerticalSlider() {
        return new GLSlider(16, 64, 0, 0, false);
    }

    /** knob length in pixels: the share of the view that is visible */
    protected int calcVerticalSliderVisibleAmount() {
        int h = verticalSlider.getHeight();
        return view == null || view.getHeight() <= h ? h : Math.max(16, h * h / view.getHeight());
    }

    public void resetVerticalSlider() {
        verticalSlider.setValue(0);
    }

    /** fits slider and view to the current sizes (the view may be resized at any time) */
    private void resetView() {
        if (verticalSlider.getX() != width - sliderWidth || verticalSlider.getHeight() != height) {
            verticalSlider.setBounds(width - sliderWidth, 0, sliderWidth, height);
        }
        int range = view == null ? 0 : Math.max(0, view.getHeight() - height);
        if (verticalSlider.getMaximum() != range) verticalSlider.setMaximum(range);
        int amount = calcVerticalSliderVisibleAmount();
        if (verticalSlider.getVisibleAmount() != amount) verticalSlider.setVisibleAmount(amount);
        if (view != null && (view.getX() != 0 || view.getY() != -verticalSlider.getValue())) {
            view.setLocation(0, -verticalSlider.getValue());
        }
    }

    /** the wheel over the pane or its content scrolls it */
    protected void mouseWheelMovedInternal(GLMouseEvent e) {
        verticalSlider.setValue(verticalSlider.getValue() + e.getWheelRotation() * 16);
    }

    /** the view and the slider, painted next, are clipped to the pane (scissor box in canvas pixels) */
    public void paint(GLGraphics g) {
        resetView();
        super.paint(g);
        Point p = getLocationOnGLCanvas();
        g.getGL().glScissor(p.x, g.getCanvasHeight() - p.y - height, width, height);
        g.getGL().glEnable(GL.GL_SCISSOR_TEST);
    }

    protected void postPaint(GLGraphics g) {
        g.getGL().glDisable(GL.GL_SCISSOR_TEST);
        super.postPaint(g);
    }
}
