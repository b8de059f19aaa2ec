/*
 * A component with a hand cursor that paints its image at the origin in a 32 by 32 area, with the
 * stored offset passed to drawImage under a white colour.
 */
package melnomex.v4.gui;

import java.awt.Color;
import java.awt.Cursor;

import sora.gl.GLComponent;
import sora.gl.GLGraphics;
import sora.gl.GLImage;

/**
 * スライダー用のボタンコンポーネントクラス
 * 
 *
 */

public final class SliderButton extends GLComponent {
	private GLImage image;
	private int offset;
	
	public SliderButton(GLImage image, int offset) {
		this.image = image;
		this.offset = offset;
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	public void paint(GLGraphics graphics) {
		graphics.setColor(Color.WHITE);
		graphics.drawImage(this.image, 0, 0, this.offset, 0, 32, 32);
	}
}
