/*
 * Places a cloud at the centre of its lot, shifted by -8640 on x and -5760 on z, at height 240.
 * For example, lot x 0 gives -8496.
 */
package melnomex.v4.goods;

import melnomex.client.ext.sys.LotAddress;

public final class Cloud extends SimpleGoods{
  public Cloud(GoodsInfo info,
               LotAddress address,
               int px, int py, int pz){
    super(info, address, px, py, pz);
    this.location = new double[]{
      288.0F * address.getX() + 144.0F - 8640.0F,
      240.0,
      288.0F * address.getY() + 144.0F - 5760.0F
    };
  }
}
