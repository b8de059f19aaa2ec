/*
 * Builds and draws the square patch of terrain around a centre point. setGround fixes the patch
 * inside the zone map and precomputes world, zone-image and tile texture coordinates into fields;
 * drawGround and draw only read those fields, so setGround must run first. The map is 17280 ×
 * 11520 world units, backed by two zone images from ViewPointManager: the first covers image
 * columns 0–1023 and the second covers the rest. A patch that crosses map x = 16384 is therefore
 * split into a left and a right strip. step advances a water offset used when drawing, and getRGB
 * and isWater sample the zone images at a world position.
 */
package melnomex.v4.system;

import javax.media.opengl.GL;

import sora.gl.GLGraphics;
import sora.gl.GLImage;
import sora.gl.GLImageLoader;

public final class Ground {

	/*
	 * プロパティ
	 */
	private ViewPointManager viewPointManager;
	
	// 波のオフセット値
	private double wave;
	
	// 波の進行量のカウント値
	private int waveCount;
	
	// 波の進行方向
	private int waveDirection = 1;
	
	// 表示領域 {left, top, right, bottom}
	private double[] ground = new double[4];
	
	// クリック領域 {left, top, right, bottom}
	private double[] clickable = new double[4];

	/**
	 * Filled by setGround and read by drawGround and draw: sx/ex/sz/ez values are world
	 * coordinates of the strips, tx/ty values are zone-image texture coordinates in 0..1, and the
	 * a-suffixed ones are those scaled for the repeating terrain tiles.
	 */
	private double sx0, sz0, ex0, ez0, sx1, ex1, tx0, ty0, tx1, ty1, tx2, tx3, tx0a, ty0a, tx1a, ty1a, tx2a, tx3a;
	
	/**
	 * Which of the two strips (first or second zone image) the current patch covers; set by
	 * setGround.
	 */
	private boolean leftVisible, rightVisible;
	
	/*
	 * 定数
	 */
	private static final double WIDTH_LEFT = 16384;
	
	/**
	 * WIDTH_LEFT is 1024 image pixels × 16 units per pixel = 16384; WIDTH_RIGHT is the remaining
	 * 896 units (56 pixels) of the 17280-unit map width.
	 */
	private static final double WIDTH_RIGHT = 896;
	
	// 水のタイリング画像
	private static final GLImage WATER = GLImageLoader.getGLImage("res/ground/water.png");
	
	// 平野01のタイリング画像
	private static final GLImage PLAIN_1 = GLImageLoader.getGLImage("res/ground/plain1.png");
	
	// 平野02のタイリング画像
	private static final GLImage PLAIN_2 = GLImageLoader.getGLImage("res/ground/plain2.png");
	
	// 砂漠のタイリング画像
	private static final GLImage DESERT = GLImageLoader.getGLImage("res/ground/desert.png");
	
	// 丘のタイリング画像
	private static final GLImage HILL = GLImageLoader.getGLImage("res/ground/hill.png");
	
	// 岩のタイリング画像
	private static final GLImage ROCK = GLImageLoader.getGLImage("res/ground/rock.png");
	
	/**
	 * コンストラクタ
	 * <br/>
	 * <br/>
	 * @param viewPointManager 視点マネージャ
	 */
	public Ground(ViewPointManager viewPointManager) {
		
		this.viewPointManager = viewPointManager;
		
	}
	
	/**
	 * 海面の波のオフセットを計算します。
	 */
	public void step() {
		
		// The direction flips when the counter passes 29, so after the first swing wave rocks back
		// and forth over about 30 × 0.0035 ≈ 0.1 texture units.
		if (++waveCount > 29) {
			waveDirection *= -1;
			waveCount = 0;
		}

		wave += waveDirection * 0.0035f;
		
	}
	
