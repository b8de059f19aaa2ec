/*
 * Models a rosette of eight identical leaves around one point. init reads their size and tilt, and
 * preparePaintStuff builds them once. addFilter and resolvePixels then work over that fixed array,
 * so both need preparePaintStuff first.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.DepthImage;
import melnomex.client.zbuf.FilteredDepthImage;
import melnomex.client.zbuf.TappoonLeaf;
import melnomex.client.zbuf.Texture;
import melnomex.client.zbuf.ZBuffer;
import melnomex.client.zbuf.filter.Filter;
import melnomex.qute.client.system.DisplayInfo;

public class TappoonLeaves extends ZBufferResolvablePart {
  private transient DepthImage[] leaves;
  private int length, width, alpha;
  private double phai;

  TappoonLeaves() {
  }

  void init() {
    id = getValueByInt("id");

    Point3D position = getValueByPoint3D("position");
    x = position.x;
    y = position.y;
    z = position.z;

    length = getValueByInt("length");
    thickness = getValueByInt("thickness");
    width = getValueByInt("width");
    alpha = getValueByInt("alpha");
    // The alpha attribute is scaled to 77 percent, read as degrees and turned into radians; e.g.
    // alpha 100 gives 77 degrees, about 1.344 radians.
    phai = (alpha * Math.PI * 77.0) / 100.0 / 180.0;
  }

  public void preparePaintStuff(DisplayInfo displayInfo) {
    if (leaves != null) return;

    leaves = new DepthImage[8];
    Texture texture = tree.getTexture(getValue("texture"), true);
    double rstep = Math.PI / 4.0;
    double rz = 0;
    for (int i = 0; i < leaves.length; i++) {
      // rz is advanced before use, so the leaves sit at pi/4, pi/2 and so on up to 2 pi, one
      // eighth turn apart.
      TappoonLeaf leaf = new TappoonLeaf(x, y, z, width, length, thickness, rz += rstep, phai);
      leaf.setTexture(texture);
      leaves[i] = leaf;
    }
  }

  public void addFilter(Filter filter) {
    for (int i = 0; i < leaves.length; i++) {
      leaves[i] = new FilteredDepthImage(leaves[i], filter);
    }
  }

  public void resolvePixels(ZBuffer zbuf, double angleX, double angleY,
			double scale, int originX, int originY,
			Point3D offset, int infoPixels[]) {
    for (int i = 0; i < leaves.length; i++) {
      leaves[i].resolvePixels(angleX, angleY, originX, originY, scale, offset, zbuf, pixelInfo, infoPixels);
    }
  }
}
