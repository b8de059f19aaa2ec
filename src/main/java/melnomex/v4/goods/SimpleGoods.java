/*
 * Places a decoration at a world position derived from its lot address and grid cell, then draws
 * one image frame as a textured quad turned to face the viewer. The constructor takes the height,
 * quad width and texture extents from the first image only, so every frame is drawn with those
 * sizes. draw() picks the image by currentFrame, which step() leaves unchanged here. The direction
 * field decides whether the texture is mirrored horizontally.
 */
package melnomex.v4.goods;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.Environment;

import javax.media.opengl.GL;

import sora.gl.GLImage;
import sora.gl.GLUtil;

/**
* ビルボードで描画する単純な装飾物です。
*/
public class SimpleGoods extends Goods {
	//================================================================================

	/**
	* 描画に利用する画像です。
	*/
	protected GLImage[] images;

	/**
	* 画像の高さです。
	*/
	protected float height;
	
	/**
	* 頂点のX座標と、テクスチャ座標の右下端です。
	*/
	protected float fx1, fx2;
	protected float tx2, ty2;

	/**
	* 現在のフレームです。
	*/
	protected int currentFrame;
	
	//================================================================================
	
	/**
	* 方向を示す数値です。
	*/
	protected int direction = 1;

	public SimpleGoods(GoodsInfo info, LotAddress la, int px, int py, int pz) {
		super(info, la, px, py, pz);
		//各種パラメータ
		images = info.getImages();
		
		//位置、距離
		float shift = (info.getSize() * 16.0f) / 2.0f;
		// shift is half the footprint, so the goods sits centred over its cells. For example, a
		// size of 2 gives 2 * 16 / 2 = 16, which is added to X and Z. Each grid step moves 16
		// units and each lot moves 288 units.
		location = new double[]{
			288.0f * la.getX() + px * 16.0f - 8640.0f + shift,
			py * 16.0f,
			288.0f * la.getY() + pz * 16.0f - 5760.0f + shift};
		
		//画像の描画に利用する数値
		height = images[0].getHeight();
		fx1 = info.offsetX;
		fx2 = fx1 + images[0].getWidth();
		// The texture may be larger than the image, so the right and bottom texture coordinates
		// are image size over texture size. For example, a 48-wide image in a 64-wide texture
		// gives 0.75, and only that part is sampled.
		tx2 = (float)images[0].getWidth() / (float)images[0].getTextureWidth();
		ty2 = (float)images[0].getHeight() / (float)images[0].getTextureHeight();
	}
	
	/**
	* 状態を更新します。
	* デフォルトでは、何もしません。
	*/
	public void step() {}

	/**
	* 描画します。
	*/
	public void draw(GL gl) {
		// With brightness set, the environment colour tints the quad. Otherwise opaque white lets
		// the texture show its own colours.
		if (info.brightness) {
			Environment.setColor(gl);
		} else {
			//RGBAを持って、描画の準備
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		//描画の設定
		gl.glPushMatrix();
		// The bind happens before glBegin, because OpenGL does not allow texture binding between
		// glBegin and glEnd.
		images[currentFrame].bind(gl);

		//描画位置へ移動
		gl.glTranslated(location[0], location[1], location[2]);

		//ビルボード(看板状態)で描画
		GLUtil.toBillboard(gl, MODEL_VIEW);

		gl.glBegin(gl.GL_QUADS);
			// The vertex order is the same in both branches. A non-positive direction swaps the u
			// coordinates 0 and tx2, which mirrors the image left to right.
			if (direction > 0) {
				gl.glTexCoord2f(0.0f, 0.0f);
				gl.glVertex3f(fx1, height, 0.0f);

				gl.glTexCoord2f(tx2, 0.0f);
				gl.glVertex3f(fx2, height, 0.0f);

				gl.glTexCoord2f(tx2, ty2);
				gl.glVertex3f(fx2, 0.0f, 0.0f);

				gl.glTexCoord2f(0.0f, ty2);
				gl.glVertex3f(fx1, 0.0f, 0.0f);
			} else {
				gl.glTexCoord2f(tx2, 0.0f);
				gl.glVertex3f(fx1, height, 0.0f);

				gl.glTexCoord2f(0.0f, 0.0f);
				gl.glVertex3f(fx2, height, 0.0f);

				gl.glTexCoord2f(0.0f, ty2);
				gl.glVertex3f(fx2, 0.0f, 0.0f);

				gl.glTexCoord2f(tx2, ty2);
				gl.glVertex3f(fx1, 0.0f, 0.0f);
			}
		gl.glEnd();
		// Popping the matrix keeps this object's translation and billboard rotation from affecting
		// whatever is drawn next.
		gl.glPopMatrix();
	}

}
