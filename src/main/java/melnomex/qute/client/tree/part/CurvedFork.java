package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.CurvedStump;
import melnomex.client.zbuf.DepthImage;
import melnomex.client.zbuf.ZBuffer;
import melnomex.qute.client.system.DisplayInfo;

/**
 * しなった枝分かれを表します。<br/>
 * CurvedFork class
 */
public class CurvedFork extends Branch {

  private int alpha;
  private double topRadius;
  private DepthImage needle;

  CurvedFork() {
  }

  void init() {
    id = getValueByInt("id");
    // A fork with a parent starts at the parent's tip (100 percent), ignoring its own position
    // attribute.
    Point3D origin = parent != null ? parent.getPosition(100)
        : getValueByPoint3D("position");
    x = origin.x;
    y = origin.y;
    z = origin.z;
    theta = getValueByInt("theta") * Math.PI / 180;
    phai = getValueByInt("phai") * Math.PI / 180;
    length = getValueByInt("length");
    // Both radii are kept at least 1.
    thickness = Math.max(getValueByInt("thickness"), 1);
    topRadius = Math.max(getValueByInt("thickness2"), 1);
    alpha = getValueByInt("alpha");
    color = Integer.decode(getValue("color"));
  }

  /**
   * パーツが表示される直前に呼ばれて、表示に必要なストックデータ（イメージデータ
   * のクローン、書き込み）を初期化する。<br/>
   * 　capLengthが正なら、先端に針を付ける。
   *
   * @param info display relative information
   */
  public void preparePaintStuff(DisplayInfo info) {
    if (depthImage == null) {
      CurvedStump cs = new CurvedStump(x, y, z, length, thickness,
          topRadius, alpha,
          theta, phai);
      cs.setTexture(tree.getTexture(getValue("texture"), true));
      depthImage = cs;

      // The needle is created only on the first prepare and only when capLength is positive.
      int cl = getValueByInt("capLength");
      if (cl > 0) {
        //hard-coded
        Point3D p3d = getPosition(100);
        needle = new melnomex.client.zbuf.WideNeedle(p3d.getX(), p3d.getY(), p3d.getZ(),
            cl,
            0, 0,
            120,
            Math.PI,
            100,
            0xff6b8e23,
            0xff006400,
            50);
      }
    }
  }

  /**
   * ピクセル情報をzbufferにレンダリングします。
   * CurvedForkの場合、針の部分もここで描画します。
   *
   * @param zbuffer       Z buffer to render pixels
   * @param angleX        turn of the view about the vertical axis, in radians
   * @param angleY        tilt of the view, in radians
   * @param zooming       scaling factor
   * @param offsetX       the offset x to be added to the 3d x after the zooming
   * @param offsetY       the offset y to be added to the 3d y after the zooming
   * @param offset        3D offset added to the position before the zooming
   * @param infoPixels    pixel array that receives the bounds information
   */
  public void resolvePixels(ZBuffer zbuffer,
                            double angleX,
                            double angleY,
                            double zooming,
                            int offsetX,
                            int offsetY,
                            Point3D offset,
                            int[] infoPixels) {
    super.resolvePixels(zbuffer, angleX, angleY, zooming, offsetX, offsetY,
        offset, infoPixels);
    // The needle is drawn after the stump and only if it was created.
    if (needle != null) {
      needle.resolvePixels(angleX, angleY, offsetX, offsetY, zooming,
          offset, zbuffer, pixelInfo, infoPixels);
    }
  }
}
