/*
 * Item whose frame is fixed at construction by a mixing formula over lot, placement and
 * environment values.
 */
package melnomex.v4.goods;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.Environment;

/**
 * マキマキステップアイテム
 */
public final class JewelStone extends SimpleGoods {

	public JewelStone(GoodsInfo info, LotAddress location, int px, int py, int pz) {
		super(info, location, px, py, pz);
		// Example: lot X=2, Y=1, px=3, py=0, pz=1 and the four environment values summing to 0. x
		// becomes 62, then 3847, and y becomes 21, then 444. The frame is 4291 % info.length,
		// which is 3 for a length of 8.
		int x = location.getX() + location.getY() * 60; //global 
		x = x * x + location.getX() + location.getY()
			+ Environment.WEATHER
			+ Environment.TEMPERATURE
			+ Environment.FORCEOFWIND
			+ Environment.HOUR;
		int y = px + pz * 18;
		y = y * y + px + py;
		currentFrame = (x + y) % info.length;
	}
}
