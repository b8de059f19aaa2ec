/*
 * Base for weather animations, with start, stop, step and paint hooks that do nothing unless a
 * subclass overrides them.
 */
package melnomex.v4.weather;

import sora.gl.GLGraphics;

public abstract class Weather {
    public void start() {
    }

    public void stop() {
    }

    public void step() {
    }

    public void paint(GLGraphics g, double viewAngle) {
    }

    /**
     * Single shared instances are created when the class initialises, so loading Rain also loads
     * its sound clip.
     */
    public static final Weather RAIN_ANIMATION = new Rain();
    public static final Weather SNOW_ANIMATION = new Snow();
}
