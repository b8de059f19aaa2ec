/*
 * Bubble animation tied to a tappoon pot part. Normally it sits at the part's origin. For a
 * snapshot it is scattered to a random spot in and around the pot.
 */
package melnomex.qute.client.performer.behavior;

import melnomex.client.movie.Stage;
import melnomex.client.util.Point3D;
import melnomex.pub.api.Part;
import melnomex.qute.client.performer.Performer;
import melnomex.qute.client.performer.TreeAnimation;
import melnomex.qute.client.tree.part.TappoonPot;

public class TappoonBubble extends SimpleAnimation {
	
	public void reset(final Performer performer, final Stage canvas) {
		super.reset(performer, canvas);
		final Part part = ((TreeAnimation)performer).getPart();
		final Point3D p = canvas.transform(part.getX(), part.getY(), part.getZ());
		// Unlike the vermin behaviors, no thickness offset is added here.
		performer.setLocation(p.x, p.y, p.z);
	}
	
	public void prepareSnapshot(final Performer performer, final Stage canvas) {
		// The policy picks the frame and direction first, and then the position is replaced.
		super.prepareSnapshot(performer, canvas);
		final TappoonPot tp = (TappoonPot)((TreeAnimation)performer).getPart();
		// Truncated height range, for example length 40 and depth 0.5 give 20.
		final int yLimit = (int)(tp.getLength() * tp.getDepth());
		// (int)(25 * r) is 0 to 24, so the offset runs from -12 to 12. The z offset below is built
		// the same way.
		final int x = (int)(25 * Math.random()) - 12;
		// For a positive limit, the result is 0 up to limit minus 1.
		final int y = (int)(yLimit * Math.random());
		final int z = (int)(25 * Math.random()) - 12;
		final Point3D p = canvas.transform(tp.getX() + x, tp.getY() + y, tp.getZ() + z);
		performer.setLocation(p.x, p.y, p.z);
	}

}
