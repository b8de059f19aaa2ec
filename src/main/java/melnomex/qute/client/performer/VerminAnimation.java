/*
 * Performer for a vermin, named after the vermin unless a name is set, and drawn through a Sticker
 * that also receives the runtime buffer.
 */
package melnomex.qute.client.performer;

import melnomex.client.movie.Stage;
import melnomex.client.util.Point3D;
import melnomex.client.zbuf.Sticker;
import melnomex.client.zbuf.ZBuffer;
import melnomex.pub.api.Vermin;

public class VerminAnimation extends SimplePerformer{
	Vermin vermin;

	public Vermin getVermin(){
		return vermin;
	}

	public String getName(){
		return name != null ? name : vermin.getName();
	}

	public void reset(Stage stage){
		if(behavior != null)
			behavior.reset(this, stage);
	}

	public void resolvePixels(ZBuffer zbuf, double theta, double phai,double scale, int offsetx, int offsety, Point3D origin, int[] runtimeBuffer ){
		if(!visible) return;
		// The cast holds for billboards from VerminFactory's createBillBoard, which always builds
		// a Sticker.
		Sticker stic = (Sticker) billBoard;
		stic.setLocation(x,y,z);
		stic.resolvePixels(theta, phai ,offsetx, offsety, scale, origin, zbuf, direction==LEFT, frame, runtimeBuffer);
	}
}
