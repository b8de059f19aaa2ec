/*
 * Runs while the avatar moves between lots. init clears the view's walking target so move() stays
 * idle, and step advances the avatar and the KnightRider indicator. drawScene draws only the
 * avatar under an orthographic camera, then the indicator.
 */
package melnomex.v4.system;

import javax.media.opengl.GL;

import sora.gl.GLGraphics;

/**
 * 区画移動中のアニメーション制御クラス
 */
public final class VisitingAnimation implements Animation {
    
    public VisitingAnimation(MelnoMexSystem melnoMexSystem){
        this.viewPointManager = melnoMexSystem.getViewPointManager();
        this.animationManager = melnoMexSystem.getAnimationManager();
    }
    
    public void init() {
        viewPointManager.setNextPositionHint(null);
        knightRider.reset();
    }
    
    public void step() {
        animationManager.getAvatar().step();
        knightRider.step();
    }
    
    public void drawScene(GLGraphics g) {
        GL gl = g.getGL();
        gl.glPushMatrix();
        gl.glLoadIdentity();
        
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        
            int width = g.getCanvasWidth();
            int height = g.getCanvasHeight();
            
            // Half the canvas width times the view scale, with height kept in proportion: an 800
            // by 600 canvas at scale 1 gets a volume of ±400 by ±300, depth ±3000.
            double horizontal = width * viewPointManager.getScale() / 2;
            double vertical = horizontal * height / width;
            
            gl.glOrtho(-horizontal, horizontal, -vertical, vertical, -3000, 3000);
            
            gl.glMatrixMode(GL.GL_MODELVIEW);
            
            viewPointManager.lookAt(g.getGLU());
            
            animationManager.getAvatar().draw(gl);
            
            gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPopMatrix();
        
            gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPopMatrix();
        
        
        
        // Drawn after both matrices are popped, centred horizontally at four fifths of the canvas
        // height.
        knightRider.setLocation((width - knightRider.getWidth()) / 2, 4 * height / 5);
        knightRider.draw(g);
    }
    
    private ViewPointManager viewPointManager;
    private AnimationManager animationManager;
    private KnightRider knightRider = new KnightRider(0, 0, 10);
}
