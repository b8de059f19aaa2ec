package melnomex.v4.goods;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.Environment;

/**
 * 自動でアニメーションするつる草などのロジック
 */
public final class SeasonalGoods extends SimpleGoods {
	public SeasonalGoods(GoodsInfo info, LotAddress location, int altitude, int variety, int direction) {
		super(info, location, altitude, variety, direction);
	}
	/**
	 * 自動でアニメーションするような類のアイテム動作のステップ。
	 */
	public void step() {
		// frames needs one entry for every Environment.SEASON value.
		currentFrame = info.frames[Environment.SEASON];
	}
}
