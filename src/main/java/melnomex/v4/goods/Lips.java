/*
 * Item that implements GoodsEvent by playing a sound on each invoke; its event never expires and
 * invokeLater does nothing.
 */
package melnomex.v4.goods;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.event.GoodsEvent;
import melnomex.v4.system.MelnoMexSound;

import java.applet.AudioClip;

/**
 * Lips召喚クラスだわ。
 */
public final class Lips extends SimpleGoods implements GoodsEvent {
	/**
	 * Static, so the clip is loaded once at class initialisation and shared by every Lips.
	 */
	private static AudioClip SOUND = MelnoMexSound.getAudioClip("/res/sound/anim/Lipshey.au");

	/**
	 * コンストラクタ
	 */
	public Lips(GoodsInfo info, LotAddress location, int px, int py, int pz) {
		super(info, location, px, py, pz);
	}

	/**
	 * イベント実施
	 * リップス召喚
	 * @return 更新の有無(true : 更新あり)
	 */
	public boolean invoke() {
		SOUND.play();
		// false reports no state change to the caller.
		return false;
	}

	/**
	 * イベント生存判定
	 */
	public boolean isAliveEvent() {
		return true;
	}

	public void invokeLater() {
	} //未使用

}
