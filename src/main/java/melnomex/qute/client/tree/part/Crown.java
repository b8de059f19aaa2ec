package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.BillBoard;
import melnomex.client.zbuf.Bud;
import melnomex.client.zbuf.DepthImage;
import melnomex.client.zbuf.FilteredDepthImage;
import melnomex.client.zbuf.KomochiLeaf;
import melnomex.client.zbuf.KomochiShoot;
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
 * Crown Class. <br>
 * <b>Currently, this class handles only komochi type crown</b>
 * <br/>
 * crownパーツクラス。<br/>
 * <b>現在は子持ちタイプの樹冠のみハンドル</b>
 */
public class Crown extends ZBufferResolvablePart {

  /**
   * unit要素から作られた描画イメージ
   */
  private transient Vector depthImages;

  /**
   * 葉と芽に渡す基部の太さ
   */
  private double basethickness;

  Crown() {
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

    basethickness = getValueByInt("basethickness");
    y += tree.getOffset().y;
  }

  /**
   * パーツが表示される直前に呼ばれて、表示に必要なストックデータ（イメージデータ
   * のクローン、色指定など）を初期化する。
   *
   * @param info display relative information
   */
  public void preparePaintStuff(DisplayInfo info) {
    // Built only once; later calls keep the existing list, so changed unit children are not picked
    // up until depthImages is cleared.
    if (depthImages == null) {
      depthImages = new Vector();
      XEnumeration e = attr.children();
      while (e.hasNext()) {
        XElement elem = e.next();
        if (!elem.getTagName().equals("unit")) continue;
        String sid = elem.getAttribute("image");
        Point3D ofs = IPUtil.getPoint3D(elem, "offset");
        // Unit offsets are relative to the crown position, which already includes the tree offset
        // added in init.
        int x0 = x + ofs.x;
        int y0 = y + ofs.y;
        int z0 = z + ofs.z;
        int dx = tree.getParameterByInt(sid + ".offsetx");
        int dy;
        // Units at or below ground are clamped to y0 = 0 and use the "offsety2" billboard offset
        // instead of "offsety".
        if (y0 > 0) {
          dy = tree.getParameterByInt(sid + ".offsety");
        } else {
          y0 = 0;
          dy = tree.getParameterByInt(sid + ".offsety2");
        }
        Texture tx = tree.getTexture(sid, true);
        Texture gb = tree.getTexture("KP_L_G_BK", true);
        Texture pt = tree.getTexture("KP_L_P", true);
        Texture pb = tree.getTexture("KP_L_P_BK", true);

        // The fourth character of the image id selects the kind of unit; ids shorter than four
        // characters throw, and unknown letters are skipped.
        switch (sid.charAt(3)) {
          case 'S':
            // This local shadows the length field, so shoots use the unit's own length, not the
            // crown's.
            int length = elem.getAttributeByInt("length");
            // Every shoot and leaf shares the crown's base thickness and the theta and phai angles
            // read in init.
            KomochiShoot shoot = new KomochiShoot(x0, y0, z0, length,
                basethickness,
                theta, phai);
            shoot.setTexture(tx);
            depthImages.addElement(shoot);
            break;
          case 'L':
            int th = elem.getAttributeByInt("thickness");
            String pattern = elem.getAttribute("pattern");
            int s = elem.getAttributeByInt("length");
            KomochiLeaf leaf = new KomochiLeaf(x0, y0, z0, s, basethickness,
                th, theta, phai, pattern);
            // The order matters to KomochiLeaf: main texture, then "KP_L_P", "KP_L_G_BK" and
            // "KP_L_P_BK".
            leaf.setTexture(tx, pt, gb, pb);//G P G P
            depthImages.addElement(leaf);
            break;
          case 'F':
            //billboard
            BillBoard fern = new BillBoard(x0, y0, z0, dx, dy);
            fern.setTexture(tx);
            depthImages.addElement(fern);
            break;
          case 'B':
            //bud
            Point3D ofs1 = IPUtil.getPoint3D(elem, "offset1");
            // The second bud point is also crown-relative, but unlike y0 it is never clamped to
            // the ground.
            int x1 = x + ofs1.x;
            int y1 = y + ofs1.y;
            int z1 = z + ofs1.z;
            Bud bud = new Bud(x0, y0, z0, x1, y1, z1, dx, dy);
            bud.setTexture(tx);
            depthImages.addElement(bud);
            break;
          default:
        }
      }
    }
  }

  /**
   * 表示エフェクト装置を付加します。<br/>
   *
   * @param filter filter object
   */
  public void addFilter(Filter filter) {
    // Must run after preparePaintStuff, since depthImages is null before it; each call wraps the
    // current images again, so filters stack.
    for (int i = 0; i < depthImages.size(); i++) {
      DepthImage original = (DepthImage) depthImages.elementAt(i);
      FilteredDepthImage di = new FilteredDepthImage(original, filter);
      depthImages.setElementAt(di, i);
    }
  }

  /**
   * ピクセル情報をzbufferにレンダリングします。
   *
   * @param zbuffer       Z buffer to render pixels
   * @param angleX        turn of the view about the vertical axis, in radians
   * @param angleY        tilt of the view, in radians
   * @param zooming       the homogeneous scaling factor of all the components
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
    // Images are drawn in insertion order into the shared z-buffer, which decides depth per pixel.
    Enumeration e = depthImages.elements();
    while (e.hasMoreElements()) {
      DepthImage dimage = (DepthImage) e.nextElement();
      dimage.resolvePixels(angleX, angleY, offsetX, offsetY, zooming,
          offset, zbuffer, pixelInfo, infoPixels);
    }
  }
}
