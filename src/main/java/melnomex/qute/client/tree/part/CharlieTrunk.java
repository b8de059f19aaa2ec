/*
 * Builds a trunk as a CharlieCone. init reads unscaled position, length and angles, with thickness
 * raised to at least 2. preparePaintStuff creates the cone once in Branch's depthImage, which
 * Branch then filters and draws.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.CharlieCone;
import melnomex.qute.client.system.DisplayInfo;

public class CharlieTrunk extends Branch {

	CharlieTrunk() { // nothing
	}

	void init() {

		id = getValueByInt("id");
		// position
		Point3D pt = getValueByPoint3D("position");
		// Unlike Branch.init, nothing is scaled by KD_SCALE and the parent position is ignored.
		x = pt.x;
		y = pt.y;
		z = pt.z;

		// length、thickness
		length = getValueByInt("length");
		thickness = Math.max(getValueByInt("thickness"), 2);

		// angle
		theta = getValueByInt("theta") * Math.PI / 180;
		phai = getValueByInt("phai") * Math.PI / 180;

		// depth image
		texture = getValue("texture");
		color = Integer.decode(getValue("color")).intValue();

	}

	public void preparePaintStuff(DisplayInfo info) {
		if (depthImage == null) {
			CharlieCone trunk = new CharlieCone(x, y, z, length, thickness / 2,
					theta, phai);
			// The third argument is false only when the environment's period of time is 3.
			trunk.setTexture(tree.getTexture(texture, true, info
					.getEnvironment().getPeriodOfTime() != 3));
			depthImage = trunk;
		}
	}
}
