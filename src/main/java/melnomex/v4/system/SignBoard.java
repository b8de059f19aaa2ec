/*
 * Places one textured sign board in the world and acts as an event that opens the board's check
 * panel. The constructor computes a world location from the lot address and lattice cell, then
 * picks one of the two shared images. draw renders that image on a quad that is turned to face the
 * viewer and stands on the location point.
 */
package melnomex.v4.system;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.board.SignBoardCheckPanel;
import melnomex.v4.event.SignBoardEvent;

import javax.media.opengl.GL;

import sora.gl.GLImage;
import sora.gl.GLImageLoader;
import sora.gl.GLUtil;

public final class SignBoard
                        extends GenericGLObject
                            implements SignBoardEvent {

    private LotAddress address;
    private int count;

    private float height;
    private float fx1, fx2, tx2, ty2;

    private GLImage image;

    public static final GLImage FRAME = GLImageLoader.getGLImage("res/signboard/frame.png");
    public static final GLImage[] IMAGES = TextureUtil.getImages("resources/image/goods/signboard.ipz",
                                                          2);

    public SignBoard(LotAddress address, int latticeX, int latticeY,
                     int latticeZ, int count, boolean alternate) {
        this.address = address;
        this.count = count;

        float harf = 16.0f;
        // The lot coordinate is scaled by 288 and the lattice cell by 16, then the fixed offset
        // and a shift of 16 are added. For example, lot (1,2) with lattice (3,0,4) gives x =
        // 288+48-8640+16 = -8288, y = 0 and z = 576+64-5760+16 = -5104.
        this.location = new double[] {
            288.0f * address.getX() +
            latticeX * 16.0f -
            8640.0f + harf,
            latticeY * 16.0f,
            288.0f * address.getY() +
            latticeZ * 16.0f -
            5760.0f + harf
        };

        // Passing true for alternate selects IMAGES[1]; false selects IMAGES[0].
        this.image = IMAGES[alternate ? 1 : 0];

        this.height = image.getHeight();

        this.fx1 = -12.0f;
        // The quad runs from x = -12 to -12 plus the image width, so the location point sits 12
        // units in from its left edge.
        this.fx2 = fx1 + image.getWidth();

        // The texture coordinates cover only the image's share of a possibly larger texture. For
        // example, a 100-pixel-wide image in a 128-wide texture gives 0.78125.
        this.tx2 = (float)image.getWidth() / (float)image.getTextureWidth();
        this.ty2 = (float)image.getHeight() / (float)image.getTextureHeight();
    }

    public LotAddress getLotAddress() {
        return this.address;
    }

    public void draw(GL gl) {
        gl.glPushMatrix();
        {
            gl.glTranslated(location[0], location[1], location[2]);
            // Billboarding after the translate turns the quad about its own origin toward the
            // viewer.
            GLUtil.toBillboard(gl, MODEL_VIEW);

            image.bind(gl);
            gl.glBegin(GL.GL_QUADS);
            {
                // Texture row 0 is mapped to the top edge at y = height, so the image stands
                // upright with its bottom edge on the location point.
                gl.glTexCoord2f(0.0f, 0.0f); gl.glVertex3f(fx1, height, 0.0f);
                gl.glTexCoord2f(tx2, 0.0f); gl.glVertex3f(fx2, height, 0.0f);
                gl.glTexCoord2f(tx2, ty2); gl.glVertex3f(fx2, 0.0f, 0.0f);
                gl.glTexCoord2f(0.0f, ty2); gl.glVertex3f(fx1, 0.0f, 0.0f);
            }
            gl.glEnd();
        }
        gl.glPopMatrix();
    }

    public int getCount() {
        return this.count;
    }

    public GLImage getImage() {
        return this.image;
    }

    public boolean isAliveEvent() {
        return true;
    }

    public boolean invoke() {
        SignBoardCheckPanel.show(this);
        // The panel is shown on every call, and the result is the user's EVENT_STOP preference.
        return Preference.EVENT_STOP;
    }

    public void invokeLater() {
        SignBoardCheckPanel.INSTANCE.setVisible(false);
    }
}