	/**
	 * 指定したワールド座標の地形のピクセルの色を取得します。
	 * <br/>
	 * <br/>
	 * @param x
	 * @param z
	 * @return （RGB）
	 */
	public int getRGB(double x, double z) {
		
		// Gives 0xFFFFFFFF when the zone images are not loaded or the point lies off the map.
		GLImage[] zoneGLImages = viewPointManager.getZoneGLImages();
		
		if (zoneGLImages != null) {
			
			// 色を取得する位置
			int px = (int) (MelnoMexDefs.ZONE_MAP_IMAGE_WIDTH  * (x + MelnoMexDefs.ZONE_MAP_WIDTH  / 2) / MelnoMexDefs.ZONE_MAP_WIDTH  );
			// World x in −8640..8640 maps linearly to pixels 0..1079 at 16 units per pixel, so x =
			// 0 gives px = 540; z maps to 0..719 the same way.
			int py = (int) (MelnoMexDefs.ZONE_MAP_IMAGE_HEIGHT * (z + MelnoMexDefs.ZONE_MAP_HEIGHT / 2) / MelnoMexDefs.ZONE_MAP_HEIGHT);
			
			if (px < 0 || px >= MelnoMexDefs.ZONE_MAP_IMAGE_WIDTH || py < 0 || py >= MelnoMexDefs.ZONE_MAP_IMAGE_HEIGHT) return 0xFFFFFFFF;
			
			// ピクセルの色を取得
			if (px < 1024) {
				// Columns 1024 and up live in the second image, shifted back to 0; e.g. px = 1040
				// reads column 16 of zoneGLImages[1].
				return zoneGLImages[0].getRGB(px, py);
			} else {
				return zoneGLImages[1].getRGB(px - 1024, py);
			}
			
		} else {
			return 0xFFFFFFFF;
		}
		
	}
	
	/**
	 * 視点の座標が水かどうか返します。
	 * <br/>
	 * <br/>
	 * @param x
	 * @param z
	 * @return 水の場合はtrueを返します。
	 */
	public boolean isWater(double x, double z) {
		
		// True only for a pixel value of exactly 0; off-map points and missing images give
		// 0xFFFFFFFF and count as not water.
		return getRGB(x, z) == 0;
		
	}
	
