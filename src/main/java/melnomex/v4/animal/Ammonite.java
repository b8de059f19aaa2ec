/*
 * An ammonite swimming animal backed by an eight-image sheet, with a step of 3, walk frames 0–3
 * and swim frames 4–7. It plays its walk sound once per cycle.
 */
package melnomex.v4.animal;

import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.TextureUtil;

import java.applet.AudioClip;

import sora.gl.GLImage;

public final class Ammonite extends SwimAnimation{
	private AudioClip sound = MelnoMexSound.getAudioClip("/res/sound/anim/AnmoWalk.au");
	private static final int[] WALK_FRAMES = new int[]{0, 1, 2, 3, 0, 1, 2, 3};
	private static final int[] SWIM_FRAMES = new int[]{4, 5, 6, 7, 4, 5, 6, 7};
	private static final GLImage[] AMMONITE =
		TextureUtil.getImages("resources/image/anim/ammonite.ipz", 8);
	
	public Ammonite(double x, double y, double z, MelnoMexSystem system){
		super(x, y, z, AMMONITE, 3, WALK_FRAMES, SWIM_FRAMES, system);
	}
	
	/**
	 * The sound plays only when the inherited counter is 0.
	 */
	protected void playSound(){
		if(counter == 0)
			sound.play();
	}
}
