/*
 * Draws a dead lot as a fixed 128 × 256 billboard marker at the lot centre. A single texture,
 * loaded once, is shared by every instance.
 */
package melnomex.v4.tree;

import melnomex.client.ext.sys.LotAddress;

import javax.media.opengl.GL;

import sora.gl.GLImage;
import sora.gl.GLImageLoader;
import sora.gl.GLUtil;

public final class Grave extends Tree {
    private static final GLImage GRAVE;

    static {
        // Loaded once when the class is initialised and shared by all graves. No instance ever
        // disposes it.
        GRAVE = GLImageLoader.getGLImage("res/tree/grave.png");
    }

    public Grave(LotAddress address) {
        super(address);
    }

    public void draw(GL gl) {
        gl.glPushMatrix();
        {
            gl.glTranslated(location[0], location[1], location[2]);
            GLUtil.toBillboard(gl, MODEL_VIEW);

            GRAVE.bind(gl);
            gl.glBegin(GL.GL_QUADS);
            {
                gl.glTexCoord2d(0, 0);
                // The quad spans x = -64..64 and y = 0..256, with its bottom edge on the ground at
                // the lot centre.
                gl.glVertex3d(-64, 256, 0);
                gl.glTexCoord2d(1, 0);
                gl.glVertex3d(64, 256, 0);
                gl.glTexCoord2d(1, 1);
                gl.glVertex3d(64, 0, 0);
                gl.glTexCoord2d(0, 1);
                gl.glVertex3d(-64, 0, 0);
            }
            gl.glEnd();
        }
        gl.glPopMatrix();
    }
}
