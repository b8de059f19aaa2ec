/*
 * Item that usually turns around when invoked, but one time in twenty ends its event, deletes
 * itself from the session and then plays its escape frames in step. On reaching the last frame it
 * hides itself, stops living and adds an EscapedMamemane at its position and direction to the
 * animation manager.
 */
package melnomex.v4.goods;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.animal.EscapedMamemane;
import melnomex.v4.event.GoodsEvent;
import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.SessionManager;

import java.applet.AudioClip;

/**
 * 豆まね
 */
public final class Mamemane extends SimpleGoods implements GoodsEvent {

	/**
	 * 現在のアニメーション位置
	 */
	private int frameIndex;
	/**
	 * イベント生存判定
	 */
	private boolean eventAlive = true;
	/**
	 * 逃げ出すときの鳴き声
	 */
	private static AudioClip SOUND = MelnoMexSound.getAudioClip("/res/sound/anim/modoki_pull.au");

	/**
	 * コンストラクタ
	 * 
	 * @param info
	 * @param location
	 * @param px
	 * @param py
	 * @param pz
	 */
	public Mamemane(GoodsInfo info, LotAddress location, int px, int py, int pz) {
		super(info, location, px, py, pz);
	}

	/**
	 * ステップ
	 */
	public void step() {
		//イベント終了後は逃げ出すアニメーション
		if (!eventAlive) {
			// frameIndex advances one per step only after the event has ended; reaching
			// frames.length wraps it to 0, clears alive and spawns the escaped animal.
			int index = frameIndex + 1;
			//最後までアニメーションすると、死ぬ。
			if (index == info.frames.length) {
				index = 0;
				this.alive = false;
				this.visible = false;
				// 逃げ出した豆まねを動物として追加する
				MelnoMexSystem.INSTANCE.getAnimationManager().addAnimal(
					new EscapedMamemane(
						location[0],
						location[1],
						location[2],
						direction,
						MelnoMexSystem.INSTANCE));
			}
			frameIndex = index;
			this.currentFrame = this.info.frames[frameIndex];
			// This tests the frame value, not the index, so the clip sounds on whichever step
			// frames yields 2.
			if (this.currentFrame == 2) {
				SOUND.play();
			}
		}
	}

	public boolean invoke() {
		// Math.random()*20 lies in [0,20), so the cast gives 0 to 19, and 0 comes up with chance
		// 1/20.
		if ((int) (Math.random() * 20) == 0) {
			this.eventAlive = false;
			// eventAlive is cleared first, so step starts the escape even if deleteGoods throws;
			// the exception is only printed.
			try {
				SessionManager.deleteGoods(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			this.direction *= -1;
		}
		return false;
	}

	/**
	 * それ以外の時間帯のイベント実行
	 */
	public void invokeLater() {
		/* DO NOTHING */
	} //未使用

	/**
	 * イベント生存有無を返す
	 */
	public boolean isAliveEvent() {
		return eventAlive;
	}
}
