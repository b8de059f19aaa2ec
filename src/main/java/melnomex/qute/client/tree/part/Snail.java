/*
 * Builds a snail-shaped part from two z-buffer shapes joined end to end: an oval cylinder rising
 * from the base, and a coiled shell continuing from it. init reads geometry, texture and color
 * from the attributes and creates both shapes at once. addFilter wraps them, resolvePixels draws
 * both, and getOutsideSurface picks one by angle.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.DepthImage;
import melnomex.client.zbuf.FilteredDepthImage;
import melnomex.client.zbuf.OvalCylinder;
import melnomex.client.zbuf.Texture;
import melnomex.client.zbuf.ZBuffer;
import melnomex.client.zbuf.filter.Filter;

public class Snail extends ZBufferResolvablePart {
  private double radius;
  private int baseThickness, topThickness, swirl;
  private double breadth;
  private int growth;
  private String textureName;

  /**
   * Held as DepthImage so that addFilter can swap in wrapped versions.
   */
  private transient DepthImage ovalCylinder, snail;

  private static final double CONNECT_THICK_RATE = 0.75;

  Snail() {
  }

  void init() {
    id = getValueByInt("id");

    Point3D position = getValueByPoint3D("position");
    x = position.x;
    y = position.y;
    z = position.z;

    // Angles come in as degrees and are kept as radians.
    theta = getValueByInt("theta") * Math.PI / 180.0;
    phai = getValueByInt("phai") * Math.PI / 180.0;
    radius = Math.abs(getValueByDouble("length"));
    baseThickness = Math.abs(getValueByInt("thickness"));
    topThickness = Math.abs(getValueByInt("thickness2"));
    swirl = getValueByInt("swirl");
    breadth = getValueByDouble("breadth");
    growth = Math.abs(getValueByInt("growth"));
    textureName = getValue("image");
    if (textureName == null) {
      textureName = tree.getParameter("branch.texture");
    }

    color = Integer.decode(getValue("color")).intValue();
    int r = (color >> 16) & 0xFF;
    int g = (color >> 8) & 0xFF;
    int b = (color) & 0xFF;
    // Pure black or pure white counts as unset and falls back to the tree's branch color; e.g.
    // 0x000000 takes the branch.color.* parameters.
    if ((r == 0 && g == 0 && b == 0) || (r == 0xFF && g == 0xFF && b == 0xFF)) {
      r = tree.getParameterByInt("branch.color.red");
      g = tree.getParameterByInt("branch.color.green");
      b = tree.getParameterByInt("branch.color.blue");
    }
    // Alpha is forced to fully opaque, whatever the decoded value held.
    color = 0xFF000000 | r << 16 | g << 8 | b;

    // The joint sits three quarters of the way from base to top thickness; e.g. base 20 and top 8
    // give 20 + 0.75 * -12 = 11.
    int centerThickness = (int) Math.round(baseThickness + CONNECT_THICK_RATE * (topThickness - baseThickness));

    OvalCylinder corn = new OvalCylinder(x, y, z, radius, theta, phai, baseThickness, centerThickness, r, g, b);
    // The shell starts twisting at radius * (1 - cos phai); with phai at 60 degrees that is half
    // the radius.
    double twistStart = radius * (1 - Math.cos(phai));
    melnomex.client.zbuf.Snail shell = new melnomex.client.zbuf.Snail(x, y, z, radius, theta, phai, twistStart,
      centerThickness, topThickness, swirl, breadth, growth, r, g, b);

    if (textureName != null) {
      Texture texture = tree.getTexture(textureName, true);
      corn.setTexture(texture);
      shell.setTexture(texture);
    }

    ovalCylinder = corn;
    snail = shell;
  }

  public void addFilter(Filter filter) {
    ovalCylinder = new FilteredDepthImage(ovalCylinder, filter);
    snail = new FilteredDepthImage(snail, filter);
  }

  public void resolvePixels(ZBuffer zbuf, double angleX, double angleY,
			double scale, int originX, int originY,
			Point3D offset, int infoPixels[]) {
    if (ovalCylinder != null) {
      ovalCylinder.resolvePixels(angleX, angleY, originX, originY, scale, offset, zbuf, pixelInfo, infoPixels);
    }
    if (snail != null) {
      snail.resolvePixels(angleX, angleY, originX, originY, scale, offset, zbuf, pixelInfo, infoPixels);
    }
  }

  double[] getOutsideSurface(double rx) {
    // An angle below a quarter turn maps onto the cylinder, measured back from the quarter turn.
    // Any larger angle maps onto the shell, measured on from it. The result is null if the chosen
    // shape is missing.
    if (rx < Math.PI / 2.0) {
      if (ovalCylinder != null) {
        return ((OvalCylinder) ovalCylinder).getOutsideSurface(Math.PI / 2.0 - rx);
      }
    } else {
      if (snail != null) {
        return ((melnomex.client.zbuf.Snail) snail).getOutsideSurface(rx - Math.PI / 2.0);
      }
    }
    return null;
  }
}
