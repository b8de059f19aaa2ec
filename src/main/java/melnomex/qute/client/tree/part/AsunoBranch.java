/*
 * Reads position, angles in degrees (converted to radians), length, thickness and color in init,
 * then on the first preparePaintStuff builds one textured zbuf AsunoBranch into the depthImage
 * that Branch filters and draws.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.qute.client.system.DisplayInfo;

public class AsunoBranch extends Branch {
	AsunoBranch() {
		// nothing.
	}

	void init() {

		// Unlike Branch.init, position and length are used unscaled and the parent position is
		// ignored.
		id = getValueByInt("id");
		// position、theta、phi angle
		Point3D pt = getValueByPoint3D("position");
		x = pt.x;
		y = pt.y;
		z = pt.z;
		theta = getValueByInt("theta") * Math.PI / 180;
		phai = getValueByInt("phai") * Math.PI / 180;

		// length、thickness
		length = getValueByInt("length");
		thickness = getValueByInt("thickness");
		// color
		color = Integer.decode(getValue("color")).intValue();

	}

	public void preparePaintStuff(DisplayInfo info) {
		// The image is built only once, so later calls keep the existing one together with any
		// filter wrappers.
		if (depthImage == null) {

			melnomex.client.zbuf.AsunoBranch avatharBranch = new melnomex.client.zbuf.AsunoBranch(x, y, z, length,
					thickness, theta, phai);
			avatharBranch.setTexture(tree.getTexture(getValue("texture"), true));
			depthImage = avatharBranch;
		}
	}
}
