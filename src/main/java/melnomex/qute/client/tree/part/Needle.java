package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.BillBoard;
import melnomex.client.zbuf.Chain;
import melnomex.client.zbuf.DepthImage;
import melnomex.client.zbuf.FilteredDepthImage;
import melnomex.client.zbuf.ZBuffer;
import melnomex.client.zbuf.filter.Filter;
import melnomex.core.util.IPUtil;
import melnomex.core.xml.XElement;
import melnomex.core.xml.XEnumeration;
import melnomex.qute.client.system.DisplayInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 針パーツを表すクラスです<br/>
 * Needle Class
 */
public class Needle extends ZBufferResolvablePart {
  /**
   * 描画イメージ
   */
  private transient Vector depthImages;
  /**
   * 密度
   */
  private int density;

  Needle() {
  }

  void init() {
    id = getValueByInt("id");
    // Fixed thickness; no thickness attribute is read.
    thickness = 12;
    // With a parent, the needle starts at the parent's tip.
    Point3D pos = parent != null ? parent.getPosition(100)
        : getValueByPoint3D("position");
    x = pos.x;
    y = pos.y;
    z = pos.z;
    length = getValueByInt("length");
    density = getValueByInt("density");
    color = Integer.decode(getValue("color"));
  }

  /**
   * パーツが表示される直前に呼ばれて、表示に必要なストックデータを初期化する。<br/>
   * 針、先端のbillboard、各unitのbillboardと、地上より上にあるunitへのchainを作る。
   *
   * @param info display relative information
   */
  public void preparePaintStuff(DisplayInfo info) {
    if (depthImages != null) {
      return;
    }
    depthImages = new Vector();
    // The colour is split into its red, green and blue bytes, for example 0x336699 gives 51, 102,
    // 153.
    melnomex.client.zbuf.Needle n = new melnomex.client.zbuf.Needle(x, y, z,
        length,
        density,
        tree.getParameterByDouble("needle.alpha"),
        (color >> 16) & 0xff,
        (color >> 8) & 0xff,
        color & 0xff);
    depthImages.addElement(n);

    int leaf3dx = tree.getParameterByInt("KM_ND_HD.offsetx");
    int leaf3dy = tree.getParameterByInt("KM_ND_HD.offsety");
    // The head billboard is placed at the needle base itself.
    BillBoard bb = new BillBoard(x, y, z, leaf3dx, leaf3dy);
    bb.setTexture(tree.getTexture("KM_ND_HD", true));
    depthImages.addElement(bb);


    int chainRed = tree.getParameterByInt("chain.red");
    int chainGreen = tree.getParameterByInt("chain.green");
    int chainBlue = tree.getParameterByInt("chain.blue");

    for (XEnumeration e = attr.children(); e.hasNext();) {
      XElement elem = e.next();
      if (!elem.getTagName().equals("unit")) continue;

      String sid = elem.getAttribute("image");
      Point3D ofs = IPUtil.getPoint3D(elem, "offset");

      int x0 = x + ofs.x;
      int y0 = y + ofs.y;
      int z0 = z + ofs.z;

      int dx = tree.getParameterByInt(sid + ".offsetx");
      int dy;

      // Units at or below ground are clamped to y0 = 0 and use "offsety2".
      if (y0 > 0) { //sky
        dy = tree.getParameterByInt(sid + ".offsety");
      } else {
        y0 = 0;
        dy = tree.getParameterByInt(sid + ".offsety2");
      }
      BillBoard junco = new BillBoard(x0, y0, z0, dx, dy);
      junco.setTexture(tree.getTexture(sid, true));
      depthImages.addElement(junco);

      // Only units above ground get a chain back to the needle base; the test uses the clamped y0.
      if (y0 > 0) { //sky
        Chain chain = new Chain(x, y, z, x0, y0, z0,
            chainRed, chainGreen, chainBlue);
        depthImages.addElement(chain);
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
          offset, zbuffer,
          pixelInfo, infoPixels);
    }
  }


  /**
   * リーフと同じ<br/>
   * Checks if this part can blossom
   *
   * @return always true
   */
  public boolean canBlossom() {
    return true;
  }
}
