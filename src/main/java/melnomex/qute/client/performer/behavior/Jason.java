/*
 * Frame-cycling animation placed at the coordinates of the part that holds the vermin. The
 * vermin's own position along the part is not used.
 */
package melnomex.qute.client.performer.behavior;

import melnomex.client.movie.Stage;
import melnomex.client.util.Point3D;
import melnomex.pub.api.Part;
import melnomex.qute.client.performer.Performer;
import melnomex.qute.client.performer.VerminAnimation;

public class Jason extends SimpleAnimation {

	public void reset(final Performer performer, final Stage canvas) {
		super.reset(performer, canvas);
		final Part part = ((VerminAnimation)performer).getVermin().getPart();
		// The part's origin is converted to stage coordinates.
		final Point3D p = canvas.transform(part.getX(), part.getY(), part.getZ());
		final int thickness = part.getThickness();
		// Adding half the thickness with integer division shifts z, for example by 2 for a
		// thickness of 5.
		performer.setLocation(p.x, p.y, p.z + thickness / 2);
	}
	
	public void resume(final Performer performer, final Stage canvas) {
		reset(performer, canvas);
	}

}
