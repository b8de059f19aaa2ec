/*
 * Animates 50 snowflakes that start at the top of the window after a random delay, fall at a
 * per-flake speed and drift sideways at random. Flakes wrap around the window horizontally and
 * restart at the top once they reach the bottom.
 */
package melnomex.v4.weather;

import melnomex.v4.system.MelnoMexSystem;

import java.awt.Color;

import sora.gl.GLGraphics;

public final class Snow extends Weather {
    private Drop[] drops = new Drop[50];
    private double lastViewAngle;

    Snow() {
        for (int i=0; i<drops.length; ++i) {
            drops[i] = new Drop();
        }
    }

    public void step() {
        for (int i=0; i<drops.length; ++i) {
            drops[i].step();
        }
    }

    public void paint(GLGraphics g, double viewAngle) {
        g.setColor(Color.WHITE);

        int shift = (int)(viewAngle-lastViewAngle);
        // Adding only the integer shift keeps the fractional remainder. For example, angles 0 →
        // 2.7 → 3.4 give shifts of 2, then (int)(3.4 − 2) = 1, so slow turns still move the flakes
        // eventually.
        lastViewAngle += shift;

        for (int i=0; i<drops.length; ++i) {
            drops[i].paint(g, shift);
        }
    }

    private static class Drop {
        private int x, y, radius, delay, dx, dy;

        private static final int[] SLICES = {6, 8, 12};

        /**
         * radius (1..3) and dy (2..4) are chosen once here and kept for the flake's lifetime;
         * respawning changes only x, y and delay.
         */
        Drop() {
            reset();
        }

        void reset() {
            x = (int)(MelnoMexSystem.INSTANCE.getWidth()*Math.random());
            y = 0;
            radius = (int)(3*Math.random())+1;
            // The initial delay is up to 299 steps, which staggers the first fall.
            delay = (int)(300*Math.random());
            dy = (int)(3*Math.random())+2;
        }

        void step() {
            if (delay > 0) {
                delay--;
                return;
            }
            // On about one step in five, the drift dx is re-picked from −1, 0 or 1; otherwise the
            // flake keeps its current drift.
            if ((int)(5*Math.random()) == 0) {
                dx = (int)(3*Math.random())-1;
            }
            x += dx;
            // Wraps x horizontally so flakes drifting off one side reappear on the other.
            if (x < 0) {
                x += MelnoMexSystem.INSTANCE.getWidth();
            } else if (x > MelnoMexSystem.INSTANCE.getWidth()) {
                x -= MelnoMexSystem.INSTANCE.getWidth();
            }
            y += dy;
            if (y >= MelnoMexSystem.INSTANCE.getHeight()) {
                x = (int)(MelnoMexSystem.INSTANCE.getWidth()*Math.random());
                y = 0;
                // Respawned flakes wait a shorter random delay, under 160 steps, than at first
                // creation.
                delay = (int)(160*Math.random());
            }
        }

        void paint(GLGraphics g, int shift) {
            // The view shift is applied even while the flake is delayed, so a hidden flake stays
            // aligned with the scene.
            x += shift;
            if (delay > 0) return;
            // SLICES is indexed by radius − 1, so radii 1, 2 and 3 use 6, 8 and 12 slices.
            g.fillCircle(x, y, radius, SLICES[radius-1]);
        }
    }
}
