/*
 * A duck that switches between walking and swimming images depending on whether the ground under
 * it is water, keeping its own frame list and counter.
 */
package melnomex.v4.animal;

import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.TextureUtil;

import java.applet.AudioClip;

import sora.gl.GLImage;

public final class Duck extends SimpleAnimal{

	/** 現在のアニメーションコマ配列 */
	private int[] frames;
	/** 現在のコマ番号 */
	private int counter;
	
	private AudioClip sound0 = MelnoMexSound.getAudioClip("/res/sound/anim/gah1.au");
	private AudioClip sound1 = MelnoMexSound.getAudioClip("/res/sound/anim/gah2.au");
	private AudioClip sound2 = MelnoMexSound.getAudioClip("/res/sound/anim/gah3.au");

	private static final int[] WALK_FRAMES = new int[]{0, 1, 2, 3, 4, 5};
	private static final int[] SWIM_FRAMES = new int[]{0, 1, 2, 3, 0, 1, 2, 3};
	
	private static final GLImage[] WALK_IMAGES =
		TextureUtil.getImages("resources/image/anim/gaga_walk.ipz", 6);
	private static final GLImage[] SWIM_IMAGES =
		TextureUtil.getImages("resources/image/anim/gaga_swim.ipz", 4);
	
	public Duck(double x, double y, double z, MelnoMexSystem system){
		super(x, y, z, WALK_IMAGES, 3, system);

		this.frames = WALK_FRAMES;
		counter = (int)(WALK_FRAMES.length * Math.random());
	}
	
	public void step(){
		int c = counter +1;
		if(c == frames.length)
			c = 0;
		counter = c;

		// At a limit the duck first pauses 40 steps, then turns; e.g. x 8639, step 3: 8642 sets
		// keeping 40, the countdown ends at -1, and the next hit flips direction and moves to
		// 8629. While paused, visibility and sound are not updated.
		if(keeping > 0){
			keeping--;
			if(keeping == 0)
				keeping = -1;
			return;
		}
		double dx = location[0] + step * direction;
		if(dx < -8640 || dx > 8640){
			if(keeping == 0){
				keeping = 40;
				dx = location[0];
			}else{
				keeping = 0;
				direction *= -1;
				dx = location[0] + 10 * direction;
			}
		}
		
		location[0] = dx;
		// On a change of image set the counter restarts, the matching frames are chosen, and the
		// quad size and texture extents are recomputed from the first image.
		GLImage[] newImages = ground.isWater(location[0], location[2]) ?
				SWIM_IMAGES: WALK_IMAGES;
		if(newImages != images){
			counter = 0;
			this.images = newImages;
			this.frames = (images == WALK_IMAGES) ? WALK_FRAMES : SWIM_FRAMES;
			
			fx = images[0].getWidth() / 2d;
			fy = images[0].getHeight();
			tx2 = (double)images[0].getWidth() / images[0].getTextureWidth();
			ty2 = (double)images[0].getHeight() / images[0].getTextureHeight();
		}
		visible = ground.contains(location);
		if(visible)
			playSound();
	}
	
	/**
	 * Walking plays two sounds per cycle, at frames 0 and 3; swimming plays one, at frame 0.
	 */
	protected void playSound(){
		if(images == WALK_IMAGES){
			if(counter == 0)
				sound0.play();
			else if(counter == 3)
				sound1.play();
		}else{
			if(counter == 0)
				sound2.play();
		}
	}

	protected GLImage getCurrentGLImage(){
		return images[frames[counter]];
	}

}
