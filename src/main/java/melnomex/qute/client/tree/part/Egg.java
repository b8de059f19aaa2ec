/*
 * Describes an egg part. init reads position, size, the boiled value, angles in radians, texture,
 * color and offset1, and shifts y by the tree's shared offset, creating (0, -thickness) when none
 * exists. preparePaintStuff builds one zbuf Egg image, and addFilter wraps that image in a filter.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.FilteredDepthImage;
import melnomex.client.zbuf.filter.Filter;
import melnomex.qute.client.filter.vermin.Chuchu;
import melnomex.qute.client.system.DisplayInfo;

import java.awt.Point;

/**
 * 卵パーツを表すクラスです<br/>
 * Egg parts class
 */
public class Egg extends Branch {

  private int boiled;
  private Point3D offset1;

  Egg() {
  }

  void init() {
    id = getValueByInt("id");

    Point3D pos = getValueByPoint3D("position");
    x = pos.x;
    y = pos.y;
    z = pos.z;
    length = getValueByInt("length");
    thickness = getValueByInt("thickness");
    boiled = getValueByInt("boiled");
    theta = getValueByInt("theta") * Math.PI / 180;
    phai = getValueByInt("phai") * Math.PI / 180;

    texture = getValue("texture");
    color = Integer.decode(getValue("color"));
    offset1 = getValueByPoint3D("offset1");

    // y,thickness
    Point offset = tree.getOffset();
    if (offset == null) {
      offset = new Point(0, -thickness);
      tree.setOffset(offset);
    }
    y = y + offset.y;
  }

  /**
   * 卵のインスタンスを生成します<br/>
   * Builds an egg instance
   * @param info display relative information
   */
  public void preparePaintStuff(DisplayInfo info) {
    if (depthImage == null) {
      melnomex.client.zbuf.Egg egg = new melnomex.client.zbuf.Egg(x, y, z, length, thickness, boiled, theta, phai);
      // Without a texture attribute, the tree's egg.texture parameter names the texture.
      String t = texture != null ? texture : tree.getParameter("egg.texture");
      egg.setTexture(tree.getTexture(t, true));
      depthImage = egg;
    }
  }

  /**
   * ムシ・フィルタだけ特別に処理
   */
  public void addFilter(Filter filter) {
    // A Chuchu filter is cloned before zigzag is turned on, so the setting goes on the copy rather
    // than on the filter object the caller passed in.
    if (filter instanceof Chuchu) {
      filter = (Filter) filter.clone();
      ((Chuchu) filter).setZigzag(true);
    }
    depthImage = new FilteredDepthImage(depthImage, filter);
  }
}
