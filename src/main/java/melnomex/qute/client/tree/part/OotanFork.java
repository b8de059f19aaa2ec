/*
 * A Fork whose Stump always uses radius 0.4 at both ends, ignoring the radii Fork.init reads;
 * position, angles and length still come from Fork.init.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.zbuf.Stump;
import melnomex.qute.client.system.DisplayInfo;

/**
 * OotanForkクラス。<br/>
 * <p>
 *  太さ0.4固定の枝分かれ。
 * </p>
 */
public class OotanFork extends Fork {
  OotanFork() {
  }

  /**
   * パーツが表示される直前に呼ばれて、表示に必要なストックデータ<br/>
   * （イメージデータのクローン、色指定など）を初期化する。
   *
   * @param info display relative information
   */
  public void preparePaintStuff(DisplayInfo info) {
    if (depthImage == null) {
      Stump stump = new Stump(x, y, z, length, 0.4, 0.4, theta, phai);
      stump.setTexture(tree.getTexture(getValue("texture"), true));
      depthImage = stump;
    }
  }
}
