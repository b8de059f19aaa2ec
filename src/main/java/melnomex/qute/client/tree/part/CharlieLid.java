/*
 * Draws a single lid disc. init reads position, angles, texture and a thickness of at least 2.
 * preparePaintStuff builds a coloured Lid once, and resolvePixels draws it, so preparation must
 * come first.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.DepthImage;
import melnomex.client.zbuf.Lid;
import melnomex.client.zbuf.ZBuffer;
import melnomex.qute.client.system.DisplayInfo;

public class CharlieLid extends ZBufferResolvablePart {

	private String texture;
	private transient DepthImage depthImage;

	CharlieLid() {
		// nothing
	}

	void init() {

		id = getValueByInt("id");
		// position、theta、phi angle
		Point3D pt = getValueByPoint3D("position");
		x = pt.x;
		y = pt.y;
		z = pt.z;
		theta = getValueByInt("theta") * Math.PI / 180;
		phai = getValueByInt("phai") * Math.PI / 180;

		// DepthImage
		texture = getValue("texture");

		// XXX とりあえずdepth場を決める
		thickness = Math.max(getValueByInt("thickness"), 2);
		color = Integer.decode(getValue("color")).intValue();

	}

	public void preparePaintStuff(DisplayInfo info) {
		if (depthImage == null) {
			// depth image
			Lid lid = new Lid(x, y, z, thickness / 2, theta, phai); // XXX
																	// branchと共通
			lid.setColor(color);
			if (texture != null) {
				lid.setTexture(tree.getTexture(texture, true));
			}
			depthImage = lid;
		}
	}

	public void resolvePixels(ZBuffer zbuf, double angleX, double angleY, double scale,
			int originX, int originY, Point3D offset, int[] infoPixels) {
		// No addFilter override is present here, so filters go to the inherited handling rather
		// than wrapping this depthImage.
		depthImage.resolvePixels(angleX, angleY, originX, originY, scale, offset, zbuf,
				pixelInfo, infoPixels);
	}
}
