/*
 * A sparrow handed to Bird with eight loaded images, a six-frame loop over images 0..5, and the
 * numbers 32, 32 and 6.
 */
package melnomex.v4.animal;

import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.TextureUtil;

import sora.gl.GLImage;

/**
 * すずめです。
 *
 *
 */
public final class Suzume extends Bird {
    private static GLImage[] IMAGES
        = TextureUtil.getImages("resources/image/anim/suzume.ipz", 8);
    private static int[] FRAMES = {0, 1, 2, 3, 4, 5};


    /**
     * すずめを生成します。
     */
    public Suzume(double x, double y, double z, MelnoMexSystem system){
        super(x, y, z, 32, 32,
                IMAGES, FRAMES, 6,
                system);
    }
}
