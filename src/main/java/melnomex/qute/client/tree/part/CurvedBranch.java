/*
 * Turns a part's attributes into a bent branch. init reads position, size, angles (degrees to
 * radians), bend factor, texture and color, then shifts y by the tree's shared offset.
 * preparePaintStuff builds one zbuf Horn image from these fields, and getPosition traces points
 * along the same bent shape for parts attached to it.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.qute.client.system.DisplayInfo;

import java.awt.Point;

/**
 * Curved branch class <br/>
 * しなった枝クラス<br>
 */
public class CurvedBranch extends Branch {

  /**
   * Bend divisor: at distance s along the branch the curve drops s*s/alpha, so a larger alpha
   * gives a straighter branch.
   */
  int alpha;
  static final int X = 0;
  static final int Y = 1;
  static final int Z = 2;

  CurvedBranch() {
  }

  void init() {
    id = getValueByInt("id");

    Point3D pos = getValueByPoint3D("position");
    x = pos.x;
    y = pos.y;
    z = pos.z;
    length = getValueByInt("length");
    thickness = getValueByInt("thickness");
    theta = getValueByInt("theta") * Math.PI / 180;
    phai = getValueByInt("phai") * Math.PI / 180;
    alpha = getValueByInt("alpha");
    texture = getValue("texture");
    color = Integer.decode(getValue("color"));

    // y,thickness
    Point offset = tree.getOffset();
    // The first part to find no tree offset sets it to (0, -thickness); later parts that read it
    // reuse that value, so they all get the same y shift.
    if (offset == null) {
      offset = new Point(0, -thickness);
      tree.setOffset(offset);
    }
    y = y + offset.y;
  }

  /**
   * パーツが表示される直前に呼ばれて，表示に必要なストックデータ（イメージデータのクローン／書き出し）を初期化する
   *
   * @param info display relative information
   */
  public void preparePaintStuff(DisplayInfo info) {
    if (depthImage == null) {
      melnomex.client.zbuf.Horn horn = new melnomex.client.zbuf.Horn(x, y, z, length, thickness, alpha, theta, phai);
      horn.setTexture(tree.getTexture(texture, true));
      depthImage = horn;
    }
  }

  double[] tprToXYZ(double theta, double phai, double r) {
    return new double[]{
        r * Math.sin(phai) * Math.sin(theta),
        r * Math.cos(phai),
        r * Math.sin(phai) * Math.cos(theta)};
  }

  /**
   * Returns a instance of Point3D indicating position of this branch.<br>
   * もらった値に対応する、枝の位置を返します。<br/>
   *
   * @param percent 枝の％指定
   * @return Point3D object holding the x,y,z position
   */
  public Point3D getPosition(int percent) {
    // A zero-length branch returns a new default Point3D, not its own base point.
    if (length == 0) {
      return new Point3D();
    }
    double s = length * percent / 100.0;
    // Example: length 100, percent 50, alpha 250 and phai 0 give s 50 and dy -10, so the point is
    // 50 above this.y and offset by -10 in x and z along the direction set by theta.
    double dy = -(s * s) / alpha;
    double x = s * Math.cos(phai) - dy * Math.sin(phai);
    double y = s * Math.sin(phai) + dy * Math.cos(phai);
    return new Point3D(
        this.x + (int) (Math.round(y * Math.sin(theta))),
        this.y + (int) (Math.round(x)),
        this.z + (int) (Math.round(y * Math.cos(theta))));
  }
}
