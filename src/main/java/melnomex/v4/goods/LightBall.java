/*
 * Item drawn as four camera-facing copies of its image, one near each corner of a 288-unit lot.
 */
package melnomex.v4.goods;

import melnomex.client.ext.sys.LotAddress;

import javax.media.opengl.GL;

import sora.gl.GLUtil;

/**
 * 光る玉
 */
public final class LightBall extends SimpleGoods {

	/**
	 * Corner positions filled by the constructor and read by draw, indexed 0 to 3.
	 */
	double [][] locations = new double[4][];

	public LightBall(
		GoodsInfo info,
		LotAddress address,
		int px,
		int py,
		int pz) {
		super(info, address, px, py, pz);
		// The centre sits at 144 within the lot and the corners at 32 and 240, all at height 240.
		// For X=30, Y=20 the centre is (144, 240, 144) and corner 0 is (32, 240, 32).
		this.location = new double[]{
			288 * address.getX() + 144 - 8640,
			240,
			288 * address.getY() + 144 - 5760};
		this.locations[0] = new double[]{
			288 * address.getX() + 32 - 8640,
			240,
			288 * address.getY() + 32 - 5760};
		this.locations[1] = new double[]{
			288 * address.getX() + 240 - 8640,
			240,
			288 * address.getY() + 32 - 5760};
		this.locations[2] = new double[]{
			288 * address.getX() + 240 - 8640,
			240,
			288 * address.getY() + 240 - 5760};
		this.locations[3] = new double[]{
			288 * address.getX() + 32 - 8640,
			240,
			288 * address.getY() + 240 - 5760};
	}

	public void draw(GL gl) {
		// 明るさ対応
		gl.glColor4f(1, 1, 1, 1);
		// All four copies share the one texture bound for currentFrame.
		images[currentFrame].bind(gl);
		for (int i = 0; i < 4; i ++) {
			// Push and pop keep each translation and billboard turn from piling onto the next
			// copy.
			gl.glPushMatrix ();
			double[] loc = this.locations[i];
			gl.glTranslated(loc[0], loc[1], loc[2]);
			// カメラに正対させる

			GLUtil.toBillboard (gl, MODEL_VIEW);
			gl.glBegin (GL.GL_QUADS);
			gl.glTexCoord2f (0, 0);
			gl.glVertex3f (fx1, height, 0);
			gl.glTexCoord2f (tx2, 0);
			gl.glVertex3f (fx2, height, 0);
			gl.glTexCoord2f (tx2, ty2);
			gl.glVertex3f (fx2, 0, 0);
			gl.glTexCoord2f (0, ty2);
			gl.glVertex3f (fx1, 0, 0);
			gl.glEnd ();
			gl.glPopMatrix ();
		}
	}
}
