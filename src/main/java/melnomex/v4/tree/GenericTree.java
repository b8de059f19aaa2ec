/*
 * Draws one tree as a textured square billboard standing at the tree's lot. The texture is
 * supplied by the caller, and blending is switched on only for the duration of this tree's draw
 * call, so that other objects are not affected.
 */
package melnomex.v4.tree;

import melnomex.client.ext.sys.LotAddress;

import javax.media.opengl.GL;

import sora.gl.GLImage;
import sora.gl.GLUtil;

public final class GenericTree extends Tree {
    private GLImage image;
    private boolean blend;
    private double fx1;
    private double fx2;
    private double height;

    public GenericTree(LotAddress address, GLImage image, boolean blend) {
        super(address);
        this.image = image;
        this.blend = blend;
        // 256 × 2.2222222222222223 ≈ 568.89 world units tall. The half-width is half of that (≈
        // 284.44), so the quad is a square centred on the lot.
        height = 256*2.2222222222222223;
        fx2 = height/2;
        fx1 = -fx2;
    }

    /**
     * Releases the texture when the collector reclaims this tree, so each GenericTree owns its own
     * image.
     */
    protected void finalize() {
        image.dispose();
    }

    public void draw(GL gl) {
        // Blending is enabled only for trees built with blend set, and is disabled again after
        // drawing so the GL state is left as it was found.
        if (blend) {
            gl.glEnable(GL.GL_BLEND);
            gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        }
        gl.glPushMatrix();
        {
            gl.glTranslated(location[0], location[1], location[2]);
            GLUtil.toBillboard(gl, MODEL_VIEW);

            image.bind(gl);
            gl.glBegin(GL.GL_QUADS);
            {
                // Texture row 0 maps to the top edge at y = height and row 1 to the ground at y =
                // 0, so the image appears upright.
                gl.glTexCoord2d(0, 0);
                gl.glVertex3d(fx1, height, 0);
                gl.glTexCoord2d(1, 0);
                gl.glVertex3d(fx2, height, 0);
                gl.glTexCoord2d(1, 1);
                gl.glVertex3d(fx2, 0, 0);
                gl.glTexCoord2d(0, 1);
                gl.glVertex3d(fx1, 0, 0);
            }
            gl.glEnd();
        }
        gl.glPopMatrix();
        if (blend) {
            gl.glDisable(GL.GL_BLEND);
        }
    }
}
