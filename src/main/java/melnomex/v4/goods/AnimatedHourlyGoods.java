/*
 * Loops through the frame list of its goods, switching to the night half of the images when
 * Environment.HOUR is 3.
 */
package melnomex.v4.goods;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.Environment;

public final class AnimatedHourlyGoods extends SimpleGoods{
  private int frameIndex;

  /**
   * Field initializers run after super(), so images is already set here. For example, with 8
   * images, frame 1 shows as 5 at night.
   */
  private int nightOffset = this.images.length / 2;
  
  public AnimatedHourlyGoods(GoodsInfo info,
                             LotAddress address,
                             int px, int py, int pz){
    super(info, address, px, py, pz);
  }

  public void step(){
    int next = this.frameIndex + 1;
    if(next==this.info.frames.length) next = 0;
    this.frameIndex = next;
    this.currentFrame =
      Environment.HOUR==3 ?
      this.info.frames[this.frameIndex] + this.nightOffset :
      this.info.frames[this.frameIndex];
  }
}
