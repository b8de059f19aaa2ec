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

/**
 * Leaves類。<br/>
 * 葉っぱパーツクラス。<br/>
 */
public class Leaves extends ZBufferResolvablePart {

  /**
   * BillBoard Vector
   */
  private transient Vector depthImages;

  Leaves() {
  }

  void init() {
    id = getValueByInt("id");
    Point3D pos = getValueByPoint3D("position");

    //親パーツがある場合、x,zは親パーツの位置を使用
    if ( parent != null ) {
      x = parent.getX();
      z = parent.getZ();
    } else {
      //親パーツがない場合、x,zは配置された位置を使用 
      x = pos.x * Branch.KD_SCALE;
      z = pos.z * Branch.KD_SCALE;
    }

    //yは必ず自分の位置を使用すること
    y = pos.y * Branch.KD_SCALE;

    // Scaled by 4 like the coordinates.
    thickness = getValueByInt("thickness") * Branch.KD_SCALE;
  }

  /**
   * パーツが表示される直前に呼ばれて、表示に必要なストックデータ（イメージデータのクローン、色指定など）を初期化する。<br/>
   * データ構成：
   * <p>
   * units, imagectrl{(int)x,y,z,BillBoard}
   * </p>
   * @param info display relative information
   */
  public void preparePaintStuff(DisplayInfo info) {
    if (depthImages == null) {
      depthImages = new Vector();
      XEnumeration e = attr.children();
      while (e.hasNext()) {
        XElement elem = e.next();
        if (!elem.getTagName().equals("unit")) continue;
        String sid = elem.getAttribute("image");
        int dx = tree.getParameterByInt(sid + ".offsetx");
        int dy = tree.getParameterByInt(sid + ".offsety");
        int dy2 = tree.getParameterByInt(sid + ".offsety2");
        Texture tx = tree.getTexture(sid, true);
        Point3D ofs = IPUtil.getPoint3D(elem, "offset");
        // Unit offsets are scaled by 4 to match the part coordinates.
        int x0 = ofs.x * Branch.KD_SCALE;
        int y0 = ofs.y * Branch.KD_SCALE;
        int z0 = ofs.z * Branch.KD_SCALE;
        int adjy;
        // Units at or below ground are lifted so that y + y0 = 0, and use the "offsety2" billboard
        // offset.
        if ((y + y0) > 0) {
          adjy = dy;
        } else {
          y0 = -y;
          adjy = dy2;
        }
        BillBoard bb = new BillBoard(x + x0, y + y0, z + z0, dx, adjy);
        bb.setTexture(tx);
        depthImages.addElement(bb);
      }
    }
  }

  /**
   * 表示エフェクト装置を付加します。
   *
   * @param filter filter object
   */
  public void addFilter(Filter filter) {
    // Needs preparePaintStuff first; repeated calls stack filters.
    for (int i = 0; i < depthImages.size(); i++) {
      DepthImage original = (DepthImage) depthImages.elementAt(i);
      FilteredDepthImage di = new FilteredDepthImage(original, filter);
      depthImages.setElementAt(di, i);
    }
  }

  /**
   * ピクセル情報をzbufferにレンダリング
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
    Enumeration e = depthImages.elements();
    while (e.hasMoreElements()) {
      DepthImage dimage = (DepthImage) e.nextElement();
      dimage.resolvePixels(angleX, angleY, offsetX, offsetY, zooming,
          offset, zbuffer, pixelInfo, infoPixels);
    }
  }

  /**
   * Checks if this part can blossom<br/>
   *
   * @return always true for leaves
   */
  public boolean canBlossom() {
    return true;
  }
}
