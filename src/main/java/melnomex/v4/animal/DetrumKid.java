/*
 * A smaller walking animal on a four-image sheet with a step of 5. It plays its walk sound when
 * the inherited counter is 0 or 2, twice per four-frame cycle.
 */
package melnomex.v4.animal;

import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.TextureUtil;

import java.applet.AudioClip;

import sora.gl.GLImage;

public final class DetrumKid extends SimpleAnimal{

	private AudioClip sound = MelnoMexSound.getAudioClip("/res/sound/anim/dtwalk2.au");
	private static final GLImage[] DETRUM_KID =
		TextureUtil.getImages("resources/image/anim/detrumkid.ipz", 4);

	public DetrumKid(double x, double y, double z, MelnoMexSystem system){
		super(x, y, z, DETRUM_KID, 5, system);
	}
	
	protected void playSound(){
		if(counter == 0 || counter == 2)
			sound.play();
	}
}
