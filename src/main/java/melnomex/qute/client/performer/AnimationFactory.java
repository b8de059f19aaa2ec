/*
 * Builds a GenericAnimation from an animation's properties. It reads size and offsets as integers,
 * builds the billboard texture from the image and length keys, and attaches a behavior only when a
 * behavior class is named.
 */
package melnomex.qute.client.performer;

import melnomex.pub.api.Animation;
import melnomex.qute.client.performer.behavior.BehaviorFactory;
import melnomex.qute.client.system.DisplayInfo;

import java.util.Properties;

public class AnimationFactory extends PerformerFactory{

	protected AnimationFactory(){}

	protected Performer createPerformer(Properties pro, DisplayInfo info, Object obj){
		GenericAnimation a = new GenericAnimation();
		a.animation = (Animation) obj;
		a.width = getValueByInt(pro,"width");
		a.height = getValueByInt(pro,"height");
		a.offsetx = getValueByInt(pro, "offsetx");
		a.offsety = getValueByInt(pro, "offsety");
		// Only offsetz has a fallback. A missing width, height, offsetx or offsety makes
		// Integer.parseInt throw on null.
		a.offsetz = getValueByInt(pro, "offsetz",DEFAULT_OFFSET_Z);
		a.billBoard = createBillBoard(a , pro.getProperty("image"), getValueByInt(pro, "length", 1) , getValueByBoolean(pro, "brightness", true) );
		String cls = pro.getProperty("behavior");
		if(cls != null)
			a.behavior = BehaviorFactory.createBehavior(cls, pro, info);
		return a;
	}
}
