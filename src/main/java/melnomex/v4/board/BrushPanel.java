/*
 * Shows a vertical strip of nine 19-pixel buttons beside the drawing canvas: eight set the stroke
 * width and the last switches the canvas into text mode. Every button shares one renderer pattern
 * that reads the panel's selectedButton field, so a click only has to update that field and the
 * canvas for the highlight to move. The panel keeps no brush state of its own beyond which button
 * is selected, and reset restores only that highlight, so the canvas has to be reset separately.
 */
package melnomex.v4.board;

import melnomex.v4.system.MelnoMexSound;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sora.gl.GLButton;
import sora.gl.GLComponent;
import sora.gl.GLContainer;
import sora.gl.GLGraphics;
import sora.gl.GLImage;
import sora.gl.GLImageLoader;
import sora.gl.renderer.GLButtonRenderer;

/**
 * The panel that holds brushes change buttons.
 * 
 */
public final class BrushPanel extends GLContainer {
	/**
	 * Target of every button action; the panel only forwards width and text-mode changes to it.
	 */
	private DrawCanvas drawCanvas;

	/**
	 * Read by each button's renderer to draw the white frame, and compared in the action listeners
	 * so clicking the already-selected button does nothing.
	 */
	private GLButton selectedButton;

	private GLButton defaultButton;

	public static final GLImage BRUSH_IMAGE = GLImageLoader
			.getGLImage("res/signboard/brush.png");

	/**
	 * The 171-pixel height is nine stacked 19-pixel buttons (indices 0 to 8).
	 */
	public BrushPanel(DrawCanvas drawCanvas) {
		// store the canvas
		this.drawCanvas = drawCanvas;
		// set the sizes and the background color
		setSize(19, 171);
		setBackground(SignBoardPanel.DARK_COLOR);
		// add brush buttons
		defaultButton = createBrushButton(1f, 0);
		// The width-1 button starts selected, which matches the 1f line width that
		// DrawCanvas.reset applies.
		selectedButton = defaultButton;
		add(defaultButton);
		add(createBrushButton(2f, 1));
		add(createBrushButton(4f, 2));
		add(createBrushButton(5f, 3));
		add(createBrushButton(6f, 4));
		add(createBrushButton(8f, 5));
		add(createBrushButton(10f, 6));
		add(createBrushButton(12f, 7));
		// add text button
		add(createTextButton(8));
	}

	/**
	 * Moves only the highlight back to the width-1 button; it does not call the canvas, so the
	 * canvas must be reset as well to stay consistent.
	 */
	public void reset() {
		selectedButton = defaultButton;
	}

	private GLButton createBrushButton(final float size, int index) {
		final GLButton button = createButton(index);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (selectedButton != button) {
					selectedButton = button;
					// Leaving text mode first means a brush click always returns the canvas to
					// line drawing.
					drawCanvas.setTextMode(false);
					drawCanvas.setLineWidth(size);
				}
			}
		});
		return button;
	}

	private GLButton createTextButton(int index) {
		// add last button (for drawing text)
		final GLButton button = createButton(index);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (selectedButton != button) {
					selectedButton = button;
					// The line width is left unchanged, so returning to a brush button later sets
					// it again.
					drawCanvas.setTextMode(true);
				}
			}
		});
		return button;
	}

	/**
	 * The index sets both the vertical slot and the icon offset; for example index 3 places the
	 * button at y=57 and takes its icon from x=48 in BRUSH_IMAGE.
	 */
	private GLButton createButton(final int index) {
		// create a button component
		GLButton button = new GLButton();
		// set button location, size and so on
		button.setBounds(0, index * 19, 19, 19);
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

			// A non-null color draws a one-pixel frame inset by one and shrinks the white face to
			// start at 3; for a 19-pixel button that is a 13-pixel face, against 15 pixels from 2
			// when there is no frame.
			private void drawButton(GLComponent c, GLGraphics g, Color color) {
				int width = c.getWidth();
				int height = c.getHeight();
				// draw border
				if (color != null) {
					// border
					g.setColor(color);
					g.fillRect(1, 1, width - 2, 1); // top
					g.fillRect(1, 1, 1, height - 2); // left
					g.fillRect(width - 2, 1, 1, height - 2); // right
					g.fillRect(1, height - 2, width - 2, 1); // bottom
					// face
					g.setColor(Color.WHITE);
					g.fillRect(3, 3, width - 6, c.getHeight() - 6);
				} else {
					g.setColor(Color.WHITE);
					g.fillRect(2, 2, width - 4, c.getHeight() - 4);
				}
				g.drawImage(BRUSH_IMAGE, 2, 2, index * 16, 0, 16, 16);
			}
		});
		return button;
	}
}