	/**
	 * 地形を設定します。
	 * <br/>
	 * <br/>
	 * @param x 地形を構築する中心位置のX座標
	 * @param z 地形を構築する中心位置のZ座標
	 */
	public void setGround(double x, double z) {
		
		double dx, dz;
		
		// dx and dz are half-sizes of the patch: EYESHOT −1 gives 1008 (3.5 lots); otherwise it is
		// 144 + 288 per EYESHOT step, e.g. EYESHOT 2 gives 720.
		if (ViewPointManager.EYESHOT == -1) {
			dx = 288 * 3.5;
			dz = 288 * 3.5;
		} else {
			dx = 144f + 288f * ViewPointManager.EYESHOT;
			dz = 144f + 288f * ViewPointManager.EYESHOT;
		}
		
		// left
		ground[0] = x - dx;
		ground[2] = x + dx;
		
		// A patch running past a map edge is shifted back inside rather than cropped, keeping its
		// width 2·dx; e.g. x = 8000, dx = 1008 gives 6992..9008, which becomes 6624..8640.
		if (ground[0] < -MelnoMexDefs.ZONE_MAP_WIDTH / 2) {
			
			ground[2] += -MelnoMexDefs.ZONE_MAP_WIDTH / 2 - ground[0];
			ground[0] = -MelnoMexDefs.ZONE_MAP_WIDTH / 2;
			
		} else if (ground[2] > MelnoMexDefs.ZONE_MAP_WIDTH / 2) {
			
			ground[0] -= ground[2] - MelnoMexDefs.ZONE_MAP_WIDTH / 2;
			ground[2] = MelnoMexDefs.ZONE_MAP_WIDTH / 2;
			
		}
		
		// top
		ground[1] = z - dz;
		ground[3] = z + dz;

		// The same shift is applied along z against the map's ±5760 half-height.
		if (ground[1] < -MelnoMexDefs.ZONE_MAP_HEIGHT / 2) {
			
			ground[3] += -MelnoMexDefs.ZONE_MAP_HEIGHT / 2 - ground[1];
			ground[1] = -MelnoMexDefs.ZONE_MAP_HEIGHT / 2;
			
		} else if (ground[3] > MelnoMexDefs.ZONE_MAP_HEIGHT / 2) {
			
			ground[1] -= ground[3] - MelnoMexDefs.ZONE_MAP_HEIGHT / 2;
			ground[3] = MelnoMexDefs.ZONE_MAP_HEIGHT / 2;
			
		}
		
		// クリック領域を設定
		double dxy = 1584;
		
		// The click square always reaches 1584 units each way from the centre and ignores the edge
		// shifting above.
		clickable[0] = x - dxy;
		clickable[1] = z - dxy;
		clickable[2] = x + dxy;
		clickable[3] = z + dxy;
		
		// 座標をマップ座標に変換
		sx0 = ground[0] + MelnoMexDefs.ZONE_MAP_WIDTH  / 2;
		// The bounds are moved into map space (0..17280, 0..11520) so they can be compared with
		// WIDTH_LEFT and divided into texture coordinates.
		sz0 = ground[1] + MelnoMexDefs.ZONE_MAP_HEIGHT / 2;
		ex0 = ground[2] + MelnoMexDefs.ZONE_MAP_WIDTH  / 2;
		ez0 = ground[3] + MelnoMexDefs.ZONE_MAP_HEIGHT / 2;
		sx1 = 0;
		ex1 = 0;
		tx2 = 0;
		tx3 = 0;
		rightVisible = ex0 > WIDTH_LEFT;
		leftVisible = true;
		
		// 左右2枚のゾーン画像にまたがる場合は描画範囲を分割
		if (rightVisible) {
			// Continuing the example, map span 15264..17280 becomes a left strip 15264..16384 and
			// a right strip 16384..17280; a span starting at or beyond 16384 hides the left strip.
			ex1 = ex0;
			ex0 = WIDTH_LEFT;
			if (sx0 < WIDTH_LEFT) {
				sx1 = WIDTH_LEFT;
			} else {
				sx1 = sx0;
				sx0 = WIDTH_LEFT;
				leftVisible = false;
			}
			// The right strip maps its 896 units onto 56/64 of the texture width, so a full strip
			// gives tx2 = 0 and tx3 = 0.875.
			tx2 = (sx1 - WIDTH_LEFT) / WIDTH_RIGHT * (56d / 64d);
			tx3 = (ex1 - WIDTH_LEFT) / WIDTH_RIGHT * (56d / 64d);
			sx1 -= MelnoMexDefs.ZONE_MAP_WIDTH  / 2;
			ex1 -= MelnoMexDefs.ZONE_MAP_WIDTH / 2;
		}
		
		// The left strip's texture x runs 0..1 over 16384 units (example: tx0 ≈ 0.932, tx1 = 1);
		// texture y is the map fraction times 720/1024, so it stays at or below about 0.703.
		tx0 = sx0 / WIDTH_LEFT;
		ty0 = sz0 / MelnoMexDefs.ZONE_MAP_HEIGHT * (MelnoMexDefs.ZONE_MAP_IMAGE_HEIGHT / 1024d);
		tx1 = ex0 / WIDTH_LEFT;
		ty1 = ez0 / MelnoMexDefs.ZONE_MAP_HEIGHT * (MelnoMexDefs.ZONE_MAP_IMAGE_HEIGHT / 1024d);

		// The vertices need world coordinates again; only the texture coordinates keep the
		// map-space values.
		sx0 -= MelnoMexDefs.ZONE_MAP_WIDTH  / 2;
		sz0 -= MelnoMexDefs.ZONE_MAP_HEIGHT / 2;
		ex0 -= MelnoMexDefs.ZONE_MAP_WIDTH  / 2;
		ez0 -= MelnoMexDefs.ZONE_MAP_HEIGHT / 2;
		
		// Tiles repeat 100 times over the left image's full texture range; the right strip is
		// scaled by a further 56/1024, so a full right strip spans 0..≈4.8.
		tx0a = tx0 * 100;
		ty0a = ty0 * 100;
		tx1a = tx1 * 100;
		ty1a = ty1 * 100;
		tx2a = tx2 * 100 * (56d / 1024d);
		tx3a = tx3 * 100 * (56d / 1024d);
		
	}
	
