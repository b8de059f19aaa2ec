package melnomex.v4.board;

import melnomex.v4.system.MelnoMexSound;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sora.gl.GLButton;
import sora.gl.GLComponent;
import sora.gl.GLContainer;
import sora.gl.GLGraphics;
import sora.gl.renderer.GLButtonRenderer;

public final class ColorPanel extends GLContainer {
	private DrawCanvas drawCanvas;

	private GLButton selectedButton;

	private GLButton defaultButton;

	public ColorPanel(DrawCanvas drawCanvas) {
		this.drawCanvas = drawCanvas;
		// Two 20-pixel columns and five 20-pixel rows give the 40 by 100 size; the x and y
		// arguments below are the grid positions.
		setSize(40, 100);
		setBackground(SignBoardPanel.DARK_COLOR);
		// add color buttons
		defaultButton = createColorButton(0xff060606, 0, 0);
		// The first swatch starts highlighted; reset returns the highlight here.
		selectedButton = defaultButton;
		add(defaultButton);
		add(createColorButton(0xff939393, 20, 0));
		add(createColorButton(0xffffffff, 0, 20));
		add(createColorButton(0xffffb595, 20, 20));
		add(createColorButton(0xffff0500, 0, 40));
		add(createColorButton(0xff3acdff, 20, 40));
		add(createColorButton(0xff0205ca, 0, 60));
		add(createColorButton(0xffffdd00, 20, 60));
		add(createColorButton(0xff00bb09, 0, 80));
		add(createColorButton(0xffc26b15, 20, 80));
	}

	public void reset() {
		selectedButton = defaultButton;
	}

	private GLButton createColorButton(int rgb, int x, int y) {
		// Color(int) ignores the alpha byte, so every swatch is opaque whatever the top byte
		// holds.
		final Color color = new Color(rgb);
		GLButton button = new GLButton();
		// set button location, size and so on
		button.setBounds(x, y, 20, 20);
		button.setFocusable(false);
		button.setPressedSound(MelnoMexSound.BUTTON_PRESSED);
		button.setRenderer(new GLButtonRenderer() {
			protected void drawReleased(GLComponent c, GLGraphics g) {
				drawButton(c, g, c == selectedButton ? Color.WHITE : null);
			}

			protected void drawPointed(GLComponent c, GLGraphics g) {
				drawButton(c, g, Color.YELLOW);
			}

			protected void drawPressed(GLComponent c, GLGraphics g) {
				drawButton(c, g, Color.LIGHT_GRAY);
			}

			protected void drawDisabled(GLComponent c, GLGraphics g) {
				drawButton(c, g, null);
			}

			// Frame or not, the face is filled with the swatch's own color, and the frame color
			// only signals hover, press or selection.
			private void drawButton(GLComponent c, GLGraphics g, Color borderColor) {
				int width = c.getWidth();
				int height = c.getHeight();
				// draw border
				if (borderColor  != null) {
					// border
					g.setColor(borderColor);
					g.fillRect(1, 1, width - 2, 1); // top
					g.fillRect(1, 1, 1, height - 2); // left
					g.fillRect(width - 2, 1, 1, height - 2); // right
					g.fillRect(1, height - 2, width - 2, 1); // bottom
					// face
					g.setColor(color);
					g.fillRect(3, 3, width - 6, c.getHeight() - 6);
				} else {
					g.setColor(color);
					g.fillRect(2, 2, width - 4, c.getHeight() - 4);
				}
			}
		});
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clicking the swatch that is already selected skips the canvas call.
				if (selectedButton != button) {
					selectedButton = button;
					drawCanvas.setColor(color);
				}
			}
		});
		return button;
	}
}
