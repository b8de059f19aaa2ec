/*
 * Cycles through the frame list of its GoodsInfo one frame per step, wrapping back to the start.
 */
package melnomex.v4.goods;

import melnomex.client.ext.sys.LotAddress;

public class AnimationGoods extends SimpleGoods{
  protected int frameIndex;
  
  public AnimationGoods(GoodsInfo info,
                        LotAddress address,
                        int px, int py, int pz){
    super(info, address, px, py, pz);
    // A random start keeps identical goods from animating in lockstep.
    this.frameIndex = (int)(info.frames.length * Math.random()); 
  }

  public void step(){
    int next = this.frameIndex + 1;
    if(next==this.info.frames.length) next = 0;
    this.frameIndex = next;
    this.currentFrame = this.info.frames[this.frameIndex];
  }
}
