/*
 * Moves a small figure along x in its given direction each step, using the walk strip on land and
 * the swim strip over water, and removes it once it passes ±8640. Drawing is inherited from
 * SimpleAnimal, and the footstep sound gets only one chance to play.
 */
package melnomex.v4.animal;

import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.TextureUtil;

import java.applet.AudioClip;

import sora.gl.GLImage;

/**
 * 脱走ミニ豆魔の面クラスです。
 *
 */
public final class EscapedMamemane extends SimpleAnimal {
    private boolean soundPlayed;
    private static final GLImage[] WALK_IMAGES
        = TextureUtil.getImages("resources/image/anim/mamemane_walk.ipz", 4);
    private static final GLImage[] SWIM_IMAGES
        = TextureUtil.getImages("resources/image/anim/mamemane_swim.ipz", 4);

    private static AudioClip SOUND
            = MelnoMexSound.getAudioClip("/res/sound/anim/modoki_run.au");


    /** 脱走ミニ豆魔を生成します。 */
    public EscapedMamemane(double x, double y, double z, int direction,
                           MelnoMexSystem system) {
        super(x, y, z, WALK_IMAGES, 0, system);
        this.direction = direction;
        counter = 0;
    }


    @Override
    public void step() {
        // The cycle has four frames, so counter stays 0..3, which is valid for both four-image
        // strips.
        if(++counter == 4){
            counter = 0;
        }

        // Swimming is faster. With direction 1, a walking step adds 6 and a swimming step adds 8;
        // a negative direction moves the figure left.
        double x = location[0]
                   + (images == WALK_IMAGES ? 6: 8) * direction;
        if(x < -8640d || x > 8640d){
            //範囲外に出たら消える
            alive = false;
        }
        location[0] = x;

        //歩きと泳ぎ状態の判断
        GLImage[] imgs = ground.isWater(location[0], location[2])
                         ? SWIM_IMAGES : WALK_IMAGES;
        if(imgs != images){//変化したときだけ更新
            counter = 0;
            images = imgs;
            // The quad size and texture extents are recomputed from the new strip, because draw
            // reads them instead of the images.
            fx = images[0].getWidth() / 2d;
            fy = images[0].getHeight();
            tx2 = (double) images[0].getWidth() / images[0].getTextureWidth();
            ty2 = (double) images[0].getHeight() / images[0].getTextureHeight();
        }

        visible = ground.contains(location);
        // Only the first time counter returns to 0 is checked. soundPlayed is set even when the
        // figure is off screen, and in that case the sound never plays.
        if(!soundPlayed && counter == 0){
            soundPlayed = true;
            if(visible)
                SOUND.play();
        }
    }

}
