/*
 * Draws like SimpleGoods and also acts as a goods event that plays a thunder clip. invoke() plays
 * the clip and returns false, while isAliveEvent() always returns true.
 */
package melnomex.v4.goods;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.event.GoodsEvent;
import melnomex.v4.system.MelnoMexSound;

import java.applet.AudioClip;

/**
* 雷の音を鳴らす装飾物です。
*/
public final class Thunder extends SimpleGoods implements GoodsEvent {
	//================================================================================
	
	/**
	* 雷の音です。
	*/
	private static AudioClip SOUND =
		MelnoMexSound.getAudioClip("/res/sound/anim/Thunder.au");
		
	//================================================================================
	
	public Thunder(GoodsInfo info, LotAddress la, int px, int py, int pz) {
		super(info, la, px, py, pz);
	}
	
	/**
	* 音を鳴らして終了します。
	*/
	public boolean invoke() {
		SOUND.play();
		return false;
	}
	
	public void invokeLater() { /* do nothing */  }
	
	/**
	* いつまでも動作しているので、trueを返します。
	*/
	public boolean isAliveEvent() {	return true; }
	
}
