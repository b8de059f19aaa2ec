package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

/**
 * Draws a sphere of the given radius, sampled slice by slice along its diameter.
 */
public class Joint extends Circular {
	private double radius;
	private double theta;
	private double phai;
	private Texture texture;

	public Joint(double x, double y, double z, double radius, double theta, double phai) {
		super(x, y, z);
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

		double d0 = tempR * 2;
		// Unlike the other shapes, the view yaw is subtracted from theta here, so the texture seam
		// turns with the camera.
		double vs = Math.sin(theta - ax);
		double vc = Math.cos(theta - ax);
		double us = Math.sin(phai);
		double uc = Math.cos(phai);
		double ys = Math.sin(ax);
		double yc = Math.cos(ax);
		double xs = Math.sin(ay);
		double xc = Math.cos(ay);

		int tWidth = texture.frameWidth();
		int tHeight = texture.frameHeight();
		int paletteRow[] = texture.palette();
		byte image[] = texture.pixels();
		int p[] = zbuffer.pixels();
		short zbuf[] = zbuffer.zbuf();
		int zbufWidth = zbuffer.width();
		int zbufHeight = zbuffer.height();

		int info0 = 0;
		if (bounds != null) {
			info0 = bounds.getPixel();
		}

		double tempR2 = tempR * tempR;

		for (int u = 0; u < d0; u++) {
			double v = u - tempR;

			// radius of the sphere slice at this height
			double adapV = Math.sqrt(tempR2 - v * v);

			// Step through the shared ring so samples are about one pixel apart; at the poles
			// adapV is near zero and the step grows large, while a slice wider than NUM_POINTS
			// over 2 pi takes every point.
			int adapU = Math.max((int) (NUM_POINTS / (2 * adapV * Math.PI)), 1);

			for (int m = 0; m < NUM_POINTS / adapU; m++) {
				double rx = adapV * RX[m * adapU];
				double rz = adapV * RZ[m * adapU];

				double t0 = v * uc - rz * us;
				double t1 = v * us + rz * uc;
				double px = t1 * vs + rx * vc;
				double pz = t1 * vc - rx * vs;

				if (t0 + tempy < 0) {
					continue;
				}
				double sx = (pz + tempz) * ys + (px + tempx) * yc;
				double sz = (pz + tempz) * yc - (px + tempx) * ys;
				double sy = (t0 + tempy) * xc - sz * xs;
				double d1 = (t0 + tempy) * xs + sz * xc;

				// Screen coordinates are truncated here rather than rounded as in the horn and
				// shoot.
				int screenx = (int) sx;
				int screeny = (int) sy;
				int uscreenx = bx + screenx;
				int uscreeny = by - screeny;
				if (uscreenx < 0 || zbufWidth <= uscreenx || uscreeny < 0
						|| zbufHeight <= uscreeny) {
					continue;
				}

				int target = uscreeny * zbufWidth + uscreenx;
				if (zbuf[target] < d1) {
					int tx = m * adapU * tWidth / NUM_POINTS;
					// The texture row wraps each tHeight slices and counts down from the last row,
					// so u a multiple of tHeight reads row tHeight - 1.
					int ty = tHeight - 1 - u % tHeight;
					zbuf[target] = (short) d1;

					int color = paletteRow[image[ty * texture.frameWidth() + tx] & 0xff];
					if (filter != null) {
						filter.plot(color, p, target, screenx, screeny, zbuf[target], tx, ty, 0, 1);
					} else {
						p[target] = color;
					}
					if (boundsPixels != null && bounds != null) {
						boundsPixels[target] = info0;
					}
				}
			}
		}
	}
}