	/**
	 * 指定したワールド座標が地形領域に属するか返します。
	 * <br/>
	 * <br/>
	 * @param p {x, y, z}
	 * @return 指定したワールド座標が地形領域に属する場合はtrue
	 */
	public boolean contains(double[] p) {
		
		double x = p[0], z = p[2];
		
		// Half-open test on x and z only, ignoring p[1]; before setGround all bounds are 0, so no
		// point is contained.
		return x >= ground[0] && z >= ground[1] && x < ground[2] && z < ground[3];
		
	}
	
	/**
	 * 地形を描画します。
	 * <br/>
	 * <br/>
	 * @param g 描画先のGLGraphicsオブジェクト
	 */
	public void drawGround(GLGraphics g) {

		// Nothing at all is drawn until the zone images exist.
		GLImage[] zoneGLImages = viewPointManager.getZoneGLImages();
		
		if (zoneGLImages != null) {
			GL gl = g.getGL();
			
			// 地形下部の側面を描画
			Environment.setColor(gl, 0.475f, 0.314f, 0.208f);
			
			// Brown skirt from y = −2 down to −16 along the patch edges, with the x-facing sides
			// darker than the z-facing ones.
			gl.glBegin(GL.GL_QUADS);
				gl.glVertex3d(ground[0], -2, ground[1]);
				gl.glVertex3d(ground[0], -2, ground[3]);
				gl.glVertex3d(ground[0], -16, ground[3]);
				gl.glVertex3d(ground[0], -16, ground[1]);
			gl.glEnd();
			
			gl.glBegin(GL.GL_QUADS);
				gl.glVertex3d(ground[2], -2, ground[1]);
				gl.glVertex3d(ground[2], -2, ground[3]);
				gl.glVertex3d(ground[2], -16, ground[3]);
				gl.glVertex3d(ground[2], -16, ground[1]);
			gl.glEnd();
			
			Environment.setColor(gl, 0.631f, 0.420f, 0.278f);
			
			gl.glBegin(GL.GL_QUADS);
				gl.glVertex3d(ground[0], -2, ground[1]);
				gl.glVertex3d(ground[2], -2, ground[1]);
				gl.glVertex3d(ground[2], -16, ground[1]);
				gl.glVertex3d(ground[0], -16, ground[1]);
			gl.glEnd();
			
			gl.glBegin(GL.GL_QUADS);
				gl.glVertex3d(ground[0], -2, ground[3]);
				gl.glVertex3d(ground[2], -2, ground[3]);
				gl.glVertex3d(ground[2], -16, ground[3]);
				gl.glVertex3d(ground[0], -16, ground[3]);
			gl.glEnd();
			
			// 海部分を描画 //
			// 設定
			gl.glEnable(GL.GL_TEXTURE_2D);
			
			gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
			
			// Water and the black land mask are drawn with no depth test or depth writes, so they
			// form a flat backdrop under the terrain layers.
			gl.glDisable(GL.GL_DEPTH_TEST);
			
			gl.glDepthMask(false);
			
			// Every water texture coordinate below is offset by wave, so calling step makes the
			// water slide diagonally.
			WATER.bind(gl, true);
			
			Environment.setColor(gl);
			
			// 表示領域の矩形を描画
			if (leftVisible) {
				gl.glBegin(GL.GL_QUADS);
				// {sx0, sy0}
				gl.glTexCoord2d(tx0a + wave, ty1a + wave);
				gl.glVertex3d(sx0, -2, ez0);
				
				// {ex0, sy0}
				gl.glTexCoord2d(tx1a + wave, ty1a + wave);
				gl.glVertex3d(ex0, -2, ez0);
				
				// {ex0, ey0}
				gl.glTexCoord2d(tx1a + wave, ty0a + wave);
				gl.glVertex3d(ex0, -2, sz0);
				
				// {sx0, ey0}
				gl.glTexCoord2d(tx0a + wave, ty0a + wave);
				gl.glVertex3d(sx0, -2, sz0);
				gl.glEnd();
			}
			
			if (rightVisible) {
				gl.glBegin(GL.GL_QUADS);
				// {sx1, sy1}
				gl.glTexCoord2d(tx2a + wave, ty1a + wave);
				gl.glVertex3d(sx1, -2, ez0);
				
				// {ex1, sy1}
				gl.glTexCoord2d(tx3a + wave, ty1a + wave);
				gl.glVertex3d(ex1, -2, ez0);
				
				// {ex1, ey1}
				gl.glTexCoord2d(tx3a + wave, ty0a + wave);
				gl.glVertex3d(ex1, -2, sz0);
				
				// {sx1, ey1}
				gl.glTexCoord2d(tx2a + wave, ty0a + wave);
				gl.glVertex3d(sx1, -2, sz0);
				gl.glEnd();
			}
			
			gl.glEnable(GL.GL_ALPHA_TEST);
			
			gl.glAlphaFunc(GL.GL_GREATER, 0);
			
			if (leftVisible) {
				zoneGLImages[0].bind(gl);
				// With MODULATE and a black vertex colour, each zone-image pixel with alpha above
				// 0 is painted black over the water; pixels with alpha 0 fail the alpha test and
				// leave water showing.
				gl.glColor4f(0, 0, 0, 1);
				gl.glBegin(GL.GL_QUADS);
				// {sx0, sy0}
				gl.glTexCoord2d(tx0, ty1);
				gl.glVertex3d(sx0, -2, ez0);
				
				// {ex0, sy0}
				gl.glTexCoord2d(tx1, ty1);
				gl.glVertex3d(ex0, -2, ez0);
				
				// {ex0, ey0}
				gl.glTexCoord2d(tx1, ty0);
				gl.glVertex3d(ex0, -2, sz0);
				
				// {sx0, ey0}
				gl.glTexCoord2d(tx0, ty0);
				gl.glVertex3d(sx0, -2, sz0);
				gl.glEnd();
			}
			
			if (rightVisible) {
				zoneGLImages[1].bind(gl);
				gl.glColor4f(0, 0, 0, 1);
				gl.glBegin(GL.GL_QUADS);
				// {sx1, sy1}
				gl.glTexCoord2d(tx2, ty1);
				gl.glVertex3d(sx1, -2, ez0);
				// {ex1, sy1}
				gl.glTexCoord2d(tx3, ty1);
				gl.glVertex3d(ex1, -2, ez0);
				// {ex1, ey1}
				gl.glTexCoord2d(tx3, ty0);
				gl.glVertex3d(ex1, -2, sz0);
				// {sx1, ey1}
				gl.glTexCoord2d(tx2, ty0);
				gl.glVertex3d(sx1, -2, sz0);
				
				gl.glEnd();
			}
			
			gl.glDisable(GL.GL_ALPHA_TEST);
			
			// 元に戻す
			gl.glEnable(GL.GL_DEPTH_TEST);
			gl.glDepthMask(true);
			// Depth is cleared here and after every layer in draw, which also discards depth from
			// anything drawn before drawGround.
			gl.glClear(GL.GL_DEPTH_BUFFER_BIT);
			
			// 海部分以外を描画 //
			if (leftVisible) {
				// 丘部分を描画
				draw(gl, zoneGLImages[0], HILL, 0.1f, sx0, ex0, tx0, tx1, tx0a, tx1a, true);
				
				// 岩部分を描画
				draw(gl, zoneGLImages[0], ROCK, 0.3f, sx0, ex0, tx0, tx1, tx0a, tx1a, true);
				
				// 砂漠部分を描画
				draw(gl, zoneGLImages[0], DESERT, 0.5f, sx0, ex0, tx0, tx1, tx0a, tx1a, true);
				
				// 平野01部分を描画
				draw(gl, zoneGLImages[0], PLAIN_1, 0.7f, sx0, ex0, tx0, tx1, tx0a, tx1a, true);
				
				// 平野02部分を描画
				draw(gl, zoneGLImages[0], PLAIN_2, 0.9f, sx0, ex0, tx0, tx1, tx0a, tx1a, true);
			}
			
			// For both strips the layers run in rising alpha-reference order (0.1 hill up to 0.9
			// plain 2), so each pixel keeps the last layer whose threshold its zone alpha reaches;
			// e.g. alpha 0.5 is painted hill, rock, then desert, and shows desert.
			if (rightVisible) {
				// 丘部分を描画
				draw(gl, zoneGLImages[1], HILL, 0.1f, sx1, ex1, tx2, tx3, tx2a, tx3a, false);
				
				// 岩部分を描画
				draw(gl, zoneGLImages[1], ROCK, 0.3f, sx1, ex1, tx2, tx3, tx2a, tx3a, false);
				
				// 砂漠部分を描画
				draw(gl, zoneGLImages[1], DESERT, 0.5f, sx1, ex1, tx2, tx3, tx2a, tx3a, false);
				
				// 平野01部分を描画
				draw(gl, zoneGLImages[1], PLAIN_1, 0.7f, sx1, ex1, tx2, tx3, tx2a, tx3a, false);
				
				// 平野02部分を描画
				draw(gl, zoneGLImages[1], PLAIN_2, 0.9f, sx1, ex1, tx2, tx3, tx2a, tx3a, false);
			}
			
			gl.glDisable(GL.GL_TEXTURE_2D);
			
			// With only alpha writable, this untextured quad at y = 0 over the click square writes
			// depth and alpha without changing the visible colours.
			gl.glColorMask(false, false, false, true);
			
			gl.glBegin(GL.GL_QUADS);
				gl.glVertex3d(clickable[0], 0, clickable[3]);
				gl.glVertex3d(clickable[2], 0, clickable[3]);
				gl.glVertex3d(clickable[2], 0, clickable[1]);
				gl.glVertex3d(clickable[0], 0, clickable[1]);
			gl.glEnd();
			
			gl.glColorMask(true, true, true, true);
		}
		
	}
	
