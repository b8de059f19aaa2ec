/*
 * Represents one 16-unit cell of a lot's building, placed in world coordinates from its lot
 * address and its cell within the lot. It is drawn by calling one of 28 OpenGL display lists
 * chosen by its color index. All blocks share the lists, which are compiled on the first draw made
 * while REBUILD_DISPLAY_LIST is true. Indices 0 to 18 are cubes; 19 to 20 and 23 to 24 are
 * pyramids; 21 to 22 and 25 to 27 are inverted pyramids. Side faces are shaded by scaling the
 * color to 0.9 or 0.8.
 */
package melnomex.v4.system;

import melnomex.client.ext.sys.LotAddress;

import javax.media.opengl.GL;

public final class Block extends GenericGLObject {

	private LotAddress address;

	// 色の配列のインデックス
	private int colorIndex;

	// 各ブロック毎の共通パラメータ
	private static final float SIZE = 16.0F;

	private static int[] DISPLAY_LIST;

	/**
	 * The length of this table sets how many display lists are made. The shape for index 19 and
	 * above is picked by the index ranges in prepareDisplayList, not by this table.
	 */
	private static final float[][] COLORS = {
		{0.0F, 0.0F, 0.0F},			// 0. 透明
		{0.29F, 0.29F, 0.29F},		// 1. 暗い灰色
		{0.64F, 0.64F, 0.64F},		// 2. 灰色
		{1.0F, 1.0F, 1.0F},			// 3. 白
		{1.0F, 0.69F, 0.56F},		// 4. ペール・オレンジ
		{1.0F, 0.0F, 0.0F},			// 5. 赤
		{0.04F, 0.0F, 1.0F},		// 6. 深い青
		{0.0F, 0.9F, 0.0F},			// 7. 深い緑
		{1.0F, 0.85F, 0.0F},		// 8. 黄色
		{0.65F, 0.32F, 0.0F},		// 9. 茶色
		{0.96F, 0.41F, 0.51F},		// 10. サクラ・ピンク
		{0.13F, 0.86F, 0.87F},		// 11. 水色
		{1.0F, 0.4F, 0.0F},			// 12. 赤橙
		{0.4F, 0.56F, 0.0F},		// 13. 黄緑
		{0.19F, 0.33F, 0.59F},		// 14. 青系鉄紺
		{0.65F, 0.02F, 0.61F},		// 15. 紫
		{0.0F, 0.0F, 0.0F},			// 16. 黒
		{0.0F, 0.0F, 0.0F},			// 17. 黒
		{0.0F, 0.0F, 0.0F},			// 18. 黒
		{1.0F, 1.0F, 1.0F},			// 19. 白 (三角)
		{1.0F, 0.0F, 0.0F},			// 20. 赤 (三角)
		{1.0F, 1.0F, 1.0F},			// 21. 白 (逆三角)
		{1.0F, 0.0F, 0.0F},			// 22. 赤 (逆三角)
		{0.0F, 0.9F, 0.0F},			// 23. 緑 (三角)
		{0.65F, 0.32F, 0.0F},		// 24. 茶色 (三角)
		{0.0F, 0.9F, 0.0F},			// 25. 緑 (逆三角)
		{0.65F, 0.32F, 0.0F},		// 26. 茶色 (逆三角)
		{1.0F, 1.0F, 1.0F}			// 27. 白 (逆三角)
	};

	// ディスプレイリストの再作成が必要かどうか
	public static boolean REBUILD_DISPLAY_LIST = true;

	/**
	 * glGenLists reserves a contiguous range and returns its first name, so list i is base plus i:
	 * base 100 gives 100 to 127. Clearing the flag at the end stops recompiling on every draw.
	 */
	private static void prepareDisplayList( GL gl ) {
		if( DISPLAY_LIST == null ) {
			DISPLAY_LIST = new int[COLORS.length];
		}
		DISPLAY_LIST[0] = gl.glGenLists( DISPLAY_LIST.length );
		for( int i = 0; i < DISPLAY_LIST.length; i++ ) {
			DISPLAY_LIST[i] = DISPLAY_LIST[0] + i;
			gl.glNewList( DISPLAY_LIST[i], GL.GL_COMPILE );
			// Index ranges pick the shape, so the order of entries in COLORS must match these
			// bounds.
			if( i < 19 ) {
				drawBlock( gl, COLORS[i] );
			} else if( i < 21 ) {
				drawTriangleBlock0( gl, COLORS[i] );
			} else if( i < 23 ) {
				drawTriangleBlock1( gl, COLORS[i] );
			} else if( i < 25 ) {
				drawTriangleBlock0( gl, COLORS[i] );
			} else {
				drawTriangleBlock1( gl, COLORS[i] );
			}
			gl.glEndList();
		}
		REBUILD_DISPLAY_LIST = false;
	}

