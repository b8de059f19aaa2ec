/*
 * Item whose picture follows the clock: step replaces the current frame with the info.frames entry
 * at Environment.HOUR.
 */
package melnomex.v4.goods;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.Environment;

/**
 * 時報による自動ステップグッズのロジック
 */
public final class HourlyGoods extends SimpleGoods {
	public HourlyGoods(GoodsInfo info, LotAddress location, int px, int py, int pz) {
		super(info, location, px, py, pz);
	}
	/**
	 * 自動でアニメーションするような類のアイテム動作のステップ。
	 * 実際は時報のアニメーションです
	 */
	public void step() {
		// info.frames needs an entry for every value HOUR can take.
		currentFrame = info.frames[Environment.HOUR];
	}
}
