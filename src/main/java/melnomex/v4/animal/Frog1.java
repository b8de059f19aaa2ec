/*
 * A larger frog: nine walk images and seven swim images, with longer steps than Frog0 on the same
 * shared frame tables.
 */
package melnomex.v4.animal;

import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.TextureUtil;

import sora.gl.GLImage;

/**
 * 豆魔のカエルの面クラスです。
 *
 *
 */
public final class Frog1 extends Frog {
    /**
     * There are 35 entries matched to WALK_FRAMES. Three hops of 6, 18, 8 and 6 units give 114
     * units per cycle, with still frames between hops.
     */
    private static final int[] WALK_STEPS
        = {0, 0, 0, 0, 0, 6, 18, 8, 6, 0, 0, 0, 0, 0, 6, 18, 8, 6,
           0, 0, 0, 0, 0, 6, 18, 8, 6, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * A steady 6 units per frame gives 42 units per seven-frame swim cycle.
     */
    private static final int[] SWIM_STEPS
        = {6, 6, 6, 6, 6, 6, 6};
    private static final GLImage[] WALK_IMAGES
        = TextureUtil.getImages("resources/image/anim/tono_walk.ipz", 9);
    private static final GLImage[] SWIM_IMAGES
        = TextureUtil.getImages("resources/image/anim/tono_swim.ipz", 7);


    /** 豆魔のカエルを作成します。 */
    public Frog1(double x, double y, double z, MelnoMexSystem system){
        super(x, y, z, WALK_IMAGES, SWIM_IMAGES,
              WALK_STEPS, SWIM_STEPS,
              system);
    }
}
