/*
 * Animation item that adds a sound: after the inherited step, a visible instance plays its clip
 * when frameIndex is 13.
 */
package melnomex.v4.goods;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.MelnoMexSound;

import java.applet.AudioClip;

/**
 * アニメーションするししおどしロジック
 */
public final class Shishiodoshi extends AnimationGoods {
	/**
	 * Instance field, so each Shishiodoshi asks MelnoMexSound for the clip when it is constructed.
	 */
	private AudioClip sound =
			MelnoMexSound.getAudioClip("/res/sound/anim/shishiodoshi.au");
	public Shishiodoshi(GoodsInfo info, LotAddress location, int px, int py, int pz) {
		super(info, location, px, py, pz);
	}

	/**
	 * 自動でアニメーションするような類のアイテム動作のステップ。
	 * ししおどし用を追加
	 */
	public void step() {
		super.step();
		if (visible && frameIndex == 13) {
			sound.play();
		}
	}
}
