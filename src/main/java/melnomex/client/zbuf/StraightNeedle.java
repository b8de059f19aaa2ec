/*
 * Builds a colour ramp for a straight needle once, then plots one point per scaled unit of its
 * length into a z-buffer. Each point lies on the needle's local y axis, is tilted by the needle's
 * own phai and theta, moved to its anchor, turned by the view theta and phai, and projected
 * orthographically around sx, sy. A drawn point blends its ramp colour at the needle's alpha and
 * may go through a filter and tag the info array.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

// Needle drawn as a straight line with a colour gradient along its length
public final class StraightNeedle extends DepthImage {
    private double cosP, sinP, cosT, sinT;
	private int length;
	private int alpha;
	private int colors[];

    public StraightNeedle(double x, double y, double z, int length, double theta, double phai,
			  int alpha,
			  int fromColor, int toColor, int percent) {
		super(x, y, z);
		this.length = length;
		this.alpha = alpha;

		sinT = Math.sin(theta);
		cosT = Math.cos(theta);

		sinP = Math.sin(phai);
		cosP = Math.cos(phai);

		int i, j;
		colors = new int[length];
		float r1 = (fromColor >> 16) & 0x000000ff;
		float g1 = (fromColor >> 8) & 0x000000ff;
		float b1 = (fromColor >> 0) & 0x000000ff;
		int r2 = (toColor >> 16) & 0x000000ff;
		int g2 = (toColor >> 8) & 0x000000ff;
		int b2 = (toColor >> 0) & 0x000000ff;
		// span is the part of the length, counted from the far end, given to the first half of the
		// ramp; percent must stay within 0 to 100, or the first loop indexes below zero.
		int span = length * percent / 100;
		// The highest indices fade from fromColor toward the midpoint of the two colours; with
		// length 10 and percent 30, indices 9, 8 and 7 take this part.
		if (span > 0) {
			float dr = (r1 - r2) / 2 / span;
			float dg = (g1 - g2) / 2 / span;
			float db = (b1 - b2) / 2 / span;
			for (i = 0; i < span; i++) {
				colors[length - i - 1] = ((int)(r1 - dr * i) << 16)
										  | ((int)(g1 - dg * i) << 8)
										  | ((int)(b1 - db * i) << 0);
			}
		}
		// The remaining indices fade from the midpoint toward toColor, so index 0, at the anchor,
		// comes closest to toColor.
		if (span < length) {
			float r3 = (r1 + r2) / 2;
			float g3 = (g1 + g2) / 2;
			float b3 = (b1 + b2) / 2;
			float dr = (r3 - r2) / (length - span);
			float dg = (g3 - g2) / (length - span);
			float db = (b3 - b2) / (length - span);
			for (i = span, j = 0; i < length; i++, j++) {
				colors[length - i - 1] = ((int)(r3 - dr * j) << 16)
										  | ((int)(g3 - dg * j) << 8)
										  | ((int)(b3 - db * j) << 0);
			}
		}
    }

    public void resolvePixels(double theta, double phai, int sx, int sy,
										  double scale, Point3D off,
											ZBuffer za, BoundsInfo bounds, int[] info, Filter filter) {
		double x = this.x;
		double y = this.y;
		double z = this.z;
		if (off != null) {
			x += off.x;
			y += off.y;
			z += off.z;
		}
		x *= scale;
		y *= scale;
		z *= scale;

		int rl = (int)(length * scale);
		double sinTt = Math.sin(theta);
		double cosTt = Math.cos(theta);
		double sinPh = Math.sin(phai);
		double cosPh = Math.cos(phai);

		double wx,wy,wz;
		int w = za.width();
		int h = za.height();
		short[] zbuf = za.zbuf();
		int[] pix = za.pixels();
		int info_pix = 0;

		if (bounds != null) {
			info_pix = bounds.getPixel();
		}
		for (int i = 0; i < rl; i++) {
			// i stays below length times scale, so dividing by scale keeps palidx inside colors.
			int palidx = (int)(i / scale);
			wx = 0;
			wy = i;
			wz = 0;

			double w1x = wx;
			double w1y = wy * cosP - wz * sinP;
			double w1z = wy * sinP + wz * cosP;

			double w2x = w1x * cosT + w1z * sinT;
			double w2y = w1y;
			double w2z = -w1x * sinT + w1z * cosT;

			// Points below world height zero are dropped before the view rotation.
			if (w2y + y < 0) {
				continue;
			}

			double w3x = (w2x + x) * cosTt + (w2z + z) * sinTt;
			double w3y = w2y + y;
			double w3z = -(w2x + x) * sinTt + (w2z + z) * cosTt;

			// rotate into the view
			double w4x = w3x;
			double w4y = w3y * cosPh - w3z * sinPh;
			double w4z = w3y * sinPh + w3z * cosPh;

			// screen position
			int px = sx + (int)w4x;
			int py = sy - (int)w4y;
			if (px < 0) {
				continue;
			}
			if (px >= w) {
				continue;
			}
			if (py < 0) {
				continue;
			}
			if (py >= h) {
				continue;
			}
			int tgt = py * w + px;

			// Only points nearer than the stored depth draw, and the depth is stored before the
			// colour is blended over the old pixel.
			if (zbuf[tgt] < w4z) {
				zbuf[tgt] = (short)w4z;
				int col = colors[palidx];
				int nc = WideNeedle.blend(pix[tgt], col, alpha, 1);
				if (filter != null) {
					filter.plot(nc, pix, tgt, 0, 0, 0, 0, i, 0, 0);
				} else {
					pix[tgt] = nc;
				}
				if (info != null && bounds != null) {
					info[tgt] = info_pix;
				}
	    }
		}
    }
}