	// 通常のブロック
	private static void drawBlock( GL gl, float[] color ) {
		gl.glBegin( GL.GL_QUADS );
		Environment.setColor( gl, color );

		gl.glVertex3f( SIZE / 2.0F, SIZE / 2.0F, -SIZE / 2.0F);
		gl.glVertex3f( -SIZE / 2.0F, SIZE / 2.0F, -SIZE / 2.0F);
		gl.glVertex3f( -SIZE / 2.0F, SIZE / 2.0F, SIZE / 2.0F);
		gl.glVertex3f( SIZE / 2.0F, SIZE / 2.0F, SIZE / 2.0F);

		Environment.setColor( gl,
							  color[0] * 0.9F,
							  color[1] * 0.9F,
							  color[2] * 0.9F );

		gl.glVertex3f( SIZE / 2.0F, SIZE / 2.0F, SIZE / 2.0F);
		gl.glVertex3f( -SIZE / 2.0F, SIZE / 2.0F, SIZE / 2.0F);
		gl.glVertex3f( -SIZE / 2.0F, -SIZE / 2.0F, SIZE / 2.0F);
		gl.glVertex3f( SIZE / 2.0F, -SIZE / 2.0F, SIZE / 2.0F);
		gl.glVertex3f( SIZE / 2.0F, -SIZE / 2.0F, -SIZE / 2.0F);
		gl.glVertex3f( -SIZE / 2.0F, -SIZE / 2.0F, -SIZE / 2.0F);
		gl.glVertex3f( -SIZE / 2.0F, SIZE / 2.0F, -SIZE / 2.0F);
		gl.glVertex3f( SIZE / 2.0F, SIZE / 2.0F, -SIZE / 2.0F);


		Environment.setColor( gl,
							  color[0] * 0.8F,
							  color[1] * 0.8F,
							  color[2] * 0.8F );

		gl.glVertex3f( -SIZE / 2.0F, SIZE / 2.0F, SIZE / 2.0F);
		gl.glVertex3f( -SIZE / 2.0F, SIZE / 2.0F, -SIZE / 2.0F);
		gl.glVertex3f( -SIZE / 2.0F, -SIZE / 2.0F, -SIZE / 2.0F);
		gl.glVertex3f( -SIZE / 2.0F, -SIZE / 2.0F, SIZE / 2.0F);
		gl.glVertex3f( SIZE / 2.0F, SIZE / 2.0F, -SIZE / 2.0F);
		gl.glVertex3f( SIZE / 2.0F, SIZE / 2.0F, SIZE / 2.0F);
		gl.glVertex3f( SIZE / 2.0F, -SIZE / 2.0F, SIZE / 2.0F);
		gl.glVertex3f( SIZE / 2.0F, -SIZE / 2.0F, -SIZE / 2.0F);
		gl.glEnd();
	}

	// 三角ブロック (側面の色が濃い)
	private static void drawTriangleBlock0( GL gl, float[] color ) {
		gl.glBegin( GL.GL_TRIANGLES );
		Environment.setColor( gl,
							  color[0] * 0.9F,
							  color[1] * 0.9F,
							  color[2] * 0.9F );

		gl.glVertex3f( 0.0F, SIZE / 2.0F, 0.0F );
		gl.glVertex3f( -SIZE / 2.0F, -SIZE / 2.0F, SIZE / 2.0F );
		gl.glVertex3f( SIZE / 2.0F, -SIZE / 2.0F, SIZE / 2.0F );

		gl.glVertex3f( SIZE / 2.0F, -SIZE / 2.0F, -SIZE / 2.0F );
		gl.glVertex3f( -SIZE / 2.0F, -SIZE / 2.0F, -SIZE / 2.0F );
		gl.glVertex3f( 0.0F, SIZE / 2.0F, 0.0F );

		Environment.setColor( gl,
							  color[0] * 0.8F,
							  color[1] * 0.8F,
							  color[2] * 0.8F );

		gl.glVertex3f( 0.0F, SIZE / 2.0F, 0.0F );
		gl.glVertex3f( -SIZE / 2.0F, -SIZE / 2.0F, -SIZE / 2.0F );
		gl.glVertex3f( -SIZE / 2.0F, -SIZE / 2.0F, SIZE / 2.0F );

		gl.glVertex3f( 0.0F, SIZE / 2.0F, 0.0F );
		gl.glVertex3f( SIZE / 2.0F, -SIZE / 2.0F, SIZE / 2.0F );
		gl.glVertex3f( SIZE / 2.0F, -SIZE / 2.0F, -SIZE / 2.0F );
		gl.glEnd();
	}

