/*
 * Builds a cloud with birds attached to it. init places the cloud at the far end of its parent, or
 * at the "position" attribute when there is no parent. preparePaintStuff creates the Cloud and one
 * BillBoard per "unit" child in depthImages, and registers a rain animation in some weather.
 * resolvePixels pushes the cloud forward by the parent's scaled thickness and then draws every
 * image. When the texture attribute is "NULL", nothing is built, and both addFilter and
 * resolvePixels return without work.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.BillBoard;
import melnomex.client.zbuf.Cloud;
import melnomex.client.zbuf.DepthImage;
import melnomex.client.zbuf.FilteredDepthImage;
import melnomex.client.zbuf.ZBuffer;
import melnomex.client.zbuf.filter.Filter;
import melnomex.core.util.IPUtil;
import melnomex.core.xml.XElement;
import melnomex.core.xml.XEnumeration;
import melnomex.pub.api.Animation;
import melnomex.pub.api.AnimationInfo;
import melnomex.qute.client.system.DisplayInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AsunoCloud extends ZBufferResolvablePart {
	private transient Vector depthImages;

	private Cloud cloud;
	private int width, height;

	private int rain; // 雨量

	private int darkness, transparent; // 濃度、透明度

	private boolean rainbow; // 虹

	AsunoCloud() {
		// nothing.
	}

	void init() {
		id = getValueByInt("id");
		Point3D pt;
		if (parent == null) {
			pt = getValueByPoint3D("position");
		} else {
			// getPosition(100) is the point 100% along the parent, that is its far end.
			pt = parent.getPosition(100);
		}
		x = pt.x;
		y = pt.y;
		z = pt.z;
		// fixed value
		thickness = 12;
		// A color of -1 has every bit set.
		color = -1;

		rain = getValueByInt("rain");
		darkness = getValueByInt("darkness");
		transparent = getValueByInt("transparent");
		rainbow = (getValueByInt("rainbow") == 1);
	}

	@Override
	public void preparePaintStuff(DisplayInfo info) {
		// Prepares only once; after the "NULL" texture case depthImages stays null, so a later
		// call retries and returns again.
		if (depthImages != null)
			return;

		// 個体の認識
		String textureName = getValue("texture");
		// 個体が見つからなかった場合の対処
		if (textureName.equals("NULL")) {
			return;
		}

		// base cloud offset
		int baseoffsetx = tree.getParameterByInt(textureName + ".offsetx");
		int baseoffsety = tree.getParameterByInt(textureName + ".offsety");

		final Hashtable animations;

		// 天候を取得する
		int weather = info.getEnvironment()
				.getWeather();
		// animationInfo is assigned only when weather is 0 or 1 and rain is positive; otherwise
		// the field keeps whatever value it already had.
		if (weather == 0
				|| weather == 1) {
			// save animation info
			if (rain > 0) {
				// rain loop
				animations = new Hashtable(1);
				Animation ainfo = new Animation() {
					public String getName() {
						return "asuno_rain";
					}

					public String getDisplayName() {
						return null;
					}

					public int count() {
						return 1;
					}

					public boolean canSnapshot() {
						return true;
					}
				};
				animations.put("asuno_rain", ainfo);
				this.animationInfo = new AnimationInfo() {
					public Enumeration elements() {
						return animations.elements();
					}

					public Animation getAnimation(String key) {
						return (Animation) animations.get(key);
					}
				};
			}
		}

		cloud = new Cloud(x, y, z, baseoffsetx, baseoffsety, transparent,
				darkness, rainbow);
		cloud.setTexture(tree.getTexture(textureName, true));
		cloud.setRainbowTexture(tree.getTexture("rainbow", true));

		depthImages = new Vector();
		depthImages.addElement(cloud);
		// The cloud texture's size sets the area over which birds are scattered.
		width = cloud.getTexture().width();
		height = cloud.getTexture().height();

		// 雲にくっつく鳥について
		// 種類をテクスチャから取得する
		for (XEnumeration e = attr.children(); e.hasNext();) {
			XElement unit = e.next();
			if (!unit.getTagName().equals("unit")) {
				continue;
			}
			String imageKey = unit.getAttribute("image");
			Point3D pos = IPUtil.getPoint3D(unit, "offset");
			// birdx is uniform within ±40% of the width around x; for width 100 it lies in x-40 up
			// to but not including x+40.
			int birdx = x + (int) (width * 0.8 * Math.random() - width * 0.8
					/ 2);
			// Images starting with AT_F5 are pinned to y 0; all others are uniform within ±40% of
			// the height around y.
			int birdy = imageKey.startsWith("AT_F5") ? 0 : (y + (int) (height
					* 0.8 * Math.random() - height * 0.8 / 2));
			int birdz = z;

			// offset値
			int offsetx, offsety;

			// offsetの変更
			offsetx = tree.getParameterByInt(imageKey + ".offsetx");
			// 幻獣の場合のみ発動
			if (birdy > 0) {
				offsety = tree.getParameterByInt(imageKey + ".offsety");
			} else {
				birdy = 0;
				offsety = tree.getParameterByInt(imageKey + ".offsety2");
			}

			BillBoard bird = new BillBoard(birdx, birdy, birdz, offsetx,
					offsety);
			bird.setTexture(tree.getTexture(imageKey, true));
			depthImages.addElement(bird);
		}
	}

	@Override
	public void addFilter(Filter filter) {
		if (depthImages != null) {
			for (int i = 0; i < depthImages.size(); i++) {
				DepthImage image = (DepthImage) depthImages.elementAt(i);
				FilteredDepthImage filtered = new FilteredDepthImage(
						image, filter);
				depthImages.setElementAt(filtered, i);
			}
		}
	}

	@Override
	public void resolvePixels(ZBuffer zbuf, double angleX, double angleY, double scale,
			int originX, int originY, Point3D offset, int[] infoPixels) {
		if (this.cloud == null)
			return;
		// A cloud without a parent has no branch end to stand in front of.
		int radius = parent == null ? 0 : (int) (parent.getThickness() * scale);
		cloud.setOffsetZ(radius);
		// render specular light
		for (int i = 0; i < depthImages.size(); i++) {
			DepthImage image = (DepthImage) depthImages.elementAt(i);
			image.resolvePixels(angleX, angleY, originX, originY, scale, offset, zbuf,
					pixelInfo, infoPixels);
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getRain() {
		return rain;
	}

}
