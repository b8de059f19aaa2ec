/*
 * An ordinary frog: nine walk images and seven swim images, plus step tables matched to Frog's
 * shared frame tables.
 */
package melnomex.v4.animal;

import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.TextureUtil;

import sora.gl.GLImage;

/**
 * 通常のカエルの面クラスです。
 *
 *
 */
public final class Frog0 extends Frog {
    /**
     * There are 35 entries matched to WALK_FRAMES. Three hops of 4, 12, 6 and 4 units give 78
     * units per cycle, with still frames between hops.
     */
    private static final int[] WALK_STEPS
        = {0, 0, 0, 0, 0, 4, 12, 6, 4, 0, 0, 0, 0, 0, 4, 12, 6, 4,
           0, 0, 0, 0, 0, 4, 12, 6, 4, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * A steady 4 units per frame gives 28 units per seven-frame swim cycle.
     */
    private static final int[] SWIM_STEPS
        = {4, 4, 4, 4, 4, 4, 4};
    private static final GLImage[] WALK_IMAGES
        = TextureUtil.getImages("resources/image/anim/kaeru_walk.ipz", 9);
    private static final GLImage[] SWIM_IMAGES
        = TextureUtil.getImages("resources/image/anim/kaeru_swim.ipz", 7);


    /** 通常のカエルを作成します。 */
    public Frog0(double x, double y, double z, MelnoMexSystem system){
        super(x, y, z, WALK_IMAGES, SWIM_IMAGES,
              WALK_STEPS, SWIM_STEPS,
              system);
    }
}
