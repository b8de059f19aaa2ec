/*
 * A billboard whose depth slopes linearly across its width instead of staying flat.
 */
package melnomex.client.zbuf;

/**
 * 奥行きが傾いた板状のビルボード
 *
 */

public class Sheet extends BillBoard{

	public Sheet(double x, double y, double z, int textureWidth, int textureHeight) {
		super(x, y, z, textureWidth, textureHeight);
	}
	
	/**
	 * Depth falls by depth/width per column past xx+1, e.g. ix=xx+1 gives z.
	 */
	protected int calcDz(double z, int ix, int xx, double width, double depth) {
		return (int)(z - (ix - xx - 1) * depth / width) ;
	}
}
