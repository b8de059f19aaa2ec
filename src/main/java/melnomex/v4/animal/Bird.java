/*
 * A creature that moves along x at a fixed step while cycling animation frames, and is drawn as a
 * bottom-anchored textured quad. step advances the frame, moves or turns it at the ±8640 limit,
 * and updates visibility from the ground. draw mirrors the quad when the direction is negative and
 * adds a small quad under the creature at height 1.
 */
package melnomex.v4.animal;

import melnomex.v4.system.Environment;
import melnomex.v4.system.GenericGLObject;
import melnomex.v4.system.Ground;
import melnomex.v4.system.MelnoMexSystem;

import javax.media.opengl.GL;

import sora.gl.GLImage;

public class Bird extends GenericGLObject{
	protected Ground ground;

	protected int width;
	protected int height;
	
	protected int[] frames;
	protected int step;
	
	protected float fx;
	protected float fy;
	protected GLImage[] textures;
	
	protected int counter;
	
	protected int direction = 1;
	
	public Bird(double x, double y, double z,
			int width, int height, GLImage[] textures, int[] frames, int step, MelnoMexSystem system){
		this.ground = system.getAnimationManager().getGround();
		location = new double[]{x, y, z};
		this.width = width;
		this.height = height;
		this.textures = textures;
		this.frames = frames;
		this.step = step;
		// The quad is centred on x and rises from the location, width wide and height tall.
		fx = width / 2f;
		fy = height;
		// A random start frame and direction keep several birds out of step.
		counter = (int)(frames.length * Math.random());
		direction = (int)(2 * Math.random()) == 1 ? 1: -1;
	}

	public double[] getLocation(){
		return location;
	}
	
	public void step(){
		int c = counter +1;
		if(c == frames.length)
			c = 0;
		counter = c;

		// At the limit the bird turns and stays put for that step; e.g. x 8638 with step 3 gives
		// 8641, so direction flips and x stays 8638.
		double dx = location[0] + step * direction;
		if(dx < -8640 || dx > 8640)
			direction *= -1;
		else
			location[0] = dx;

		visible = ground.contains(location);
	}
	
	public void draw(GL gl){
		Environment.setColor(gl);

		gl.glEnable(GL.GL_ALPHA_TEST);
		// Only texels with alpha exactly 1 are drawn, with no blending.
		gl.glAlphaFunc(GL.GL_EQUAL, 1f);
		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);

		gl.glPushMatrix();
		gl.glTranslated(location[0], location[1], location[2]);
		textures[frames[counter]].bind(gl);
		gl.glBegin(GL.GL_QUADS);
		if(direction > 0){
			gl.glTexCoord2d(0, 0);
			gl.glVertex3f(-fx, fy, 0);
			gl.glTexCoord2d(1, 0);
			gl.glVertex3f(fx, fy, 0);
			gl.glTexCoord2d(1, 1);
			gl.glVertex3f(fx, 0, 0);
			gl.glTexCoord2d(0, 1);
			gl.glVertex3f(-fx, 0, 0);
		}else{
			gl.glTexCoord2d(1, 0);
			gl.glVertex3f(-fx, fy, 0);
			gl.glTexCoord2d(0, 0);
			gl.glVertex3f(fx, fy, 0);
			gl.glTexCoord2d(0, 1);
			gl.glVertex3f(fx, 0, 0);
			gl.glTexCoord2d(1, 1);
			gl.glVertex3f(-fx, 0, 0);
		}
		gl.glEnd();
		gl.glPopMatrix();
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glDisable(GL.GL_ALPHA_TEST);

		// An 8 by 8 quad at y 1 beneath the bird, coloured black with zero alpha.
		gl.glPushMatrix();
		gl.glTranslated(location[0], 0, location[2]);
		gl.glColor4f(0, 0, 0, 0f);
		gl.glBegin(GL.GL_QUADS);
		gl.glVertex3d(-4, 1, -4);
		gl.glVertex3d(4, 1, -4);
		gl.glVertex3d(4, 1, 4);
		gl.glVertex3d(-4, 1, 4);
		gl.glEnd();
		gl.glPopMatrix();
	}
}
