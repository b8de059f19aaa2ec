/*
 * A walking animal on an eight-image sheet with a step of 5. It plays its walk sound when the
 * inherited counter is 0 or 4.
 */
package melnomex.v4.animal;

import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.TextureUtil;

import java.applet.AudioClip;

import sora.gl.GLImage;

public final class Detrum extends SimpleAnimal{
	
	private AudioClip sound = MelnoMexSound.getAudioClip("/res/sound/anim/dtwalk1.au");
	private static final GLImage[] DETRUM =
		TextureUtil.getImages("resources/image/anim/detrum.ipz", 8);

	public Detrum(double x, double y, double z, MelnoMexSystem system){
		super(x, y, z, DETRUM, 5, system);
	}
	
	protected void playSound(){
		if(counter == 0 || counter == 4)
			sound.play();
	}
}
