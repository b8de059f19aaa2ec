/*
 * A five-image creature handed to Bird together with a frame table and the numbers 32, 64 and 1.
 */
package melnomex.v4.animal;

import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.TextureUtil;

import sora.gl.GLImage;

/*
 * 怪獣「サスライ」です。
 *
 *
 */
public final class Sasurai extends Bird {

    public static GLImage[] IMAGES
        = TextureUtil.getImages("resources/image/anim/sasurai.ipz", 5);
    /**
     * The animation plays forward to image 4 and back again in eight frames, without repeating
     * either end image.
     */
    public static int[] FRAMES = {0, 1, 2, 3, 4, 3, 2, 1};

    
    /*
     * サスライを作成します。
     */
    public Sasurai(double x, double y, double z, MelnoMexSystem system){
        super(x, y, z, 32, 64,
                IMAGES, FRAMES, 1,
                system);
    }
}
