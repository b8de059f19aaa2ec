/*
 * Stand-in for the sora.gl widget toolkit (its sora.util image helper), written from the client's calls.
 */
package sora.util;

import java.awt.Image;
import java.awt.image.BufferedImage;

public class ImageUtil {
    /** a loaded image of the ARGB pixels, rows top-down */
    public static Image createImage(int width, int height, int[] argbPixels) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, argbPixels, 0, width);
        return image;
    }
}
