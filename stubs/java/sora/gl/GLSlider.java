/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.event.*;
import sora.gl.event.GLMouseEvent;

/**
 * A slider, vertical unless horizontal is set; the minimum is at the top (left). The knob position
 * and its length (the visible amount) are in pixels; a press on the track steps by the block
 * increment, repeating while held.
 */
public class GLSlider extends GLComponent implements Adjustable {
    private final boolean horizontal;
    private int unitIncrement, blockIncrement, minimum, maximum, value, knobLength = 16, dragOffset = -1;
    private boolean mouseInKnob;
    private AdjustmentListener listener;
    private javax.swing.Timer repeater;

    public GLSlider(int unitIncrement, int blockIncrement, int minimum, int maximum, boolean horizontal) {
        this.unitIncrement = unitIncrement;
        this.blockIncrement = blockIncrement;
        this.minimum = minimum;
        this.maximum = maximum;
        this.value = minimum;
        this.horizontal = horizontal;
        setMouseEventEnabled(true);
        setMouseMotionEventEnabled(true);
    }

    public int getOrientation() { return horizontal ? HORIZONTAL : VERTICAL; }
    public int getMinimum() { return minimum; }
    public void setMinimum(int v) { minimum = v; setValue(value); }
    public int getMaximum() { return maximum; }
    public void setMaximum(int v) { maximum = v; setValue(value); }
    public int getUnitIncrement() { return unitIncrement; }
    public void setUnitIncrement(int v) { unitIncrement = v; }
    public int getBlockIncrement() { return blockIncrement; }
    public void setBlockIncrement(int v) { blockIncrement = v; }
    /** knob length in pixels */
    public int getVisibleAmount() { return Math.min(knobLength, length()); }
    public void setVisibleAmount(int v) { knobLength = v; repaint(); }
    public int getValue() { return value; }

    /** clamps the value and tells the listeners */
    public void setValue(int v) {
        value = Math.max(minimum, Math.min(maximum, v));
        AdjustmentListener l = listener;
        if (l != null) {
            l.adjustmentValueChanged(new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                    AdjustmentEvent.TRACK, value));
        }
        repaint();
    }

    public synchronized void addAdjustmentListener(AdjustmentListener l) {
        listener = AWTEventMulticaster.add(listener, l);
    }

    public synchronized void removeAdjustmentListener(AdjustmentListener l) {
        listener = AWTEventMulticaster.remove(listener, l);
    }

    private int length() {
        return horizontal ? width : height;
    }

    /** knob top (left) in pixels along the track */
    public int getPosition() {
        int range = maximum - minimum;
        return range <= 0 ? 0 : (int) ((long) (value - minimum) * (length() - getVisibleAmount()) / range);
    }

    public boolean isMouseInKnob() {
        return mouseInKnob;
    }

    public void startBlockIncrement() { startRepeat(1); }
    public void startBlockDecrement() { startRepeat(-1); }

    public synchronized void stopIncrementOrDecrement() {
        if (repeater != null) repeater.stop();
        repeater = null;
    }

    private synchronized void startRepeat(final int sign) {
        stopIncrementOrDecrement();
        setValue(value + sign * blockIncrement);
        repeater = new javax.swing.Timer(100, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setValue(value + sign * blockIncrement);
            }
        });
        repeater.setInitialDelay(400);
        repeater.start();
    }

    private int along(GLMouseEvent e) {
        return horizontal ? e.getX() : e.getY();
    }

    private void track(GLMouseEvent e) {
        int p = along(e) - getPosition();
        boolean in = e.getX() >= 0 && e.getY() >= 0 && e.getX() < width && e.getY() < height
            && p >= 0 && p < getVisibleAmount();
        if (in != mouseInKnob) {
            mouseInKnob = in;
            repaint();
        }
    }

    protected void mousePressedInternal(GLMouseEvent e) {
        super.mousePressedInternal(e);
        if (!isEnabled() || e.getButton() != MouseEvent.BUTTON1) return;
        int p = along(e) - getPosition();
        if (p >= 0 && p < getVisibleAmount()) {
            dragOffset = p;
        } else {
            startRepeat(p < 0 ? -1 : 1);
        }
    }

    protected void mouseReleasedInternal(GLMouseEvent e) {
        super.mouseReleasedInternal(e);
        stopIncrementOrDecrement();
        dragOffset = -1;
        track(e);
    }

    protected void mouseDraggedInternal(GLMouseEvent e) {
        super.mouseDraggedInternal(e);
        int free = length() - getVisibleAmount();
        if (dragOffset >= 0 && free > 0) {
            long p = along(e) - dragOffset;
            setValue(minimum + (int) Math.round((double) p * (maximum - minimum) / free));
        }
        track(e);
    }

    protected void mouseMovedInternal(GLMouseEvent e) {
        super.mouseMovedInternal(e);
        track(e);
    }

    protected void mouseExitedInternal(GLMouseEvent e) {
        super.mouseExitedInternal(e);
        if (dragOffset < 0 && mouseInKnob) {
            mouseInKnob = false;
            repaint();
        }
    }
}
