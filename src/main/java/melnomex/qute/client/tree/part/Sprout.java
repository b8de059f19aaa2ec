/*
 * Represents a sprout as a single textured billboard: init reads the id and position, and
 * preparePaintStuff builds the billboard once from the tree's sprout offsets and the image
 * attribute.
 */
package melnomex.qute.client.tree.part;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.BillBoard;
import melnomex.client.zbuf.ZBuffer;
import melnomex.qute.client.system.DisplayInfo;

public class Sprout extends ZBufferResolvablePart {
  private BillBoard sprout;

  Sprout() {
  }

  void init() {
    id = getValueByInt("id");

    Point3D position = getValueByPoint3D("position");
    x = position.x;
    y = position.y;
    z = position.z;
  }

  public void preparePaintStuff(DisplayInfo displayInfo) {
    if (sprout != null) return;

    int ox = tree.getParameterByInt("sprout.offsetx");
    int oy = tree.getParameterByInt("sprout.offsety");

    sprout = new BillBoard(x, y, z, ox, oy);
    sprout.setTexture(tree.getTexture(getValue("image"), true));
  }

  public void resolvePixels(ZBuffer zbuf, double angleX, double angleY,
			double scale, int originX, int originY,
			Point3D offset, int infoPixels[]) {
    // Needs preparePaintStuff to have run, since sprout is null before that.
    sprout.resolvePixels(angleX, angleY, originX, originY, scale, offset, zbuf, pixelInfo, infoPixels);
  }
}
