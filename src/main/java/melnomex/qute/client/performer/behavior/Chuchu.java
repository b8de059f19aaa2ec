/*
 * Frame-cycling animation that places its performer on the vermin it shows. It uses the vermin's
 * position on its part and raises y to at least 10. It also adds half the part's thickness to z.
 */
package melnomex.qute.client.performer.behavior;

import melnomex.client.movie.Stage;
import melnomex.client.util.Point3D;
import melnomex.pub.api.Part;
import melnomex.pub.api.Vermin;
import melnomex.qute.client.performer.Performer;
import melnomex.qute.client.performer.VerminAnimation;

public class Chuchu extends SimpleAnimation {
	
	public void reset(final Performer performer, final Stage canvas) {
		super.reset(performer, canvas);
		final Vermin vermin = ((VerminAnimation)performer).getVermin();
		final Part part = vermin.getPart();
		final Point3D p = part.getPosition(vermin.getPosition());
		// Clamping y keeps the performer at or above height 10 even when the vermin sits lower.
		final Point3D loc = canvas.transform(p.x, Math.max(p.y, 10), p.z);
		final int thickness = part.getThickness();
		// Integer halving truncates, so a thickness of 7 adds 3.
		performer.setLocation(loc.x, loc.y, loc.z + thickness / 2);
	}
	
	/**
	 * Resuming places the performer again and restarts its frames.
	 */
	public void resume(final Performer performer, final Stage canvas) {
		reset(performer, canvas);
	}

}
