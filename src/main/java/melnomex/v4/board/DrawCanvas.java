/*
 * Holds a 320x240 drawing surface whose pixel bytes are the live backing array of a BufferedImage.
 * Strokes from g2 therefore land directly in pixels, and paint uploads that same array. Mouse
 * presses either start a stroke or, in text mode, ask the parent SignBoardEditPanel to show text
 * input. Each change first copies pixels into undoPixels, so undo can swap the two buffers. Image
 * rows are stored bottom to top, so every y coordinate is flipped as 239 - y before it is written.
 */
package melnomex.v4.board;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

import sora.gl.GLComponent;
import sora.gl.GLGraphics;
import sora.gl.GLImage;

public final class DrawCanvas extends GLComponent {
	/**
	 * Shared with the image raster: writing here changes what g2 sees, and drawing through g2
	 * changes this array.
	 */
	private byte[] pixels;

	/**
	 * Snapshot taken before each change; swapPixels is only scratch space for swapping.
	 */
	private byte[] undoPixels;
	private byte[] swapPixels;

	private BufferedImage image;

	private Graphics2D g2;

	private boolean textMode;

	private static final Cursor CROSSHAIR_CURSOR =
		Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	private static final Cursor TEXT_CURSOR =
		Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);

	/**
	 * Last drag point, set on press and each drag, so consecutive drag events join into one
	 * continuous line.
	 */
	private int prevX;

	private int prevY;

	public DrawCanvas() {
		// create an empty image
		image = GLImage.createBufferedImage(320, 240, true);
		pixels = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
		undoPixels = new byte[pixels.length];
		swapPixels = new byte[pixels.length];
		// get graphics2d object and apply anti-alias rendering hint
		g2 = image.createGraphics();
		g2.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// custom initialization for this component
		setSize(320, 240);
		setCursor(CROSSHAIR_CURSOR);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int x = e.getX();
				int y = e.getY();
				if (textMode) {
					 ((SignBoardEditPanel) getParent()).showTextInputPanel(x, y);
				} else {
					// store undo image
					updateUndoImage();
					// draw a dot
					drawLine(x, y, x, y);
					// update the previous location
					prevX = x;
					prevY = y;
				}
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				if (!textMode) {
					int x = e.getX();
					int y = e.getY();
					drawLine(prevX, prevY, x, y);
					prevX = x;
					prevY = y;
				}
			}
		});
	}

	/**
	 * Switches cursor of this component
	 * 
	 * @param textMode   if you want activate text mode.
	 */
	public void setTextMode(boolean textMode) {
		if (this.textMode != textMode) {
			this.textMode = textMode;
			setCursor(textMode ? TEXT_CURSOR : CROSSHAIR_CURSOR);
		}
	}

	public void reset() {
		// paint all pixels in white
		g2.setColor(Color.WHITE);
		// Filling before setColor(BLACK) below matters, because this fill uses the white just set.
		g2.fillRect(0, 0, width, height);
		// Snapshotting after the fill makes an undo right after reset yield a white canvas.
		updateUndoImage();
		// reset brush setting
		setLineWidth(1f);
		setColor(Color.BLACK);
		// switch draw mode to drawline
		setTextMode(false);
	}

	public void clear() {
		updateUndoImage();
		// Fills with whatever color g2 currently holds, after a snapshot so the clear can be
		// undone.
		g2.fillRect(0, 0, width, height);
		repaint();
	}

	/**
	 * Swaps the current and snapshot buffers through swapPixels, so a second undo restores the
	 * state the first one removed.
	 */
	public void undo() {
		System.arraycopy(pixels, 0, swapPixels, 0, pixels.length);
		System.arraycopy(undoPixels, 0, pixels, 0, pixels.length);
		System.arraycopy(swapPixels, 0, undoPixels, 0, pixels.length);
	}

	private void updateUndoImage() {
		System.arraycopy(pixels, 0, undoPixels, 0, pixels.length);
	}

	public void setLineWidth(float lineWidth) {
		g2.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND));
	}

	public void setColor(Color color) {
		g2.setColor(color);
	}

	public Color getColor() {
		return g2.getColor();
	}

	public void paint(GLGraphics g) {
		g.drawImage(pixels, 0, 0, width, height);
	}

	/**
	 * Copies four-byte pixels row by row, skipping rows or columns off the top or left and
	 * stopping at 240 rows or 320 columns. A pixel is copied only when its fourth byte is nonzero.
	 * For example, with x=-5 the first five source columns are skipped.
	 */
	public void drawImage(GLImage image, int x, int y) {
		// store undo image first
		updateUndoImage();
		byte[] src = image.getData().array();
		int dstOffset;
		int srcOffset;
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
		for (int dy = 0; dy < imageHeight; dy++) {
			int y1 = y + dy;
			if (y1 < 0) {
				continue;
			}
			if (y1 >= 240) {
				break;
			}
			// The source is read top-down, but the destination row is flipped: y1=0 lands in
			// buffer row 239.
			dstOffset = ((239 - y1)*320)*4;
			srcOffset = dy*imageWidth*4;
			for (int dx = 0; dx < imageWidth; dx++) {
				int x1 = x + dx;
				if (x1 < 0) {
					continue;
				}
				if (x1 >= 320) {
					break;
				}
				// get alpha value from input image
				int srcIndex = srcOffset + dx*4;
				// The byte is signed, but the test is only against zero, so values from 128 to 255
				// still count as visible.
				int alpha = src[srcIndex+3];
				// draw a pixel if alpha indicates visible pixel
				if (alpha != 0) {
					int dstIndex = dstOffset + x1*4;
					pixels[dstIndex++] = src[srcIndex++];
					pixels[dstIndex++] = src[srcIndex++];
					pixels[dstIndex++] = src[srcIndex++];
					pixels[dstIndex ] = src[srcIndex  ];
				}
			}
		}
	}

	private void drawLine(int x1, int y1, int x2, int y2) {
		// Flips y from component coordinates to the bottom-up buffer; for example, a press at y=10
		// draws on image row 229.
		g2.drawLine(x1, 239 - y1, x2, 239 - y2);
		repaint();
	}

	/**
	 * Returns the live buffer, so later drawing changes what a caller holds.
	 */
	public byte[] getPixels() {
		return pixels;
	}
}
