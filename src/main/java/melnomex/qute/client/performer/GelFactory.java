/*
 * Builds a VerminAnimation whose size, offsets, image and frame count depend on the vermin's
 * effect level. It reads keys prefixed s. or m. for low and middle effects and unprefixed keys
 * otherwise.
 */
package melnomex.qute.client.performer;

import melnomex.pub.api.Vermin;
import melnomex.qute.client.performer.behavior.BehaviorFactory;
import melnomex.qute.client.system.DisplayInfo;
import melnomex.qute.client.tree.part.ZBufferResolvablePart;

import java.util.Properties;

public class GelFactory extends VerminFactory {
	
	protected GelFactory(){}
	
	protected Performer createPerformer(Properties pro, DisplayInfo info, Object obj){
		VerminAnimation a = new VerminAnimation();
		a.vermin = (Vermin) obj;
		int effect = a.vermin.getEffect();
		String prefix ;
		// Example: effect 39 reads s.width, 40 to 79 read m.width, and 80 or more read width. The
		// brightness and behavior keys are never prefixed.
		if(effect < 40)
			prefix = "s.";
		else if(effect < 80)
			prefix = "m.";
		else
			prefix = "";
		a.width = getValueByInt(pro, prefix + "width");
		a.height = getValueByInt(pro, prefix + "height");
		a.offsetx = getValueByInt(pro, prefix + "offsetx");
		a.offsety = getValueByInt(pro, prefix + "offsety");
		a.offsetz = getValueByInt(pro, prefix + "offsetz",DEFAULT_OFFSET_Z);
		// Uses VerminFactory's sticker builder, so the vermin's part must be a
		// ZBufferResolvablePart; the sticker carries that part's bounds ID.
		a.billBoard = createBillBoard(a , pro.getProperty(prefix + "image"), getValueByInt(pro, prefix + "length", 1), getValueByBoolean(pro, "brightness", true), true, ((ZBufferResolvablePart) a.vermin.getPart()).getBoundsInfo() );
		String cls = pro.getProperty("behavior");
		if(cls != null)
			a.behavior = BehaviorFactory.createBehavior(cls, pro, info);
		return a;
	}
}
