/*
 * Base class for straight parts. init reads attributes and multiplies position, length and
 * thickness by KD_SCALE. preparePaintStuff lazily builds one capped cylinder, addFilter wraps it,
 * and resolvePixels draws it. getPosition gives a point along the axis that child parts use to
 * attach. Subclasses override init and preparePaintStuff but keep using depthImage, so the
 * filtering and drawing here apply to them as well.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.CappedCylinder;
import melnomex.client.zbuf.DepthImage;
import melnomex.client.zbuf.FilteredDepthImage;
import melnomex.client.zbuf.ZBuffer;
import melnomex.client.zbuf.filter.Filter;
import melnomex.qute.client.system.DisplayInfo;

public class Branch extends ZBufferResolvablePart {

	transient DepthImage depthImage;
	String texture;

	/**
	 * Scale factor between attribute units and drawing units for position, length and thickness.
	 */
	static final int KD_SCALE = 4;

	Branch() {
		// nothing
	}

	void init() {
		id = getValueByInt("id");
		// position
		Point3D pt = getValueByPoint3D("position");
		x = pt.x * KD_SCALE;
		y = pt.y * KD_SCALE;
		z = pt.z * KD_SCALE;

		// With a parent, x and z follow the parent's origin while y keeps the scaled attribute
		// value.
		if (parent != null) {
			x = parent.getX();
			z = parent.getZ();
		}

		texture = getValue("texture");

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
			CappedCylinder branch = new CappedCylinder(x, y, z, length,
					thickness / 2, theta, phai);
			String textureId = texture != null ? texture : tree
					.getParameter("branch.texture");
			branch.setTexture(tree.getTexture(textureId, true));
			depthImage = branch;
		}
	}

	public void addFilter(Filter filter) {
		// depthImage must already exist; each call adds another wrapper layer around it.
		depthImage = new FilteredDepthImage(depthImage, filter);
	}

	public void resolvePixels(ZBuffer zbuf, double angleX, double angleY, double scale,
			int originX, int originY, Point3D offset, int[] infoPixels) {
		depthImage.resolvePixels(angleX, angleY, originX, originY, scale, offset, zbuf,
				pixelInfo, infoPixels);
	}

	/**
	 * 絶対座標を返す
	 */
	public Point3D getPosition(int dtoL /* Distance To Length[%] */) {
		if (length == 0)
			return new Point3D(x, y, z);
		// Spherical coordinates, with phai measured from the +y axis and theta around y from +z.
		// For length 100, dtoL 50, phai 90° and theta 0, the result is (x, y, z+50).
		double l = length * dtoL / 100.0;
		double st = Math.sin(phai);
		return new Point3D(x + (int) Math.round(l * st * Math.sin(theta)), // x
		y + (int) Math.round(l * Math.cos(phai)), // y
		z + (int) Math.round(l * st * Math.cos(theta))); // z
	}

}