	/**
	 * Paints one tile texture wherever the zone image's alpha is at least alphaRef, using two
	 * passes over the same quad at y = 0: a colourless pass whose alpha test marks the region in
	 * the depth buffer, then the tile pass with depth test EQUAL. It reads ty0, ty1, sz0 and ez0
	 * from the fields set by setGround.
	 */
	private void draw(GL gl, GLImage zoneImage, GLImage image, float alphaRef, double sx, double ex, double tx0, double tx1, double tx0a, double tx1a, boolean flag) {
		gl.glEnable(GL.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL.GL_GEQUAL, alphaRef);
		// Colour writes are off, so this pass only leaves depth where fragments pass the alpha
		// test.
		gl.glColorMask(false, false, false, false);
		zoneImage.bind(gl);
		gl.glBegin(GL.GL_QUADS);
		// {sx, sy}
		gl.glTexCoord2d(tx0, ty1);
		gl.glVertex3d(sx, 0, ez0);
		// {ex, sy}
		gl.glTexCoord2d(tx1, ty1);
		gl.glVertex3d(ex, 0, ez0);
		// {ex, ey}
		gl.glTexCoord2d(tx1, ty0);
		gl.glVertex3d(ex, 0, sz0);
		// {sx, ey}
		gl.glTexCoord2d(tx0, ty0);
		gl.glVertex3d(sx, 0, sz0);
		gl.glEnd();
		
		gl.glColorMask(true, true, true, true);
		gl.glDisable(GL.GL_ALPHA_TEST);
		// EQUAL lets the identical tile quad land only where the first pass wrote depth; changing
		// the quad's vertices between the passes would lose the match.
		gl.glDepthFunc(GL.GL_EQUAL);
		gl.glDepthMask(false);

		image.bind(gl, true);
		
		Environment.setColor(gl);
		
		gl.glBegin(GL.GL_QUADS);
		// {sx, sy}
		gl.glTexCoord2d(tx0a, ty1a);
		gl.glVertex3d(sx, 0, ez0);
		// {ex, sy}
		gl.glTexCoord2d(tx1a, ty1a);
		gl.glVertex3d(ex, 0, ez0);
		// {ex, ey}
		gl.glTexCoord2d(tx1a, ty0a);
		gl.glVertex3d(ex, 0, sz0);
		// {sx, ey}
		gl.glTexCoord2d(tx0a, ty0a);
		gl.glVertex3d(sx, 0, sz0);
		gl.glEnd();
		
		gl.glDepthMask(true);
		// Clearing depth and restoring LEQUAL keeps this layer's mask from affecting the next
		// layer or later drawing.
		gl.glClear(GL.GL_DEPTH_BUFFER_BIT);
		gl.glDepthFunc(GL.GL_LEQUAL);
	}

}
