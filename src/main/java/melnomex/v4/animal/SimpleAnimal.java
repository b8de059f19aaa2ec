/*
 * Base class for sprite animals that loop their images while walking along x, pausing and then
 * turning back at the ±8640 edge or before water. Subclasses override step for movement, playSound
 * for sound and getCurrentGLImage for the shown image. draw uses fx, fy, tx2 and ty2 taken from
 * the first image, so any code that swaps images must recompute them.
 */
package melnomex.v4.animal;

import melnomex.v4.system.Environment;
import melnomex.v4.system.GenericGLObject;
import melnomex.v4.system.Ground;
import melnomex.v4.system.MelnoMexSystem;

import javax.media.opengl.GL;

import sora.gl.GLImage;

/**
 * 単純なループアニメーションの動物です。
 *
 *
 */
public class SimpleAnimal extends GenericGLObject {
    protected Ground ground;

    //画像表示用
    protected double fx, fy, tx2, ty2;
    /**
     * Units moved along x per step; a value of 0 makes the animal stand still.
     */
    protected int step;
    protected GLImage[] images;
    protected int counter;
    protected int direction = 1;
    /**
     * 0 while walking, counting down from 40 while paused, and -1 after a pause until the next
     * edge turns the animal around.
     */
    protected int keeping;


    /**
     * オブジェクトを生成します。
     */
    public SimpleAnimal(
            double x, double y, double z,
            GLImage[] images, int step,
            MelnoMexSystem system){
        ground = system.getAnimationManager().getGround();
        location = new double[]{x, y, z};

        //画像用の初期化
        this.images = images;
        this.step = step;
        fx = images[0].getWidth() / 2d;
        fy = images[0].getHeight();
        tx2 = (double) images[0].getWidth() / images[0].getTextureWidth();
        ty2 = (double) images[0].getHeight() / images[0].getTextureHeight();
        // A random start frame keeps animals of one kind out of step.
        counter = (int) (images.length * Math.random());        
    }


    /*
     * アニメーションのコマを進め、移動させます。
     */
    public void step(){
        if(++counter == images.length){
            counter = 0;
        }

        // While paused, the frame still advances, but position, visibility and sound are left as
        // they were.
        if(keeping > 0){//止まっている最中の時
            if(--keeping == 0){//止まり終わった
                keeping = -1;
            }
            return;
        }

        double x = location[0] + step * direction;
        if(x < -8640d || x > 8640d
                || ground.isWater(x, location[2])){
            if(keeping == 0){//移動し終わったら今度は止まる
                keeping = 40;
                x = location[0];
            }else{//端まで移動したら折り返す
                keeping = 0;
                direction *= -1;
                // Turning moves the animal 10 units back at once. If that spot is also water, the
                // animal is removed.
                x = location[0] + 10 * direction;
                if(ground.isWater(x, location[2])){
                    //水中に行ってしまった場合はすぐに殺す
                    alive = false;
                }
            }
        }

        location[0] = x;

        //画面内にいる場合だけ音を鳴らす
        visible = ground.contains(location);
        if(visible){
            playSound();
        }
    }

    /** 必要があれば鳴き声などを鳴らします。 */
    protected void playSound(){}

    /** 現時点で表示するべきGLImageを返します。 */
    protected GLImage getCurrentGLImage(){
        return images[counter];
    }

    public void draw(GL gl){
        Environment.setColor(gl);

        gl.glEnable(GL.GL_ALPHA_TEST);
        gl.glAlphaFunc(GL.GL_EQUAL, 1);//アルファ値1の画素だけを描画する
        gl.glEnable(GL.GL_TEXTURE_2D);
        // MODULATE multiplies texels by the colour set through Environment.setColor.
        gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);

        gl.glPushMatrix();//1
        gl.glTranslated(location[0], location[1], location[2]);

        getCurrentGLImage().bind(gl);
        gl.glBegin(GL.GL_QUADS);

        if(direction > 0){
            gl.glTexCoord2d(0, 0);  gl.glVertex3d(-fx,  fy, 0);
            gl.glTexCoord2d(tx2, 0);  gl.glVertex3d(fx,  fy, 0);
            gl.glTexCoord2d(tx2, ty2);  gl.glVertex3d(fx, 0, 0);
            gl.glTexCoord2d(0, ty2);  gl.glVertex3d(-fx, 0, 0);
        }else{
            gl.glTexCoord2d(tx2, 0);  gl.glVertex3d(-fx,  fy, 0);
            gl.glTexCoord2d(0, 0);  gl.glVertex3d(fx,  fy, 0);
            gl.glTexCoord2d(0, ty2);  gl.glVertex3d(fx, 0, 0);
            gl.glTexCoord2d(tx2, ty2);  gl.glVertex3d(-fx, 0, 0);
        }
        gl.glEnd();

        gl.glPopMatrix();//1

        // Texturing and the alpha test are turned off again so later drawing is unaffected.
        gl.glDisable(GL.GL_TEXTURE_2D);
        gl.glDisable(GL.GL_ALPHA_TEST);
    }
}
