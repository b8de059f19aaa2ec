/*
 * A swan handed to Bird with six images played in order and the numbers 64, 64 and 8.
 */
package melnomex.v4.animal;

import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.TextureUtil;

import sora.gl.GLImage;

/**
 * 白鳥です。
 *
 *
 */
public final class Swan extends Bird {
    private static GLImage[] IMAGES
        = TextureUtil.getImages("resources/image/anim/swan.ipz", 6);
    private static int[] FRAMES = {0, 1, 2, 3, 4, 5};


    public Swan(double x, double y, double z, MelnoMexSystem system){
        super(x, y, z, 64, 64,
                IMAGES, FRAMES, 8,
                system);
    }
}
