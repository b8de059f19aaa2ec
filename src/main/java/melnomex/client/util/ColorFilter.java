/*
 * Static helpers that transform packed ARGB ints channel by channel: tinting, darkening, grey
 * conversion and blending two colours.
 */
package melnomex.client.util;

import java.awt.Color;

public class ColorFilter {
    private static final double FACTOR = 0.9;

    /**
     * Alpha, red and green are forced to 255; blue gains 200 and is clamped, so blue 40 becomes
     * 240 and blue 100 becomes 255.
     */
    public static int snowy(int color) {
        // alpha
        int a = 255 << 24;

        // red
        int r = 255 << 16;

        // green
        int g = 255 << 8;

        // blue
        int b = (color & 255) + 200;
        b = Math.min(b, 255);

        return a | r | g | b;
    }

    public static int darkerRGBFromRGB(int co1, int distance) {
        int r1 = (co1 >> 16) & 255;
        int g1 = (co1 >> 8) & 255;
        int b1 = co1 & 255;


        // Each unit of distance keeps 90% of each channel, and compound assignment truncates, so
        // red 200 at distance 2 becomes 162. Alpha is set opaque.
        double d = Math.pow(FACTOR, distance);

        r1 *= d;
        g1 *= d;
        b1 *= d;

        return (0xff << 24) | (r1 << 16) | (g1 << 8) | b1;
    }

    public static Color darkerColorFromColor(Color color, int d) {
        return new Color(darkerRGBFromRGB(color.getRGB(), d));
    }

    /**
     * Red gains 15 and green and blue lose 5, each clamped to 0..255; alpha is set opaque.
     */
    public static int sunnyNight(int color) {

        // alpha
        int a = 255 << 24;

        // red
        int r = (color >> 16) & 255;
        r = Math.min(r + 15, 255);

        // green
        int g = (color >> 8) & 255;
        g = Math.max(g - 5, 0);

        // blue
        int b = color & 255;
        b = Math.max(b - 5, 0);

        return a | (r << 16) | (g << 8) | b;
    }

    public static int grayScale(int co1) {
        int a = 0xff & (co1 >> 24);
        int r = 0xff & (co1 >> 16);
        int g = 0xff & (co1 >> 8);
        int b = 0xff & co1;
        // Integer mean that keeps alpha; channels (10, 20, 31) give 20.
        int gray = (r + g + b) / 3;
        gray = 0xff & gray;
        return (a << 24) | (gray << 16) | (gray << 8) | gray;
    }

    /**
     * ratio 0..255 weights color1, and each channel truncates twice. Example: ratio 128 with reds
     * 200 and 100 gives 200*128/255 = 100 plus 100*127/255 = 49, so 149.
     */
    public static int brend(int color1, int color2, int ratio) {
        int r = (((color1 >> 16) & 255) * ratio) / 255;
        int g = (((color1 >> 8) & 255) * ratio) / 255;
        int b = (((color1) & 255) * ratio) / 255;
        return 0xff000000 | ((r + (((color2 >> 16) & 255) * (255 - ratio)) / 255) & 0xff) << 16 |
                ((g + (((color2 >> 8) & 255) * (255 - ratio)) / 255) & 0xff) << 8 |
                ((b + (((color2) & 255) * (255 - ratio)) / 255) & 0xff);
    }

    /**
     * Unlike the int overload, ratio here weights color2: 0.0 returns color1's channels and 1.0
     * returns color2's.
     */
    public static int brend(int color1, int color2, double ratio) {
        int r = (int) (((color1 >> 16) & 255) * (1.0 - ratio));
        int g = (int) (((color1 >> 8) & 255) * (1.0 - ratio));
        int b = (int) (((color1) & 255) * (1.0 - ratio));
        r += (int) (((color2 >> 16) & 255) * ratio);
        g += (int) (((color2 >> 8) & 255) * ratio);
        b += (int) (((color2) & 255) * ratio);
        return 0xff000000 | ((r) & 0xff) << 16 | ((g) & 0xff) << 8 | (b & 0xff);
    }
}
