/*
 * A straight tapering fork. init starts it at the parent's end point, or at its own position when
 * there is no parent, and reads angles, length, both radii and color. preparePaintStuff then
 * builds one Stump image from these.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.Stump;
import melnomex.qute.client.system.DisplayInfo;

/**
 * Fork branches class <br/>
 * ふたまた４つマタクラス <br/>
 */
public class Fork extends Branch {

  private double topRadius;

  Fork() {
  }

  void init() {
    id = getValueByInt("id");

    // getPosition(100) is the far end of the parent branch, so the fork grows from where the
    // parent stops.
    Point3D origin = parent != null ? parent.getPosition(100)
        : getValueByPoint3D("position");
    x = origin.x;
    y = origin.y;
    z = origin.z;
    theta = getValueByInt("theta") * Math.PI / 180;
    phai = getValueByInt("phai") * Math.PI / 180;
    length = getValueByInt("length");

    // Radii of 0 or less are raised to 1; for example, a thickness of 0 becomes 1.
    thickness = getValueByInt("thickness");
    thickness = Math.max(thickness, 1);

    topRadius = getValueByInt("thickness2");
    topRadius = Math.max(topRadius, 1);

    color = Integer.decode(getValue("color"));
  }

  /**
   * パーツが表示される直前に呼ばれて、表示に必要なストックデータ（イメージデータのクローン、色指定など）を初期化
   *
   * @param info display relative information
   */
  public void preparePaintStuff(DisplayInfo info) {
    if (depthImage == null) {
      Stump fork = new Stump(x, y, z, length, thickness, topRadius,
          theta, phai);
      fork.setTexture(tree.getTexture(getValue("texture"), true));
      depthImage = fork;
    }
  }
}
