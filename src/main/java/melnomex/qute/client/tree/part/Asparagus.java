/*
 * Builds the depth images for a part that sits on a Snail parent. init reads the id, an angle and
 * a boundary from attributes. preparePaintStuff places the part on the parent's outer surface and
 * fills fruits with one thorn Line plus one MaimaiLeaf per "unit" child. addFilter wraps each
 * entry, and resolvePixels draws them in list order into the z-buffer. preparePaintStuff must run
 * first, because addFilter and resolvePixels read fruits without a null check.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.DepthImage;
import melnomex.client.zbuf.FilteredDepthImage;
import melnomex.client.zbuf.Line;
import melnomex.client.zbuf.MaimaiLeaf;
import melnomex.client.zbuf.Texture;
import melnomex.client.zbuf.ZBuffer;
import melnomex.client.zbuf.filter.Filter;
import melnomex.core.xml.XElement;
import melnomex.core.xml.XEnumeration;
import melnomex.qute.client.system.DisplayInfo;

import java.util.Enumeration;
import java.util.Vector;

public class Asparagus extends ZBufferResolvablePart {

	/**
	 * Starts at 1.0 and only ever grows through Math.max, and only for units whose offset has a
	 * middle Y value.
	 */
	private double boundR = 1.0;

	/**
	 * 幹(Stem)の頂点からの距離
	 */
	private int boundary;

	/**
	 * 葉 Image を保持する
	 */
	private transient Vector fruits;

	private static final int MIN_BOUNDS = 50;
	private static final int MAX_BOUNDS = 100;

	private static final int MAX_THICKNESS = 12;
	private static final int SMALL_PARTS_THICKNESS = 6;

	private static final double THORN_RATE = 1.4;

	private static final double UNDER_PARTS_RATE = 0.9;
	private static final double UPPER_PARTS_RATE = 1.2;
	private static final double BIG_PARTS_RATE = 1.25;

	private static final double MAX_DISTANCE = 200;

	Asparagus() {
		// nothing
	}

	void init() {
		id = getValueByInt("id");
		// theta is taken from the "phai" attribute and converted from degrees to radians.
		theta = getValueByInt("phai") * Math.PI / 180;
		// Math.abs keeps boundary nonnegative even when the thickness attribute is negative.
		boundary = Math.abs(getValueByInt("thickness"));
	}

	@Override
	public void preparePaintStuff(DisplayInfo info) {
		// A non-null fruits means preparation already ran, so the work happens once per instance.
		if (fruits != null)
			return; // looks like being prepared yet.

		fruits = new Vector();
		// Only a Snail parent produces content; any other parent leaves fruits as an empty Vector,
		// so filtering and drawing do nothing.
		if (parent != null && parent instanceof Snail) {
			double[] stemSurfacePoint = ((Snail) parent)
					.getOutsideSurface(theta);
			// Entries 0-2 of the surface array are used as the offset from the parent's origin,
			// and entries 3-5 as a direction vector whose length becomes stemLength.
			double stemLength = Math.sqrt(stemSurfacePoint[3]
					* stemSurfacePoint[3] + stemSurfacePoint[4]
					* stemSurfacePoint[4] + stemSurfacePoint[5]
					* stemSurfacePoint[5]);
			x = parent.getX() + (int) stemSurfacePoint[0];
			 y = parent.getY() + (int) stemSurfacePoint[1];
			z = parent.getZ() + (int) stemSurfacePoint[2];
			color = parent.getColor();

			// Clamps from below, so a length of 3.2 becomes 6; such parts then take the
			// small-parts branch at the rate choice below.
			if (stemLength < SMALL_PARTS_THICKNESS) {
				stemLength = SMALL_PARTS_THICKNESS;
			}

			double xx = stemSurfacePoint[3];
			double yy = stemSurfacePoint[4];
			double zz = stemSurfacePoint[5];

			// The thorn runs from the part position along the direction scaled by 1.4, in the
			// parent's colour split into red, green and blue bytes.
			Line thornBase = new Line(x, y, z, (int) (xx * THORN_RATE),
					(int) (yy * THORN_RATE), (int) (zz * THORN_RATE),
					(color >> 16) & 0xff, (color >> 8) & 0xff,
					color & 0xff);
			fruits.addElement(thornBase);

			double offsetRate = 1.0;
			int position = boundary;
			// A downward direction (negative y) always scales by 0.9; an upward one scales by 1.2
			// for parts of length 6 and by 1.5 for longer ones.
			if (stemLength <= SMALL_PARTS_THICKNESS) {
				offsetRate = stemSurfacePoint[4] < 0 ? UNDER_PARTS_RATE
						: UPPER_PARTS_RATE;
			} else {
				if (stemSurfacePoint[4] < 0) {
					offsetRate = UNDER_PARTS_RATE;
				} else {
					offsetRate = 1.5;
				}
			}
			xx *= offsetRate;
			yy *= offsetRate;
			zz *= offsetRate;
			// d is the length of the scaled direction; the leaf placement divides by it to push a
			// unit offsetR further along that direction.
			double d = Math.sqrt(xx * xx + yy * yy + zz * zz);

			// Clamps boundary into 50..100; for example 30 becomes 50 and 140 becomes 100, and the
			// result is the leaf size.
			position = position < MIN_BOUNDS ? MIN_BOUNDS
					: position;
			int size = position > MAX_BOUNDS ? MAX_BOUNDS
					: position;

			// 種類をテクスチャから取得する
			for (XEnumeration e = attr.children(); e.hasNext();) {
				XElement unit = e.next();
				if (!unit.getTagName().equals("unit")) {
					continue;
				}

				// offset値
				double offsetX, offsetY, offsetZ, offsetR;
				String imageKey = unit.getAttribute("image");
				// size is not reset for each unit, so once an MM_F image is seen, it and every
				// later unit use size 100.
				if (imageKey.startsWith("MM_F")) {
					size = MAX_BOUNDS;
				}
				// Each of the four offsets falls back to 0 when the tree has no such parameter; a
				// non-numeric value throws NumberFormatException.
				String offsetXStr = tree.getParameter(imageKey + ".offsetx");
				offsetX = offsetXStr == null ? 0 : Double
						.valueOf(offsetXStr).doubleValue();

				String offsetYStr = tree.getParameter(imageKey + ".offsety");
				offsetY = offsetYStr == null ? 0 : Double
						.valueOf(offsetYStr).doubleValue();

				String offsetZStr = tree.getParameter(imageKey + ".offsetz");
				offsetZ = offsetZStr == null ? 0 : Double
						.valueOf(offsetZStr).doubleValue();

				String offsetRStr = tree.getParameter(imageKey + ".offsetr");
				offsetR = offsetRStr == null ? 0 : Double
						.valueOf(offsetRStr).doubleValue();

				Texture image = tree.getTexture(imageKey, true);
				// offset値の調整
				int smallX, smallZ;
				// offsetにより範囲が決まる
				String offset = unit.getAttribute("offset");
				// offset has the form "X@Y@Z"; for "3@-5@2", smallX is 3, localY is -5 and smallZ
				// is 2, while "3@@2" has adjacent @s and takes the thorn-only branch.
				int index1 = offset.indexOf('@');
				int index2 = offset.lastIndexOf('@');
				// divide into three parts below by two @s.
				smallX = Integer.parseInt(offset.substring(0, index1));
				smallZ = Integer
						.parseInt(offset.substring(index2 + 1));
				int localY;
				if (index1 + 1 == index2) {
					// 小さい種類の場合只の棘になるので距離が大きい場合は無視
					if (x*x  + z * z >= 40000 || size < 30 ) { // 200 threshold
						continue;
					}
					String offsetY2Str = tree
							.getParameter(imageKey + ".offsety2");
					int offsetY2 = offsetY2Str == null ? 0
							: Integer.valueOf(offsetY2Str).intValue();

					// 普通の単位幹の下端に来るようにする。
					localY = (int) (-yy - y - offsetR * yy
							/ d - offsetY2 * size / 100);
				} else {
					localY = Integer.parseInt(offset.substring(index1 + 1,
							index2));
					// offset補正
					if (stemSurfacePoint[4] < 0
							&& imageKey.startsWith("MM_L")) {
						localY += 4;
					}
				}

				// Leaf position is the part position, plus the scaled direction, plus offsetR
				// along the unit direction, plus the parsed X@Y@Z values, plus the tree's
				// per-image offsets.
				MaimaiLeaf part = new MaimaiLeaf(x + xx + offsetR * xx
						/ d + smallX + offsetX, y + yy + offsetR
						* yy / d + localY + offsetY, z + zz
						+ offsetR * zz / d + smallZ + offsetZ, size);
				part.setTexture(image);
				fruits.addElement(part);
				if (index1 + 1 != index2) {
					// For boundary 50 and stemLength 10, the candidate is 50*10/100*1.4*2 = 14.
					boundR = Math.max(boundR, boundary * stemLength / 100
							* THORN_RATE * 2);
				}
			}
		}
	}

	@Override
	public void addFilter(Filter filter) {
		// Each entry is replaced in place by its wrapper, so calling this twice stacks two
		// filters.
		for (int i = 0; i < fruits.size(); i++) {
			DepthImage fruit = (DepthImage) fruits.elementAt(i);
			FilteredDepthImage filtered = new FilteredDepthImage(fruit,
					filter);
			fruits.setElementAt(filtered, i);
		}
	}

	@Override
	public void resolvePixels(ZBuffer zbuf, double angleX, double angleY, double scale,
			int originX, int originY, Point3D offset, int[] infoPixels) {
		// render specular light
		Enumeration e = fruits.elements();
		while (e.hasMoreElements()) {
			DepthImage fruit = (DepthImage) e.nextElement();
			fruit.resolvePixels(angleX, angleY, originX, originY, scale, offset, zbuf,
					pixelInfo, infoPixels);
		}
	}

	public boolean canBlossom() {
		return true;
	}
}
