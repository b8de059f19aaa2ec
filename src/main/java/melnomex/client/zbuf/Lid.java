/*
 * Draws a flat disc as concentric rings, from the outer radius in to the centre, into the shared
 * z-buffer. Each ring point is tilted by phai, turned by theta, moved to the anchor, rotated by
 * the view angles and projected. It is then depth-tested and drawn in the fixed colour or, when a
 * texture is set, in a palette colour picked by the ring's radius. The point count and coordinate
 * tables come from the superclass.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

public class Lid extends Circular {
	private int radius;
	private double theta, phai;
	private Texture texture;
	private int color;

	/**
	 * These offsets are added cumulatively to each projected point before plotting; the single
	 * zero entry plots each point once, where it lands.
	 */
	private static int[][] samples = {{0, 0}};

	public Lid(double x, double y, double z, int radius, double theta,
			double phai) {
		super(x, y, z);
		this.radius = radius;
		this.theta = theta;
		this.phai = phai;
	}

	public void setTexture(Texture t) {
		texture = t;
	}

	/**
	 * This colour is used only when no texture palette is set, and it needs nonzero alpha bits to
	 * be visible.
	 */
	public void setColor(int col) {
		color = col;
	}

	public void resolvePixels(double angleX, double angleY, int centerX,
			int centerY, double scale, Point3D offset, ZBuffer zbuf,
			BoundsInfo bounds, int[] bndsbuf, Filter filter) {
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
		int[] clut = null;
		int clutlen = 0;
		if (texture != null) {
			clut = texture.palette();
			clutlen = clut.length;
		}
		int[] pixels = zbuf.pixels();
		short[] zzbf = zbuf.zbuf();
		int w = zbuf.width();
		int h = zbuf.height();
		int pixel, offsetX, offsetY;
		double siT = Math.sin(theta);
		double coT = Math.cos(theta);
		double siP = Math.sin(phai);
		double coP = Math.cos(phai);
		double siRX = Math.sin(angleX);
		double coRX = Math.cos(angleX);
		double siRY = Math.sin(angleY);
		double coRY = Math.cos(angleY);
		int bpxl = 0;
		int cycles = 0;
        if (bounds != null)
            bpxl = bounds.getPixel();
        cycles = samples.length;
		// Rings are walked from outside to inside in scaled pixels; a radius of 20 at scale 1.5
		// starts at ring 29.
		for (int a = ((int)(radius * scale)) - 1; a >= 0; a--) {
			double yy0;
			// step through the ring so that points are about one pixel apart
			int ll = (int)(NUM_POINTS / (a * 2 * Math.PI));
            // When a ring's circumference exceeds the point count, ll is clamped to 1 and every
            // table entry is used.
            if (ll <= 0)
                ll = 1;
			double xx, yy, zz, xx_, zz_;
			for (int i = 0; i < NUM_POINTS / ll; i++) {
				xx = a * RX[i * ll];
				// Splitting the ring's z into y by cos(phai) and z by sin(phai) tilts the disc.
				yy0 = a * RZ[i * ll] * coP;
				zz = a * RZ[i * ll] * siP;
				// theta turns the tilted point about the vertical axis before the anchor is added.
				xx_ = zz * siT + xx * coT;
				zz_ = zz * coT - xx * siT;
				xx = (zz_ + z) * siRX + (xx_ + x) * coRX;
				zz = (zz_ + z) * coRX - (xx_ + x) * siRX;
				yy = (yy0 + y) * coRY - zz * siRY;
				zz = (yy0 + y) * siRY + zz * coRY;

				offsetX = (int)xx;
				offsetY = (int)yy;
				for (int c = 0; c < cycles; c++) {
				    offsetX += samples[c][0];
				    offsetY += samples[c][1];
    				if (centerY - offsetY < h && centerY - offsetY >= 0 &&
    				        centerX + offsetX < w && centerX + offsetX >= 0) {
    					pixel = centerX + offsetX + (centerY - offsetY) * w;
    					// Depth is truncated to a short once and reused for the test, the stored
    					// value and the filter.
    					short zz_short = (short)zz;
    					if (zzbf[pixel] < zz_short) {
    						int col = color;
    						if (clutlen > 0)
                                col = clut[((int)(a / scale)) % clutlen];
    						// A transparent colour skips the point entirely, depth included.
    						if ((col & ~ 0xffffff) != 0) {
        						zzbf[pixel] = zz_short;
        						if (filter != null)
        							filter.plot(col, pixels, pixel,
        									offsetX, offsetY, zz_short, i, a, 0, 0);
        						else
        						    pixels[pixel] = col;
        						if (bndsbuf != null && bounds != null)
        							bndsbuf[pixel] = bpxl;

        						// The pixel below gets the same colour and depth when it is
        						// farther, closing gaps between rows.
        						if (centerY - offsetY < h - 1) {
        							int pixel_ = pixel + w;
        							if (zzbf[pixel_] < zz_short) {
        								zzbf[pixel_] = zz_short;
        								pixels[pixel_] = pixels[pixel];
        								if (bndsbuf != null && bounds != null)
        									bndsbuf[pixel_] = bpxl;
        							}
        						}
    						}
    					}
    				}
				}
			}
		}
	}
}
