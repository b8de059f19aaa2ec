/*
 * Builds a VerminAnimation from a vermin's properties, using the same size, offset and behavior
 * keys as the other factories. Its billboard is a Sticker tied to the bounds ID of the vermin's
 * part. GelFactory reuses the sticker builder with prefixed keys.
 */
package melnomex.qute.client.performer;

import melnomex.client.zbuf.BillBoard;
import melnomex.client.zbuf.BoundsInfo;
import melnomex.client.zbuf.Sticker;
import melnomex.pub.api.Vermin;
import melnomex.qute.client.performer.behavior.BehaviorFactory;
import melnomex.qute.client.system.DisplayInfo;
import melnomex.qute.client.tree.part.ZBufferResolvablePart;

import java.util.Properties;

public class VerminFactory extends PerformerFactory{

	protected VerminFactory(){}
	protected Performer createPerformer(Properties pro, DisplayInfo info, Object obj){
		VerminAnimation a = new VerminAnimation();
		a.vermin = (Vermin) obj;
		a.width = getValueByInt(pro, "width");
		a.height = getValueByInt(pro, "height");
		a.offsetx = getValueByInt(pro, "offsetx");
		a.offsety = getValueByInt(pro, "offsety");
		a.offsetz = getValueByInt(pro, "offsetz",DEFAULT_OFFSET_Z);
		// The vermin's part must be a ZBufferResolvablePart. Otherwise the cast throws, and the
		// public createPerformer prints the error and returns null.
		a.billBoard = createBillBoard(a , pro.getProperty("image"), getValueByInt(pro, "length", 1), getValueByBoolean(pro, "brightness", true), true, ((ZBufferResolvablePart) a.vermin.getPart()).getBoundsInfo() );
		String cls = pro.getProperty("behavior");
		if(cls != null)
			a.behavior = BehaviorFactory.createBehavior(cls, pro, info);
		return a;
	}

	BillBoard createBillBoard(Performer a, String path, int length, boolean brightness, boolean stick, BoundsInfo boundsInfo){
		int x = a.getX();
		int y = a.getY();
		int z = a.getZ();
		int offsetx = a.getOffsetX();
		int offsety = a.getOffsetY();
		// stick is not read; a Sticker is always made, carrying the given bounds ID.
		BillBoard billBoard = new Sticker(x, y, z, offsetx, offsety, Integer.MIN_VALUE, boundsInfo.getID());
		billBoard.setTexture(getTexture(path, length, brightness));
		return  billBoard;
	}
}
