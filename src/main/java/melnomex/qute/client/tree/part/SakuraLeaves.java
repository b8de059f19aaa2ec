/*
 * Describes a cluster of leaves as flat textured billboards drawn into a z-buffer. init reads the
 * id and position and lifts y by the tree's vertical offset. preparePaintStuff then builds one
 * BillBoard per unit child, once. addFilter and resolvePixels work over that list, so both need
 * preparePaintStuff to have run first.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.BillBoard;
import melnomex.client.zbuf.DepthImage;
import melnomex.client.zbuf.FilteredDepthImage;
import melnomex.client.zbuf.Texture;
import melnomex.client.zbuf.ZBuffer;
import melnomex.client.zbuf.filter.Filter;
import melnomex.core.util.IPUtil;
import melnomex.core.xml.XElement;
import melnomex.core.xml.XEnumeration;
import melnomex.qute.client.system.DisplayInfo;

import java.util.Enumeration;
import java.util.Vector;

public class SakuraLeaves extends ZBufferResolvablePart {
  /**
   * Filled lazily by preparePaintStuff; entries start as BillBoards and may be replaced in place
   * by FilteredDepthImage wrappers.
   */
  private transient Vector depthImages;

  private static final int DEFAULT_THICKNESS = 12;

  SakuraLeaves() {
  }

  void init() {
    id = getValueByInt("id");

    Point3D position = getValueByPoint3D("position");
    x = position.x;
    y = position.y;
    z = position.z;

    thickness = DEFAULT_THICKNESS;

    y += tree.getOffset().y;
  }

  public void preparePaintStuff(DisplayInfo displayInfo) {
    // Returning early keeps repeat calls from rebuilding the list and losing filters that
    // addFilter already applied.
    if (depthImages != null) return;

    depthImages = new Vector();
    XElement child;
    for (XEnumeration children = attr.children(); children.hasNext(); ) {
      child = children.next();
      if (!child.getTagName().equals("unit")) continue;

      String imageName = child.getAttribute("image");
      Texture image = tree.getTexture(imageName, true);

			Point3D point3D = IPUtil.getPoint3D(child, "offset");
      int px = point3D.x;
      int py = point3D.y;
      int pz = point3D.z;

      int ox = tree.getParameterByInt(imageName + ".offsetx");
      int oy;
      // Units below the ground are clamped to it and use the alternate offset
      int by = this.y + py;
      // The test is strict, so a unit exactly at ground level also takes offsety2; e.g. y 10 with
      // offset y -10 gives by 0.
      if (by > 0) {
        oy = tree.getParameterByInt(imageName + ".offsety");
      } else {
        by = 0;
        oy = tree.getParameterByInt(imageName + ".offsety2");
      }

      BillBoard leaf = new BillBoard(this.x + px, by, this.z + pz, ox, oy);
      leaf.setTexture(image);
      depthImages.addElement(leaf);
    }
  }

  public void addFilter(Filter filter) {
    // Each element is wrapped in place, so calling this twice stacks two filters on every
    // billboard.
    for (int i = 0; i < depthImages.size(); i++) {
      DepthImage image = (DepthImage) depthImages.elementAt(i);
      FilteredDepthImage filtered = new FilteredDepthImage(image, filter);
      depthImages.setElementAt(filtered, i);
    }
  }

  public void resolvePixels(ZBuffer zbuf, double angleX, double angleY,
			double scale, int originX, int originY,
			Point3D offset, int infoPixels[]) {
    for (Enumeration images = depthImages.elements(); images.hasMoreElements(); ) {
      DepthImage image = (DepthImage)images.nextElement();
      image.resolvePixels(angleX, angleY, originX, originY, scale, offset, zbuf, pixelInfo, infoPixels);
		}
  }

  public boolean canBlossom() {
    return true;
  }

}
