package melnomex.v4.goods;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.Environment;

/**
 * マキマキステップアイテム
 */
public final class JewelStone extends SimpleGoods {

	public JewelStone(GoodsInfo info, LotAddress location, int altitude, int variety, int direction) {
		super(info, location, altitude, variety, direction);
		// Turns the lot into one number with rows 60 apart; for example, (2,1) gives 62.
		int x = location.getX() + location.getY() * 60; //global 
		x = x * x + location.getX() + location.getY()
			+ Environment.WEATHER
			+ Environment.TEMPERATURE
			+ Environment.FORCEOFWIND
			+ Environment.HOUR;
		int y = altitude + direction * 18;
		y = y * y + altitude + variety;
		// If x*x overflows int the sum can be negative, making currentFrame negative; info.length
		// must not be zero.
		currentFrame = (x + y) % info.length;
	}
}
