/*
 * Builds a TreeAnimation from a TreeAnimationInfo. When the environment's period of time is 3 and
 * an image.night key exists, it uses that image instead. An inwater value of true gives a Fish
 * billboard bound to the part's bounds ID; otherwise the plain billboard is used. A behavior is
 * attached as in the other factories.
 */
package melnomex.qute.client.performer;

import melnomex.client.zbuf.BillBoard;
import melnomex.client.zbuf.BoundsInfo;
import melnomex.client.zbuf.Fish;
import melnomex.pub.api.Part;
import melnomex.qute.client.performer.behavior.BehaviorFactory;
import melnomex.qute.client.system.DisplayInfo;
import melnomex.qute.client.tree.part.ZBufferResolvablePart;

import java.util.Properties;

public class TreeAnimationFactory extends PerformerFactory{
	protected TreeAnimationFactory(){}
	protected Performer createPerformer(Properties pro, DisplayInfo info, Object obj){
		TreeAnimation a = new TreeAnimation();
		TreeAnimationInfo tai = (TreeAnimationInfo) obj;
		Part part = tai.getPart();
		a.part = part;
		a.animation = tai.getAnimation();
		a.width = getValueByInt(pro, "width");
		a.height = getValueByInt(pro, "height");
		a.offsetx = getValueByInt(pro, "offsetx");
		a.offsety = getValueByInt(pro, "offsety");
		a.offsetz = getValueByInt(pro, "offsetz",DEFAULT_OFFSET_Z);
		String path = pro.getProperty("image");
		// period of time 3 uses the night image when one is given
		if(info.getEnvironment().getPeriodOfTime() == 3){
			String night =  pro.getProperty("image.night");
			if(night != null) path = night;
		}
		int length = getValueByInt(pro, "length", 1);
		boolean brightness = getValueByBoolean(pro, "brightness", true);
		String inwater = pro.getProperty("inwater");
		// Only the exact string true selects the Fish. The part must then be a
		// ZBufferResolvablePart, or the cast below throws.
		if((inwater != null) && inwater.equals("true"))
			a.billBoard = createBillBoard(a, path, length, brightness, true ,part);
		else
			a.billBoard = createBillBoard(a, path, length, brightness);
		String cls = pro.getProperty("behavior");
		if(cls != null)
			a.behavior = BehaviorFactory.createBehavior(cls, pro, info);
		return a;
	}

	/**
	 * Unlike the inherited overload, this never reads isBillBoard and always makes a Fish whose
	 * target is the ID of the part's bounds.
	 */
	BillBoard createBillBoard(Performer a, String path, int length, boolean brightness, boolean isBillBoard ,Part part){
		int x = a.getX();
		int y = a.getY();
		int z = a.getZ();
		int offsetx = a.getOffsetX();
		int offsety = a.getOffsetY();
		Fish billBoard =  new Fish(x, y, z, offsetx, offsety);
		BoundsInfo info = ((ZBufferResolvablePart) part).getBoundsInfo();
		billBoard.setTarget(info.getID());
		billBoard.setTexture(getTexture(path, length, brightness));
		return  billBoard;
	}
}
