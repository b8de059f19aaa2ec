/*
 * A text field preset with white text on dark grey, a cyan caret, the default font and
 * click-to-select-all. Its renderer overrides drawBorder with an empty body, so no border is
 * drawn.
 */
package melnomex.v4.gui;

import melnomex.v4.system.MelnoMexDefs;

import java.awt.Color;

import sora.gl.GLComponent;
import sora.gl.GLGraphics;
import sora.gl.GLTextField;
import sora.gl.renderer.GLRenderer;
import sora.gl.renderer.GLTextComponentRenderer;

/**
 * TextFieldを拡張した依存関係の単純化されたテキストフィールドクラス.
 * 
 */

public final class SimpleTextField extends GLTextField {
	public SimpleTextField(String text, boolean multiline) {
		super(text, multiline);
		this.setForeground(Color.WHITE);
		this.setBackground(Color.DARK_GRAY);
    	this.setCaretColor(Color.CYAN);
		this.setFont(MelnoMexDefs.FONT_DEFAULT);
		this.setClickToSelectAll(true);
	}

	protected GLRenderer createRenderer() {
		return new GLTextComponentRenderer(this.textUtil,
				this.composedTextUtil) {
			protected void drawBorder(GLComponent component, GLGraphics graphics) {
			}
		};
	}
}
