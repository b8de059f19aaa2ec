/*
 * Pairs a tree part with the animation shown on it, for the tree animation factories.
 */
package melnomex.qute.client.performer;

import melnomex.pub.api.Animation;
import melnomex.pub.api.Part;

public interface TreeAnimationInfo{
	Part getPart();
	Animation getAnimation();
}
