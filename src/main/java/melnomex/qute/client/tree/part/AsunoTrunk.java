/*
 * Reads position, length, thickness and color unscaled in init, then lazily builds one textured
 * zbuf AsunoTrunk as the depthImage that Branch filters and draws.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.qute.client.system.DisplayInfo;

public class AsunoTrunk extends Branch {
	AsunoTrunk() {
		// nothing.
	}

	void init() {

		id = getValueByInt("id");
		// position
		Point3D pt = getValueByPoint3D("position");
		x = pt.x;
		y = pt.y;
		z = pt.z;
		// length、thickness
		length = getValueByInt("length");
		thickness = getValueByInt("thickness");
		// color
		color = Integer.decode(getValue("color")).intValue();

	}

	public void preparePaintStuff(DisplayInfo info) {
		// Built once; no angles are read or passed, unlike AsunoBranch.
		if (depthImage == null) {
			melnomex.client.zbuf.AsunoTrunk avatharTrunk = new melnomex.client.zbuf.AsunoTrunk(x, y, z, length,
					thickness);
			avatharTrunk.setTexture(tree.getTexture(getValue("texture"), true));
			depthImage = avatharTrunk;
		}
	}
}
