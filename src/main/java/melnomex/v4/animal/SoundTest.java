/*
 * Draws one fixed, always-visible textured quad at a set point, with no step logic. The quad is
 * width wide and height tall, anchored at its bottom centre, and uses the whole texture.
 */
package melnomex.v4.animal;

import melnomex.v4.system.GenericGLObject;

import javax.media.opengl.GL;

import sora.gl.GLImage;

/**
 * 音の聞こえる境界を計測するためのものです。
 *
 */
public final class SoundTest extends GenericGLObject {
    private int width, height;

    private float fx, fy;
    private GLImage texture;


    public SoundTest(
            int x, int y, int z,
            int width,
            int height,
            GLImage texture){
        location = new double[]{x, y, z};
        this.width = width;
        this.height = height;

        this.texture = texture;

        fx = width / 2f;
        fy = height;
    }



    public double[] getLocation(){
        // Returns the field itself, so a caller that changes the array moves the quad.
        return location;
    }

    public boolean isVisible(){
        return true;
    }


    public void draw(GL gl){
        // White colour, so MODULATE leaves the texture colours unchanged.
        gl.glColor4f(1, 1, 1, 1);

        gl.glEnable(GL.GL_ALPHA_TEST);
        gl.glAlphaFunc(GL.GL_EQUAL, 1);//アルファ値1の画素だけを描画する
        gl.glEnable(GL.GL_TEXTURE_2D);
        gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);

        gl.glPushMatrix();//1
        gl.glTranslated(location[0], location[1], location[2]);

        texture.bind(gl);
        gl.glBegin(GL.GL_QUADS);

        // Texture coordinates run 0..1, so the image must fill its whole texture, unlike the tx2
        // and ty2 crop the animals use.
        gl.glTexCoord2d(0, 0);  gl.glVertex3f(-fx,  fy, 0);
        gl.glTexCoord2d(1, 0);  gl.glVertex3f(fx,  fy, 0);
        gl.glTexCoord2d(1, 1);  gl.glVertex3f(fx, 0, 0);
        gl.glTexCoord2d(0, 1);  gl.glVertex3f(-fx, 0, 0);

        gl.glEnd();

        gl.glPopMatrix();//1

        // Turned off again so later drawing is unaffected.
        gl.glDisable(GL.GL_TEXTURE_2D);
        gl.glDisable(GL.GL_ALPHA_TEST);
    }
}
