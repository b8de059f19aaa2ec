/*
 * Base class for frogs that hop along x with a distance per frame. Each step chooses walk or swim
 * tables from the water underfoot, and the frog pauses and then turns back at the ±8640 edge. One
 * counter indexes both the frame table and its matching step table, so the two must line up.
 * Subclasses supply the images and step tables; WALK_FRAMES and SWIM_FRAMES are shared.
 */
package melnomex.v4.animal;

import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;

import java.applet.AudioClip;

import sora.gl.GLImage;

/**
 * カエルです。
 *
 *
 */
public class Frog extends SimpleAnimal {
    protected GLImage[] walkImages;
    protected GLImage[] swimImages;
    /**
     * These hold the distance moved at each frame index. walkSteps pairs entry for entry with
     * WALK_FRAMES, and swimSteps with SWIM_FRAMES.
     */
    protected int[] walkSteps;
    protected int[] swimSteps;
    protected int[] steps;
    protected int[] frames;
    protected AudioClip sound
            = MelnoMexSound.getAudioClip("/res/sound/anim/frog.au");

    /**
     * There are 35 entries selecting images 0..8, so a walk strip needs nine images. Index 31
     * shows image 7, which is when the croak plays.
     */
    protected static final int[] WALK_FRAMES
        = {0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 6, 6, 6, 1, 2, 3, 4, 5, 6, 6, 6,
           6, 1, 2, 3, 4, 5, 6, 6, 6, 6, 7, 8, 8, 0};
    protected static final int[] SWIM_FRAMES
        = {0, 1, 2, 3, 4, 5, 6};


    /** カエルを生成します。 */
    public Frog(double x, double y, double z,
                GLImage[] walkImages, GLImage[] swimImages,
                int[] walkSteps, int[] swimSteps,
                MelnoMexSystem system){
        super(x, y, z, walkImages, 0, system);
        this.walkImages = walkImages;
        this.swimImages = swimImages;
        this.walkSteps = walkSteps;
        this.swimSteps = swimSteps;
        steps = walkSteps;
        frames = WALK_FRAMES;

        // The random start 0..6 lies inside both frame tables, so frogs do not animate in unison.
        counter = (int) (SWIM_FRAMES.length * Math.random());
    }




    public void step(){
        if(++counter == frames.length){
            counter = 0;
        }

        // keeping is 0 while moving, counts down from 40 while paused, and is -1 after a pause.
        // During a pause, position, images and visibility stay unchanged.
        if(keeping > 0){//止まっている最中の時
            if(--keeping == 0){//止まり終わった
                keeping = -1;
            }
            return;
        }

        double x = location[0] + steps[counter] * direction;
        // Trace: at x 8636, a step of 12 would reach 8648, so the frog pauses 40 steps in place.
        // On the next overshoot keeping is -1, so direction flips and x becomes 8626.
        if(x < -8640d || x > 8640d){
            if(keeping == 0){//移動し終わったら今度は止まる
                keeping = 40;
                x = location[0];
            }else{//端まで移動したら折り返す
                keeping = 0;
                direction *= -1;
                x = location[0] + 10 * direction;
            }
        }
        location[0] = x;

        //歩きと泳ぎ状態の判断
        GLImage[] imgs = ground.isWater(location[0], location[2])
                         ? swimImages : walkImages;
        if(imgs != images){//変化したときだけ更新
            // The reset is needed because counter can reach 34 in walk mode, while SWIM_FRAMES has
            // only seven entries.
            counter = 0;
            images = imgs;
            if(images == walkImages){
                frames = WALK_FRAMES;
                steps = walkSteps;
            }else{
                frames = SWIM_FRAMES;
                steps = swimSteps;
            }

            fx = images[0].getWidth() / 2d;
            fy = images[0].getHeight();
            tx2 = (double) images[0].getWidth() / images[0].getTextureWidth();
            ty2 = (double) images[0].getHeight() / images[0].getTextureHeight();
        }

        //画面内にいる場合だけ音を鳴らす
        visible = ground.contains(location);
        if(visible){
            playSound();
        }
    }

    /** カエルの鳴き声を鳴らします。 */
    protected void playSound(){
        // The frog croaks only while walking, once per 35-frame cycle.
        if(images == walkImages && counter == 31){
            sound.play();
        }
    }

    @Override
    protected GLImage getCurrentGLImage(){
        return images[frames[counter]];
    }
}
