/*
 * Builds a cone that starts at its parent's far end, with a joint at its base. init scales the
 * attributes as Branch does, then moves the start to the parent's end. preparePaintStuff creates
 * the cone, plus the joint when y is nonzero. addFilter and resolvePixels handle the cone through
 * Branch and then the joint.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.CappedCone;
import melnomex.client.zbuf.DepthImage;
import melnomex.client.zbuf.FilteredDepthImage;
import melnomex.client.zbuf.Joint;
import melnomex.client.zbuf.ZBuffer;
import melnomex.client.zbuf.filter.Filter;
import melnomex.qute.client.system.DisplayInfo;

public class Cone extends Branch {

	private transient DepthImage joint; // joint of Cone

	Cone() {
		// nothing.
	}

	void init() {

		id = getValueByInt("id");

		// position、theta、phi angle
		Point3D pt = getValueByPoint3D("position");
		x = pt.x * KD_SCALE;
		y = pt.y * KD_SCALE;
		z = pt.z * KD_SCALE;

		// A parent's end point replaces the whole scaled position, including y.
		if (parent != null) {
			Point3D p = parent.getPosition(100);
			x = p.getX();
			y = p.getY();
			z = p.getZ();
		}

		theta = getValueByInt("theta") * Math.PI / 180;
		phai = getValueByInt("phai") * Math.PI / 180;

		// length、thickness
		length = getValueByInt("length") * KD_SCALE;
		thickness = getValueByInt("thickness");

		// XXX とりあえずdepth場を決める
		thickness = Math.max(thickness, 2) * KD_SCALE;
		color = Integer.decode(getValue("color")).intValue();
	}

	public void preparePaintStuff(DisplayInfo info) {
		if (depthImage == null) {
			CappedCone branch = new CappedCone(x, y, z, length,
					(thickness / 2) + 1, Math.PI / 1.2, phai);
			branch.setTexture(tree.getTexture(tree
					.getParameter("branch.texture"), true));
			depthImage = branch;
		}
		// At y 0 no joint is made, and only the cone is drawn; the joint uses the same radius and
		// the fixed angles 3π/2 and π/2.
		if (joint == null && y != 0) {
			Joint joint = new Joint(x, y, z, (thickness / 2) + 1,
					Math.PI * 3 / 2, Math.PI / 2);
			joint
					.setTexture(tree.getTexture(tree
							.getParameter("branch.texture"), true));
			this.joint = joint;
		}
	}

	@Override
	public void addFilter(Filter filter) {
		// The cone is wrapped first through Branch, then the joint when it exists.
		super.addFilter(filter);
		if (joint != null) {
			joint = new FilteredDepthImage(joint, filter);
		}
	}

	@Override
	public void resolvePixels(ZBuffer zbuf, double angleX, double angleY, double scale,
			int originX, int originY, Point3D offset, int[] infoPixels) {
		// The cone is drawn before the joint; the z-buffer settles where they overlap.
		super.resolvePixels(zbuf, angleX, angleY, scale, originX, originY, offset, infoPixels);
		if (joint != null) {
			joint.resolvePixels(angleX, angleY, originX, originY, scale, offset, zbuf,
					pixelInfo, infoPixels);
		}
	}
}
