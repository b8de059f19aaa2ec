/*
 * Draws a horizontal row of small square lamps with a light that sweeps back and forth. The light
 * has a bright head and two fading lamps trailing behind it. step moves the head one lamp and
 * turns it around at either end, and draw paints the row for the current position and direction.
 * To animate it, the caller alternates step and draw and can move the row with setLocation.
 */
package melnomex.v4.system;

import java.awt.Color;

import sora.gl.GLGraphics;

/**
 * A row of lamps with a light running back and forth.
 */
public final class KnightRider {
    private int x, y;
    private int lamps;
    private int width;

    /**
     * Position of the head. Moving right it runs from 0 to lamps; moving left it runs from lamps-1
     * down to -1. At each end the head sits just off the row while its tail is still visible.
     */
    private int count;
    private boolean direction = true;

    private static final Color DIM_LAMP = new Color(0.9f, 0.9f, 0.9f, 1.0f);
    private static final Color BRIGHT_LAMP = new Color(0x3e, 0x82, 0xf6);
    private static final Color MID_LAMP = new Color(0x6a, 0x9e, 0xf8);
    private static final Color SOFT_LAMP = new Color(0xba, 0xd3, 0xfc);

    public KnightRider(int x, int y, int lamps) {
        this.x = x;
        this.y = y;
        this.lamps = lamps;
        // Each lamp is 5 pixels wide on a 10-pixel pitch, with no gap after the last one, so 5
        // lamps give 5*10-5 = 45.
        this.width = lamps * 10 - 5;
    }

    public int getWidth() {
        return this.width;
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Only the position is reset, not the direction. A light that was moving left restarts at lamp
     * 0, steps to -1 and then turns right.
     */
    public void reset() {
        count = 0;
    }

    public void step() {
        if (direction) {
            // With 5 lamps the head goes 0 to 5, and the step to 6 flips the direction and sets
            // count to 4. Moving left it goes 4 down to -1, and the step to -2 flips it back to 0.
            if (++count > lamps) {
                direction = false;
                count -= 2;
            }
        } else {
            if (--count < -1) {
                direction = true;
                count += 2;
            }
        }
    }

    public void draw(GLGraphics g) {
        // The tail trails behind the head, so it sits at lower indices when moving right and at
        // higher indices when moving left.
        if (direction) {
            for (int i = 0; i < lamps; i++) {
                if (i == count) {
                    g.setColor(BRIGHT_LAMP);
                } else if (i == count - 1) {
                    g.setColor(MID_LAMP);
                } else if (i == count - 2) {
                    g.setColor(SOFT_LAMP);
                } else {
                    g.setColor(DIM_LAMP);
                }
                g.fillRect(x + i * 10, y, 5, 5);
            }
        } else {
            for (int i = 0; i < lamps; i++) {
                if (i == count) {
                    g.setColor(BRIGHT_LAMP);
                } else if (i == count + 1) {
                    g.setColor(MID_LAMP);
                } else if (i == count + 2) {
                    g.setColor(SOFT_LAMP);
                } else {
                    g.setColor(DIM_LAMP);
                }
                g.fillRect(x + i * 10, y, 5, 5);
            }
        }
    }
}
