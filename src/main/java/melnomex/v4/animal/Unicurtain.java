/*
 * Walks and swims using SwimAnimation with one 16-image strip: images 0..7 on land and 8..15 in
 * water. It plays two alternating footstep sounds.
 */
package melnomex.v4.animal;

import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.TextureUtil;

import java.applet.AudioClip;

import sora.gl.GLImage;

/**
 * 豆魔のユニカーテンの面クラスです。
 *
 *
 */
public final class Unicurtain extends SwimAnimation {
    private AudioClip sound0
            = MelnoMexSound.getAudioClip("/res/sound/anim/uniwalk3_a.au");
    private AudioClip sound1
            = MelnoMexSound.getAudioClip("/res/sound/anim/uniwalk3_b.au");

    private static final int[] WALK_FRAMES
        = {0, 1, 2, 3, 4, 5, 6, 7};
    private static final int[] SWIM_FRAMES
        = {8, 9, 10, 11, 12, 13, 14, 15};
    private static final GLImage[] UNICURTAIN
        = TextureUtil.getImages("resources/image/anim/unicurtain.ipz", 16);


    public Unicurtain(double x, double y, double z, MelnoMexSystem system){
        super(x, y, z, UNICURTAIN, 3, WALK_FRAMES, SWIM_FRAMES, system);
    }


    /** 足音を鳴らします。 */
    protected void playSound(){
        // Sounds at counter 0 and 4 give two footsteps per eight-frame loop, in both the walk and
        // swim tables.
        if(counter == 0){
            sound0.play();
        }else if(counter == 4){
            sound1.play();
        }
    }
}
