/*
 * Draws rain as short slanted grey lines that are placed at new random spots on every step, while
 * a looping rain sound plays between start and stop. The number of visible drops scales with the
 * window width, and lines are shifted sideways as the view angle changes.
 */
package melnomex.v4.weather;

import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;

import java.applet.AudioClip;
import java.awt.Color;

import sora.gl.GLGraphics;

public final class Rain extends Weather {
    private Drop[] drops = new Drop[200];
    private double lastViewAngle;

    Rain() {
        for (int i=0; i<drops.length; ++i) {
            drops[i] = new Drop();
        }
    }

    public void start() {
        SOUND.loop();
    }

    public void stop() {
        SOUND.stop();
    }

    public void step() {
        // One drop per 5 pixels of width, capped at the 200 allocated. For example, a width of 800
        // gives 160 drops and a width of 1200 gives 200.
        int size = Math.min(MelnoMexSystem.INSTANCE.getWidth()/5, drops.length);
        for (int i=0; i<size; ++i) {
            drops[i].step();
        }
    }

    public void paint(GLGraphics g, double viewAngle) {
        g.setColor(Color.LIGHT_GRAY);

        // The shift is the whole-number change in view angle since the last paint. Storing the
        // exact angle discards the fractional part, so turns of less than one unit per frame move
        // nothing.
        int shift = (int)(viewAngle-lastViewAngle);
        lastViewAngle = viewAngle;

        int size = Math.min(MelnoMexSystem.INSTANCE.getWidth()/5, drops.length);
        for (int i=0; i<size; ++i) {
            drops[i].paint(g, shift);
        }
    }

    private static class Drop {
        private int x1, y1, x2, y2;

        Drop() {
        }

        /**
         * Every step re-randomises the drop across the whole window rather than moving it down, so
         * rain is a new random scatter each frame.
         */
        void step() {
            x1 = (int)(MelnoMexSystem.INSTANCE.getWidth()*Math.random());
            y1 = (int)(MelnoMexSystem.INSTANCE.getHeight()*Math.random());
            // Each line runs 5 px right and 25 px down from its start, giving the slant.
            x2 = x1+5;
            y2 = y1+25;
        }

        void paint(GLGraphics g, int shift) {
            g.drawLine(x1+shift, y1, x2+shift, y2);
        }
    }

    public static final AudioClip SOUND = MelnoMexSound.getAudioClip("/res/sound/env_rain.au");
}
