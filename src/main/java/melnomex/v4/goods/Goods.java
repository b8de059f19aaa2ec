/*
 * Abstract base holding a goods item's info, lot and in-lot position, with no-op step and draw for
 * subclasses to override.
 */
package melnomex.v4.goods;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.GenericGLObject;

import javax.media.opengl.GL;

public abstract class Goods extends GenericGLObject{
  protected GoodsInfo info;
  protected LotAddress address;
  protected int[] position;

  public Goods(GoodsInfo info,
               LotAddress address,
               int px, int py, int pz){
    this.info = info;
    this.address = address;
    this.position = new int[]{px, py, pz};
  }

  public GoodsInfo getGoodsInfo(){
    return this.info;
  }
  public LotAddress getLotAddress(){
    return this.address;
  }
  /**
   * Returns the stored array itself, so changes made by the caller alter this object's position.
   */
  public int[] getPosition(){
    return this.position;
  }
  /**
   * Joins the three coordinates with '@', for example 3@0@4.
   */
  public String getPositionAsString(){
    StringBuffer buf = new StringBuffer();
    buf.append(this.position[0]);
    buf.append('@');
    buf.append(this.position[1]);
    buf.append('@');
    buf.append(this.position[2]);
    return buf.toString();
  }

  public void step(){}
  public void draw(GL gl){}
}
