/*
 * Item whose picture follows the season: step sets the current frame to the info.frames entry at
 * Environment.SEASON.
 */
package melnomex.v4.goods;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.Environment;

/**
 * 自動でアニメーションするつる草などのロジック
 */
public final class SeasonalGoods extends SimpleGoods {
	public SeasonalGoods(GoodsInfo info, LotAddress location, int px, int py, int pz) {
		super(info, location, px, py, pz);
	}
	/**
	 * 自動でアニメーションするような類のアイテム動作のステップ。
	 */
	public void step() {
		currentFrame = info.frames[Environment.SEASON];
	}
}
