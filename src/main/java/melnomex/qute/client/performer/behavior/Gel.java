/*
 * Frame-cycling animation placed on its vermin like the other vermin behaviors. Here the lowest
 * allowed y is chosen from the vermin's effect value.
 */
package melnomex.qute.client.performer.behavior;

import melnomex.client.movie.Stage;
import melnomex.client.util.Point3D;
import melnomex.pub.api.Part;
import melnomex.pub.api.Vermin;
import melnomex.qute.client.performer.Performer;
import melnomex.qute.client.performer.VerminAnimation;

public class Gel extends SimpleAnimation {

	

	public void reset(final Performer performer, final Stage canvas) {
		super.reset(performer, canvas);
		final Vermin vermin = ((VerminAnimation)performer).getVermin();
		final Part part = vermin.getPart();
		final Point3D p = part.getPosition(vermin.getPosition());
		final int effect = vermin.getEffect();
		// Effect below 40 gives 7, 40 to 79 gives 13, and 80 or more gives 17. For example, effect
		// 50 with a vermin at y 5 places it at y 13.
		final int minY = effect < 40 ? 7 : (effect < 80 ? 13 : 17);
		final Point3D loc = canvas.transform(p.x, Math.max(p.y, minY), p.z);
		final int thickness = part.getThickness();
		// Half the thickness is added with integer division.
		performer.setLocation(loc.x, loc.y, loc.z + thickness / 2);
	}
	
	public void resume(final Performer performer, final Stage canvas) {
		reset(performer, canvas);
	}

}
