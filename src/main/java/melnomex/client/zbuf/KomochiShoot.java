/*
 * Draws a straight cone into the shared z-buffer, tapering from radius at the base to a point at
 * height. It uses the same ring sampling, orientation and depth test as a horn, without bend or
 * blend. Its colour is read radially from texture, which must be set before drawing and also caps
 * the height.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

public class KomochiShoot extends Circular {
	private double height;
	private double radius;
	private double theta;
	private double phai;
	private Texture texture;

	public KomochiShoot(double x, double y, double z, double height, double radius, double theta,
			double phai) {
		super(x, y, z);
		this.height = height;
		this.radius = radius;
		this.theta = theta;
		this.phai = phai;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public void resolvePixels(double ax,
			double ay,
			int bx,
			int by,
			double scale,
			Point3D shift,
			ZBuffer zbuffer,
			BoundsInfo bounds,
			int boundsPixels[],
			Filter filter) {
		double tempx = x;
		double tempy = y;
		double tempz = z;
		if (shift != null) {
			tempx += shift.x;
			tempy += shift.y;
			tempz += shift.z;
		}
		tempx *= scale;
		tempy *= scale;
		tempz *= scale;
		double tempR = radius * scale;

		double circumference = Math.PI * 2 * tempR;
		double vs = Math.sin(theta);
		double vc = Math.cos(theta);
		double us = Math.sin(this.phai);
		double uc = Math.cos(this.phai);
		double ys = Math.sin(ax);
		double yc = Math.cos(ax);
		double xs = Math.sin(ay);
		double xc = Math.cos(ay);

		int tOffset = texture.offset();
		int tWidth = texture.width();
		int tHeight = texture.height();
		int paletteRow[] = texture.palette();
		byte image[] = texture.pixels();

		int zbufWidth = zbuffer.width();
		int zbufHeight = zbuffer.height();
		short zbuf[] = zbuffer.zbuf();
		int p[] = zbuffer.pixels();

		int info0 = 0;
		if (bounds != null) {
			info0 = bounds.getPixel();
		}

		short tz;

		int screenx, screeny, uscreenx, uscreeny;

		int intHeight;

		// the shoot may not be taller than its texture
		if (height >= tHeight) {
			// The clamp is stored in the field: with tHeight 20, a height of 25 becomes 19 for
			// this call and every later one.
			height = tHeight - 1;
		}
		intHeight = (int) height;
		for (int v = 0; v < height * scale; v += vstep) {
			int h = (int) Math.round(v / scale);
			double hU = (height - h) / height;
			double hzf = tempR * hU;
			// Ring samples grow sparser as the slice's circumference hU * circumference shrinks
			// toward the tip; the step is at least 1.
			int adapU = (int) (NUM_POINTS / (2 * hU * circumference));
			adapU *= hstep;
			adapU = Math.max(adapU, 1);
			int cu = Math.max(NUM_POINTS / adapU, 1);
			for (int n = 0; n < cu; n++) {
				int u = n * adapU;
				double dx = hzf * RX[u];
				double dy = hzf * RZ[u];

				// Tilts the ring point by phai; the next lines turn it by theta about the vertical
				// axis.
				double d0 = v * uc - dy * us;
				dy = v * us + dy * uc;

				double px = dy * vs + dx * vc;
				double pz = dy * vc - dx * vs;

				// Points whose shifted, scaled y falls below zero are not drawn.
				if (d0 + tempy < 0) {
					continue;
				}
				double sx = (pz + tempz) * ys + (px + tempx) * yc;
				double sz = (pz + tempz) * yc - (px + tempx) * ys;
				double sy = (d0 + tempy) * xc - sz * xs;
				double depth = (d0 + tempy) * xs + sz * xc;

				screenx = (int) Math.round(sx);
				screeny = (int) Math.round(sy);
				int screenz = (int) Math.round(depth);
				uscreenx = bx + screenx;
				uscreeny = by - screeny;
				if (uscreenx < 0 || zbufWidth <= uscreenx || uscreeny < 0
						|| zbufHeight <= uscreeny) {
					continue;
				}

				int target = uscreenx + uscreeny * zbufWidth;
				if (!(zbuf[target] < depth)) {
					continue;
				}

				// The remaining height scales the ring point at index u / 4, so texels near (0, 0)
				// colour the tip.
				double r = height - h;
				int tx = (int) (r * RX[u / 4]);
				int ty = (int) (r * RZ[u / 4]);

				int color = paletteRow[image[ty * tWidth + tx + tOffset] & 0xff];
				tz = (short) depth;
				zbuf[target] = tz;

				if (filter != null) {
					filter.plot(color, p, target, screenx, screeny, screenz, tx, ty, h, intHeight);
				} else {
					p[target] = color;
				}
				if (boundsPixels != null && bounds != null) {
					boundsPixels[target] = info0;
				}
				// The copy into the row below uses depth two less and is written only over
				// something farther.
				tz -= 2;
				if (uscreeny < zbufHeight - 1) {
					target += zbufWidth;
					if (zbuf[target] < tz) {
						zbuf[target] = tz;
						p[target] = p[target - zbufWidth];
						if (boundsPixels != null && bounds != null) {
							boundsPixels[target] = info0;
						}
					}
				}
			}
		}
	}
}
