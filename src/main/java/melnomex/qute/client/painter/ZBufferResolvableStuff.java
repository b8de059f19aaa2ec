/*
 * Draws itself into a z-buffer for a view rotation, scale, screen offset and lot offset, sharing
 * the pixelInfo array.
 */
package melnomex.qute.client.painter;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.ZBuffer;

public interface ZBufferResolvableStuff {
	public void resolvePixels( ZBuffer dest , double theta , double phai , double scale , int viewX , int viewY ,
			Point3D lotOffset , int[] pixelInfo );
}
