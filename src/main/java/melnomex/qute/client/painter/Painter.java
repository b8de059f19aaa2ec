/*
 * Renders pixels for a given view rotation, scale and screen offset.
 */
package melnomex.qute.client.painter;

public interface Painter {
	public void resolvePixels( double theta , double phai , double scale , int viewX , int viewY );
}
