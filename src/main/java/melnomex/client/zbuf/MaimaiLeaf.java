/*
 * Draws the inherited texture frame as a flat sprite at a single depth into the shared z-buffer,
 * shrunk to boundary percent of its scaled size. resolvePixels projects the anchor, then steps
 * over every scaled source row and column and keeps one each time a running percentage reaches
 * 100, so the kept rows and columns are packed next to each other. It relies on the texture and
 * the sprite offsets held by BillBoard.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

public class MaimaiLeaf extends BillBoard {
	/**
	 * Percentage of rows and columns kept; zero or less draws nothing.
	 */
	private int boundary;

	public MaimaiLeaf(double x, double y, double z, int boundary) {
		super(x, y, z, 0, 0);
		this.boundary = boundary;
	}

	public void resolvePixels(double angleX, double angleY, int centerX,
        int centerY, double scale, Point3D offset, ZBuffer zbuf,
        BoundsInfo bounds, int[] bndsbuf, Filter filter) {
        if (boundary <= 0)
            return;
		double x = this.x;
		double y = this.y;
		double z = this.z;
		if (offset != null) {
			x += offset.x;
			y += offset.y;
			z += offset.z;
		}
		x *= scale;
		y *= scale;
		z *= scale;
		int[] pixels = zbuf.pixels();
		short[] zzbf = zbuf.zbuf();
		int w = zbuf.width();
		int h = zbuf.height();
		int pixel, rcol, offsetX, offsetY;
		int percent = 0;
		int rowInc = 0;
		int[] clut = texture.palette();
		byte[] tbpxl = texture.pixels();
		int tfw = texture.frameWidth();
		int tfh = texture.frameHeight();
		int ttw = texture.width();
		int toff = texture.offset();
		double siRX = Math.sin(angleX);
		double coRX = Math.cos(angleX);
		double siRY = Math.sin(angleY);
		double coRY = Math.cos(angleY);
		double xx = x * coRX + z * siRX;
		double yy = y * coRY - (-x * siRX + z * coRX) * siRY;
		double zzz = y * siRY + (-x * siRX + z * coRX) * coRY;
		int posX = (int) xx;
		int posY = (int) yy;
		// The whole sprite shares the anchor's depth, so it faces the viewer flat.
		short zz_short = (short) zzz;
		int bpxl = 0;
        if (bounds != null)
            bpxl = bounds.getPixel();
		// Shifts the start by half the shrunk frame size so that the sprite shrinks about its
		// centre; for example, frame height 40 at boundary 50 moves it back by 10.
		offsetX = this.offsetX - tfh * boundary / 200;
		offsetY = this.offsetY - tfw * boundary / 200;
		int cx = 0;
		int sX = (int) (tfw * scale);
		int sY = (int) (tfh * scale);
		offsetX = (int) (offsetX * scale);
		offsetY = (int) (offsetY * scale);
		// only every (100 / boundary)-th row and column is drawn
		for (int j = 0; j < sY; j++) {
			// With boundary 25, only every fourth source row reaches 100 and is drawn, which gives
			// a sprite a quarter as tall.
			percent  += boundary;
			if (percent >= 100) {
				percent -= 100;
				rowInc++;
				// A row below the bottom edge ends the loop, since later rows only move further
				// down.
				if (centerY + offsetY + rowInc - posY < h) {
					// Rows only move downwards from here, so a row above the top is skipped and
					// the rows below it are still drawn.
					if (centerY + offsetY + rowInc - posY < 0)
						continue;
					pixel = w * (centerY + offsetY + rowInc - posY) +
							posX + centerX + offsetX;
					// Starts one before the row, so after its increment colInc is pixel's column.
					int colInc = -1;
					int colPercent = 0;
					// Source texel row for this output row, mapped back from scaled units to frame
					// units.
					cx = ttw*(int)(j/scale) + toff;
					for (int k = 0; k < sX; k++) {
						colPercent += boundary;
						if (colPercent >= 100) {
							colPercent -= 100;
							colInc++;
							// A column past the right edge ends the row; columns left of the
							// screen still advance pixel so that it stays in step with colInc.
							if (posX + centerX + offsetX + colInc < w) {
								if (posX + centerX + offsetX + colInc >= 0) {
									if (pixel >= 0) {
										if (zzbf[pixel] < zz_short) {
											// The texel is read only after the depth test passes.
											int pixCip = (int) (k / scale);
										    rcol = clut[tbpxl[cx + pixCip] & 0xff];
											if ((rcol & ~16777215)!= 0) {
												zzbf[pixel] = zz_short;
												if (filter != null)
													filter.plot(rcol, pixels, pixel, 0, 0, 0,
															0, 0, 0, 0);
												else
												    pixels[pixel] = rcol;
												if (bndsbuf != null && bounds != null)
													bndsbuf[pixel] = bpxl;
											}
										}
									}
									pixel++;
								} else
									pixel++;
							} else
								break;
						}
					}
				} else
					break;
			}
		}
	}
}
