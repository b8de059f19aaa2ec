/*
 * A four-image creature that walks 7 units per step using SimpleAnimal's movement and edge
 * handling, and plays its cry once per cycle.
 */
package melnomex.v4.animal;

import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.TextureUtil;

import java.applet.AudioClip;

import sora.gl.GLImage;

/**
 * 怪獣「パピロ」です。
 *
 *
 */
public final class Papiro extends SimpleAnimal {
    private AudioClip sound
        = MelnoMexSound.getAudioClip("/res/sound/anim/Pap.au");

    private static final GLImage[] PAPIRO
        = TextureUtil.getImages("resources/image/anim/papiro.ipz", 4);


    /**
     * パピロを作成します。
     */
    public Papiro(double x, double y, double z, MelnoMexSystem system){
        super(x, y, z, PAPIRO, 7, system);
    }


    protected void playSound(){
        // This is called only while visible, so the cry sounds when counter reaches 2, once every
        // four steps.
        if(counter == 2){
            sound.play();
        }
    }
}
