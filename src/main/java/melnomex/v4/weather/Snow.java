package melnomex.v4.weather;

import melnomex.v4.system.MelnoMexSystem;

import java.awt.Color;

import sora.gl.GLGraphics;

public final class Snow extends Weather {
    private Drop[] drops = new Drop[50];
    private double s1;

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

    public void paint(GLGraphics g, double s) {
        g.setColor(Color.WHITE);

        int t = (int)(s-s1);
        s1 += t;

        for (int i=0; i<drops.length; ++i) {
            drops[i].paint(g, t);
        }
    }

    private static class Drop {
        private int x, y, r, st, dx, dy;

        private static final int[] SLICES = {6, 8, 12};

        Drop() {
            reset();
        }

        void reset() {
            x = (int)(MelnoMexSystem.INSTANCE.getWidth()*Math.random());
            y = 0;
            r = (int)(3*Math.random())+1;
            st = (int)(300*Math.random());
            dy = (int)(3*Math.random())+2;
        }

        void step() {
            if (st > 0) {
                st--;
                return;
            }
            if ((int)(5*Math.random()) == 0) {
                dx = (int)(3*Math.random())-1;
            }
            x += dx;
            if (x < 0) {
                x += MelnoMexSystem.INSTANCE.getWidth();
            } else if (x > MelnoMexSystem.INSTANCE.getWidth()) {
                x -= MelnoMexSystem.INSTANCE.getWidth();
            }
            y += dy;
            if (y >= MelnoMexSystem.INSTANCE.getHeight()) {
                x = (int)(MelnoMexSystem.INSTANCE.getWidth()*Math.random());
                y = 0;
                st = (int)(160*Math.random());
            }
        }

        void paint(GLGraphics g, int s) {
            x += s;
            if (st > 0) return;
            g.fillCircle(x, y, r, SLICES[r-1]);
        }
    }
}
