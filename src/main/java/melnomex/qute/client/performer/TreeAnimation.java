/*
 * Performer for an animation attached to a tree part, exposing both. Its name falls back to the
 * animation's name.
 */
package melnomex.qute.client.performer;

import melnomex.pub.api.Animation;
import melnomex.pub.api.Part;

public class TreeAnimation extends SimplePerformer{
	Part part;
	Animation animation;
	public Part getPart(){
		return part;
	}
	public Animation getAnimation(){
		return animation;
	}
	public String getName(){
		return name != null ? name : animation.getName();
	}
}
