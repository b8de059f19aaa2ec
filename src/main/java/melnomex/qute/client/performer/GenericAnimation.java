/*
 * Performer tied to an Animation, reporting the animation's name unless an explicit name was set.
 */
package melnomex.qute.client.performer;

import melnomex.pub.api.Animation;

public class GenericAnimation extends SimplePerformer{
	Animation animation;

	public Animation getAnimation(){
		return animation;
	}
	public String getName(){
		return name != null ? name : animation.getName();
	}
}
