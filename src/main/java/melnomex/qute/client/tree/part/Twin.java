/*
 * Models a pair of leaves growing from one point, plus any extra billboards listed as unit
 * children. init reads the id, position, length and thickness and lifts y by the tree offset.
 * preparePaintStuff fills one list, once. addFilter wraps its entries in place and resolvePixels
 * draws them, so both need preparePaintStuff first.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.BillBoard;
import melnomex.client.zbuf.DepthImage;
import melnomex.client.zbuf.FilteredDepthImage;
import melnomex.client.zbuf.Leaf;
import melnomex.client.zbuf.Texture;
import melnomex.client.zbuf.ZBuffer;
import melnomex.client.zbuf.filter.Filter;
import melnomex.core.util.IPUtil;
import melnomex.core.xml.XElement;
import melnomex.core.xml.XEnumeration;
import melnomex.qute.client.system.DisplayInfo;

import java.util.Enumeration;
import java.util.Vector;

public class Twin extends ZBufferResolvablePart {
  private transient Vector depthImages;

  Twin() {
  }

  void init() {
    id = getValueByInt("id");

    Point3D position = getValueByPoint3D("position");
    x = position.x;
    y = position.y;
    z = position.z;

    length = getValueByInt("length");
    thickness = getValueByInt("thickness");

    y += tree.getOffset().y;
  }

  public void preparePaintStuff(DisplayInfo displayInfo) {
    // The early return keeps filters that addFilter applied from being lost on a second call.
    if (depthImages != null) return;

    depthImages = new Vector();

    String imageName = getValue("image");
    // Without an image attribute the two leaves are skipped and only the unit billboards are
    // built.
    if (imageName != null) {
      double alpha = getValueByInt("alpha") * Math.PI / 180.0;
      double theta1 = getValueByInt("theta1") * Math.PI / 180.0;
      double phai1 = getValueByInt("phai1") * Math.PI / 180.0;
      double theta2 = getValueByInt("theta2") * Math.PI / 180.0;
      double phai2 = getValueByInt("phai2") * Math.PI / 180.0;

      Texture image = tree.getTexture(imageName, true);
      Texture imageb = tree.getTexture(imageName + "_BK", true);

      // Both leaves share size, alpha and textures and differ only in their theta and phai angles,
      // each converted from degrees.
      Leaf leaf1 = new Leaf(x, y, z, thickness, length, alpha, theta1, phai1);
      Leaf leaf2 = new Leaf(x, y, z, thickness, length, alpha, theta2, phai2);
      // The second texture is named by the image name with _BK appended.
      leaf1.setTexture(image, imageb);
      leaf2.setTexture(image, imageb);
      depthImages.addElement(leaf1);
      depthImages.addElement(leaf2);
    }

    XElement child;
    for (XEnumeration children = attr.children(); children.hasNext(); ) {
      child = children.next();
      if (!child.getTagName().equals("unit")) continue;

      imageName = child.getAttribute("image");
			Point3D point3D = IPUtil.getPoint3D(child, "offset");
      // Offsets are added to the part's position here, so px, py and pz are final coordinates.
      int px = x + point3D.x;
      int py = y + point3D.y;
      int pz = z + point3D.z;

      int ox = tree.getParameterByInt(imageName + ".offsetx");
      int oy;
      // Units at or below ground level are clamped to y 0 and use offsety2; e.g. y 5 with offset
      // -8 gives py -3, which becomes 0.
      if (py > 0) {
        oy = tree.getParameterByInt(imageName + ".offsety");
      } else {
        py = 0;
        oy = tree.getParameterByInt(imageName + ".offsety2");
      }

      Texture image = tree.getTexture(imageName, true);
      BillBoard leaf = new BillBoard(px, py, pz, ox, oy);
      leaf.setTexture(image);
      depthImages.addElement(leaf);
    }
  }

  public void addFilter(Filter filter) {
    // Calling this again wraps each entry once more, stacking filters.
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

  public boolean canBlossom() { return true; }
}
