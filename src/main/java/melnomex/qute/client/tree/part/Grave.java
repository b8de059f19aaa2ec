package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.BillBoard;
import melnomex.client.zbuf.ZBuffer;
import melnomex.qute.client.system.DisplayInfo;

/**
 * 墓石を表すbillboardを含むクラス<br/>
 * A Grave class containing billboard
 */
public class Grave extends ZBufferResolvablePart {

  /**
   * Built in preparePaintStuff; resolvePixels needs it to exist first.
   */
  private transient BillBoard grave;

  /**
   * Grave Bitmap Horizontal Offset
   */
  private static final int OFFSETX = -35;
  /**
   * Grave Bitmap Vertical Offset
   */
  private static final int OFFSETY = -139;

  Grave() {
  }

  void init() {
    id = getValueByInt("id");
    Point3D pos = getValueByPoint3D("position");
    x = pos.x;
    y = pos.y;
    z = pos.z;
  }

  /**
   * 墓石用データを初期化します。<br/>
   * <p>
   * パーツが表示される直前に呼ばれて、表示に必要なストックデータ（イメージデータ<br/>
   *  のクローン、色指定など）を初期化する。
   * </p>
   *
   * @param info display relative information
   */
  public void preparePaintStuff(DisplayInfo info) {
    if (grave == null) {
      // The fixed offsets anchor the bitmap to the grave position.
      grave = new BillBoard(x, y, z, OFFSETX, OFFSETY);
      // Unlike the other parts, the texture is fetched with false as the second argument.
      grave.setTexture(tree.getTexture(getValue("image"), false));
    }
  }

  /**
   * ピクセル情報をzbufferにレンダリング<br/>
   * Renders the pixels into a ZBuffer
   */
  public void resolvePixels(ZBuffer zbuffer,
                            double angleX,
                            double angleY,
                            double zooming,
                            int offsetX,
                            int offsetY,
                            Point3D offset,
                            int[] infoPixels) {
    grave.resolvePixels(angleX, angleY, offsetX, offsetY, zooming,
        offset, zbuffer, pixelInfo, infoPixels);
  }
}