	// 逆三角ブロック (上面と、色の濃い側面)
	private static void drawTriangleBlock1( GL gl, float[] color ) {
		Environment.setColor( gl, color );
		gl.glBegin( GL.GL_QUADS );
		gl.glVertex3f( SIZE / 2.0F, SIZE / 2.0F, -SIZE / 2.0F);
		gl.glVertex3f( -SIZE / 2.0F, SIZE / 2.0F, -SIZE / 2.0F);
		gl.glVertex3f( -SIZE / 2.0F, SIZE / 2.0F, SIZE / 2.0F);
		gl.glVertex3f( SIZE / 2.0F, SIZE / 2.0F, SIZE / 2.0F);

		gl.glEnd();

		gl.glBegin( GL.GL_TRIANGLES );
		Environment.setColor( gl,
							  color[0] * 0.9F,
							  color[1] * 0.9F,
							  color[2] * 0.9F );

		gl.glVertex3f( SIZE / 2.0F, SIZE / 2.0F, SIZE / 2.0F);
		gl.glVertex3f( -SIZE / 2.0F, SIZE / 2.0F, SIZE / 2.0F);
		gl.glVertex3f( 0, -SIZE / 2.0F, 0);
		gl.glVertex3f( 0, -SIZE / 2.0F, 0);
		gl.glVertex3f( -SIZE / 2.0F, SIZE / 2.0F, -SIZE / 2.0F);
		gl.glVertex3f( SIZE / 2.0F, SIZE / 2.0F, -SIZE / 2.0F);

		Environment.setColor( gl,
							  color[0] * 0.8F,
							  color[1] * 0.8F,
							  color[2] * 0.8F );

		gl.glVertex3f( -SIZE / 2.0F, SIZE / 2.0F, SIZE / 2.0F);
		gl.glVertex3f( -SIZE / 2.0F, SIZE / 2.0F, -SIZE / 2.0F);
		gl.glVertex3f( 0.0F, -SIZE / 2.0F, 0.0F );
		gl.glVertex3f( SIZE / 2.0F, SIZE / 2.0F, -SIZE / 2.0F);
		gl.glVertex3f( SIZE / 2.0F, SIZE / 2.0F, SIZE / 2.0F);
		gl.glVertex3f( 0.0F, -SIZE / 2.0F, 0.0F );
		gl.glEnd();
	}

	public Block( LotAddress address,
				  int x,
				  int y,
				  int z,
				  int colorIndex ) {
		this.address = address;
		this.colorIndex = colorIndex;
		// Cells are 16 units. The lot's X is offset by 30 and its Y by 20, each lot spans 18
		// cells, and half a cell is added to reach the center. For lot X 31 and cell x 2:
		// ((1*18)+2)*16+8 = 328. The lot's Y maps to world z.
		this.location = new double[] {
			( ( ( (address.getX() - 30 ) * 18 ) + x ) * SIZE ) + ( SIZE / 2 ),
			( SIZE * y ) + ( SIZE / 2 ),
			( ( ( (address.getY() - 20 ) * 18 ) + z ) * SIZE ) + ( SIZE / 2 )
		};
	}

	public LotAddress getLotAddress() {
		return address;
	}

	/**
	 * colorIndex must lie in 0 to 27 to select a list. The push and pop keep this translation from
	 * leaking into the objects drawn after it.
	 */
	public void draw( GL gl ) {
		if( REBUILD_DISPLAY_LIST ) {
			prepareDisplayList( gl );
		}
		// MODELVIEWを退避
		gl.glPushMatrix();

		// オブジェクトの位置に移動
		gl.glTranslated( location[0], location[1], location[2] );

		gl.glCallList( DISPLAY_LIST[colorIndex] );

		// MODELVIEWの移動を解除
		gl.glPopMatrix();
	}

}
