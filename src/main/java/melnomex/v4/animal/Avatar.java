/*
 * The player's avatar, drawn as a camera-facing textured quad with a bobbing body and an animated
 * shadow. Its images are static: class loading reads avatar0.png from the repository when that
 * file exists, and otherwise uses the bundled pair. step advances a ten-frame counter, and draw
 * uses that counter both for the body height in Y and for the shadow frame in SHADOW via FRAMES.
 * DIRECTION mirrors the quad, and Environment.HOUR chooses between the two images.
 */
package melnomex.v4.animal;

import melnomex.v4.system.Environment;
import melnomex.v4.system.GenericGLObject;
import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.TextureUtil;

import java.io.File;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;

import sora.gl.GLImage;
import sora.gl.GLImageLoader;
import sora.gl.GLUtil;

public final class Avatar extends GenericGLObject{
	private int counter;
	
	public static int DIRECTION = 1;
	public static GLImage AVATAR;
	public static GLImage AVATAR_1;
	
	private static final GLImage[] SHADOW = TextureUtil.getImages("res/avatar/avatar_shadow.ipz", 4);
	private static final int[] FRAMES = new int[]{0, 1, 1, 2, 2, 3, 3, 2, 1, 1};
	/**
	 * Body bottom per frame; at counter 0 the quad spans y 24 to 88.
	 */
	private static final float[] Y = new float[]{24, 20, 17, 15, 13, 11, 10, 13, 16, 20};
	static{
		init();
	}
	
	/**
	 * A custom image that loads becomes both images; if it fails to load, the stack trace is
	 * printed and the bundled pair is used.
	 */
	private static void init(){
		File file = new File(MelnoMexDefs.REPOSITORY, "avatar0.png");
		if(file.exists())
			try{
				AVATAR = GLImageLoader.toGLImage(ImageIO.read(file));
				AVATAR_1 = AVATAR;
				return;
			}catch(Exception e){
				e.printStackTrace();
			}
		AVATAR = GLImageLoader.getGLImage("res/avatar/avatar0.png");
		AVATAR_1 = GLImageLoader.getGLImage("res/avatar/avatar1.png");
	}
	
	public Avatar(double[] location){
		this.location = location;
	}
	
	/**
	 * Wraps 0 to 9, matching the length of FRAMES and Y.
	 */
	public void step(){
		int c = counter +1;
		if(c == FRAMES.length)
			c = 0;
		counter = c;
	}
	
	public void draw(GL gl){
		gl.glColor4f(1f, 1f, 1f, 1f);

		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);

		gl.glPushMatrix();
		gl.glTranslated(location[0], location[1], location[2]);
		GLUtil.toBillboard(gl, MODEL_VIEW);

		// alpha for avatar
		gl.glEnable(GL.GL_ALPHA_TEST);
		// Alpha test drops fully transparent texels, and blending mixes the partly transparent
		// ones.
		gl.glAlphaFunc(GL.GL_GREATER, 0);
		gl.glEnable(GL.GL_BLEND);
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);

		if(Environment.HOUR < 3)
			AVATAR.bind(gl);
		else
			AVATAR_1.bind(gl);
		
		gl.glBegin(GL.GL_QUADS);
		float fy = Y[counter];
		float fy2 = fy + 64;
		// A negative DIRECTION swaps the u coordinates to mirror the image.
		if(DIRECTION > 0){
			gl.glTexCoord2d(0, 0);
			gl.glVertex3f(-32, fy2, 0);
			gl.glTexCoord2d(1, 0);
			gl.glVertex3f(32, fy2, 0);
			gl.glTexCoord2d(1, 1);
			gl.glVertex3f(32, fy, 0);
			gl.glTexCoord2d(0, 1);
			gl.glVertex3f(-32, fy, 0);
		}else{
			gl.glTexCoord2d(1, 0);
			gl.glVertex3f(-32, fy2, 0);
			gl.glTexCoord2d(0, 0);
			gl.glVertex3f(32, fy2, 0);
			gl.glTexCoord2d(0, 1);
			gl.glVertex3f(32, fy, 0);
			gl.glTexCoord2d(1, 1);
			gl.glVertex3f(-32, fy, 0);
		}
		gl.glEnd();

		gl.glDisable(GL.GL_BLEND);
		// alpha for shadow
		gl.glAlphaFunc(GL.GL_EQUAL, 1f);

		SHADOW[FRAMES[counter]].bind(gl);
		gl.glBegin(GL.GL_QUADS);
		gl.glTexCoord2d(0, 0);
		gl.glVertex3f(-32, 8, 0);
		gl.glTexCoord2d(1, 0);
		gl.glVertex3f(32, 8, 0);
		gl.glTexCoord2d(1, 1);
		gl.glVertex3f(32, 0, 0);
		gl.glTexCoord2d(0, 1);
		gl.glVertex3f(-32, 0, 0);
		gl.glEnd();
		gl.glDisable(GL.GL_ALPHA_TEST);

		gl.glPopMatrix();
		gl.glDisable(GL.GL_TEXTURE_2D);
	}
	
	
	/**
	 * The bundled image is compared by reference; on a switch the repository file is deleted so
	 * the next start loads the bundled image, and AVATAR_1 is reloaded after setAvatarImage has
	 * set it.
	 */
	public static synchronized void setDefaultAvatarImage(){
		GLImage image = GLImageLoader.getGLImage("res/avatar/avatar0.png");
		if(image != AVATAR){
			setAvatarImage(image);
			File file = new File(MelnoMexDefs.REPOSITORY, "avatar0.png");
			if(file.exists())
				file.delete();
			AVATAR_1 = GLImageLoader.getGLImage("res/avatar/avatar1.png");
		}
	}
	
	/**
	 * Both fields point to the new image, and the previous AVATAR is disposed.
	 */
	public static synchronized void setAvatarImage(GLImage image){
		GLImage oldImage = AVATAR;
		AVATAR = image;
		AVATAR_1 = AVATAR;
		oldImage.dispose();
	}
}
