/*
 * Fish animation tied to a tappoon pot. Each reset places it at a random height within the pot and
 * a random sideways spot across the pot's thickness.
 */
package melnomex.qute.client.performer.behavior;

import melnomex.client.movie.Stage;
import melnomex.client.util.Point3D;
import melnomex.qute.client.performer.Performer;
import melnomex.qute.client.performer.TreeAnimation;
import melnomex.qute.client.tree.part.TappoonPot;

public class TappoonFish extends SimpleAnimation {

	public void reset(final Performer performer, final Stage canvas) {
		super.reset(performer, canvas);
		final TappoonPot part = (TappoonPot)((TreeAnimation)performer).getPart();
		final int height = performer.getHeight();
		// The performer's height is subtracted so the fish fits inside the scaled pot length.
		final int yLimit = (int)((part.getLength() - height) * part.getDepth());
		// The height is never below height plus offsetY. For example, length 100, height 20, depth
		// 0.5 and random 0.1 give limit 40 and 4, so pos becomes 20 when offsetY is 0.
		final int pos = (int)Math.max(yLimit * Math.random(), height + performer.getOffsetY());
		final Point3D p = canvas.transform(part.getX(), part.getY() + pos, part.getZ());
		final int thickness = part.getThickness();
		// The x jitter is thickness times r minus half the thickness, truncated toward zero.
		// Thickness 10 gives -5 to 4.
		performer.setLocation(
			p.x + (int)(thickness * Math.random() - thickness / 2),
			p.y,
			p.z
		);
	}

}
