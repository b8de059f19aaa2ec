/*
 * A curved branch whose texture defaults to the tree's horn.texture parameter. When the tree has a
 * color, the Horn image built by the parent class is also blended with the AO_T0 texture.
 */
package melnomex.qute.client.tree.part;

import melnomex.qute.client.system.DisplayInfo;

import java.awt.Color;

/**
 * 角を表すクラスです。<br/>
 * This Horn class descripts horn parts
 */
public class Horn extends CurvedBranch {
  Horn() {
  }

  void init() {
    super.init();
    if (texture == null) {
      texture = tree.getParameter("horn.texture");
    }
  }

  public void preparePaintStuff(DisplayInfo info) {
    super.preparePaintStuff(info);
    
    /////////////////////////////////////////////////////////
    // AO拡散処理
    /////////////////////////////////////////////////////////
    Color c = tree.getColor();
    if (c != null) {
      //0-255, blend rate taken from the blue component
      if (depthImage != null) {
        melnomex.client.zbuf.Horn horn = (melnomex.client.zbuf.Horn) depthImage;
        // The blend rate is blue / 255, so blue 51 gives 0.2. This runs on every call, not only
        // when the image is first built.
        int r = c.getBlue();
        horn.setBlendTexture(tree.getTexture("AO_T0", true));
        horn.setBlendRate(r / 255.0);
      }
    }
  }
}
