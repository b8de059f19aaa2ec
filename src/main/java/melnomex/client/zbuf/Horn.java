/*
 * Renders a bent, tapering tube into a shared z-buffer. resolvePixels climbs the horn in vstep
 * slices and samples a ring of points on each slice, with a radius that shrinks toward zero at the
 * tip. It pushes each ring sideways along a parabolic bend, orients it by phai and theta, then
 * turns it by the view angles ax and ay into screen position and depth. A point is drawn only
 * where its depth is larger than the stored one. Its colour comes from texture, optionally mixed
 * with blend, so setTexture must be called before resolvePixels.
 */
package melnomex.client.zbuf;

import melnomex.client.util.ColorFilter;
import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

public final class Horn extends Circular {
	private double height;
	private double radius;
	private double alpha;
	private double theta;
	private double phai;
	private Texture texture;
	private Texture blend;
	private double blendRate;

	/**
	 * Static, so wire-frame mode applies to every Horn at once; when it is set, each slice plots
	 * only its axis point.
	 */
	private static boolean wireFrame;

	public Horn(double x, double y, double z, double height, double radius, double alpha,
			double theta, double phai) {
		super(x, y, z);
		this.height = height;
		this.radius = radius;
		this.alpha = alpha;
		this.theta = theta;
		this.phai = phai;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public void setBlendTexture(Texture blend) {
		this.blend = blend;
	}

	public void setBlendRate(double rate) {
		blendRate = rate;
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

		// Circumference of the scaled base ring.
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
		int paletteRow[] = texture.palette();
		byte image[] = texture.pixels();

		// Each palette entry is mixed with the same index of the blend palette at blendRate into a
		// new array, so the blend palette must be at least as long.
		if (blend != null) {
			int temp[] = new int[paletteRow.length];
			int bPaletteRow[] = blend.palette();
			for (int i = 0; i < paletteRow.length; i++) {
				temp[i] = ColorFilter.brend(paletteRow[i], bPaletteRow[i], blendRate);
			}
			paletteRow = temp;
		}

		int zbufWidth = zbuffer.width();
		int zbufHeight = zbuffer.height();
		short zbuf[] = zbuffer.zbuf();
		int p[] = zbuffer.pixels();

		int info0 = 0;
		if (bounds != null) {
			info0 = bounds.getPixel();
		}

		int intHeight = (int) height;

		// v counts scaled units and h the matching unscaled height: with height 10 and scale 2, v
		// = 6 gives h = 3, hU = 0.7 and a ring radius of 0.7 * tempR.
		for (int v = 0; v < height * scale; v += vstep) {
			int h = (int) Math.round(v / scale);
			double hU = (height - h) / height;
			double hzf = tempR * hU;
			// parabolic bend of the horn axis at this height
			double t0 = -(v * v) / alpha / scale;
			int adapU;
			// The step between ring samples: mode 0 uses hstep; mode 1 widens it as hU shrinks (hU
			// = 0.25 gives 2, times hstep); mode 2 divides by the slice's real circumference, hU *
			// circumference.
			switch (adaptive) {
			case 0:
				adapU = hstep;
			break;
			case 1:
				adapU = (int) (NUM_POINTS / (2 * NUM_POINTS * hU));
				adapU *= hstep;
				adapU = Math.max(adapU, 1);
			break;
			case 2:
				adapU = (int) (NUM_POINTS / (2 * hU * circumference));
				adapU *= hstep;
				adapU = Math.max(adapU, 1);
			break;
			default:
				adapU = 0;
			break;
			}

			// projected centre of the ring, used in wire frame mode
			double axisY = v * uc - t0 * us;
			double axisR = v * us + t0 * uc;
			double axisX = axisR * vs;
			double axisZ = axisR * vc;
			double wx = (axisZ + tempz) * ys + (axisX + tempx) * yc;
			double wz = (axisZ + tempz) * yc - (axisX + tempx) * ys;
			double wy = (axisY + tempy) * xc - wz * xs;
			double wd = (axisY + tempy) * xs + wz * xc;

			int cu = Math.max(NUM_POINTS / adapU, 1);
			for (int n = 0; n < cu; n++) {
				int u = n * adapU;
				double dx, dy, d0;
				if (wireFrame) {
					if (axisY + tempy < 0) {
						continue;
					}
					dx = wx;
					dy = wy;
					d0 = wd;
				} else {
					// The ring point is offset by the bend, tilted by phai, turned by theta about
					// the vertical axis, then turned by ax and tilted by ay, giving depth d0.
					double rx = hzf * RX[u];
					double rz = hzf * RZ[u] + t0;
					double py = v * uc - rz * us;
					double pr = v * us + rz * uc;
					double px = pr * vs + rx * vc;
					double pz = pr * vc - rx * vs;
					if (py + tempy < 0) {
						continue;
					}
					dx = (pz + tempz) * ys + (px + tempx) * yc;
					double dz = (pz + tempz) * yc - (px + tempx) * ys;
					dy = (py + tempy) * xc - dz * xs;
					d0 = (py + tempy) * xs + dz * xc;
				}
				int screenx = (int) Math.round(dx);
				int screeny = (int) Math.round(dy);
				int screenz = (int) Math.round(d0);

				int uscreenx = bx + screenx;
				int uscreeny = by - screeny;
				if (uscreenx >= 0 && zbufWidth > uscreenx && uscreeny >= 0
						&& zbufHeight > uscreeny) {
					int target = uscreenx + uscreeny * zbufWidth;
					if (zbuf[target] < d0) {
						double r = height - h;
						// The texture is read radially: the remaining height r scales the ring
						// point at index u / 4, so samples move toward texel (0, 0) as the ring
						// nears the tip.
						int tx = (int) (r * RX[u / 4]);
						int ty = (int) (r * RZ[u / 4]);

						int color = paletteRow[image[ty * tWidth + tx + tOffset] & 0xff];
						short tz = (short) d0;
						zbuf[target] = tz;

						if (filter != null) {
							filter.plot(color, p, target, screenx, screeny, screenz, tx, ty, h, intHeight);
						} else {
							p[target] = color;
						}
						if (boundsPixels != null && bounds != null) {
							boundsPixels[target] = info0;
						}
						// The pixel is also copied into the row below at depth two less,
						// overwriting that row whatever it held; the bottom row has no row below
						// and is skipped.
						if (uscreeny < zbufHeight - 1) {
							int below = target + zbufWidth;
							zbuf[below] = (short) (tz - 2);
							p[below] = p[target];
							if (boundsPixels != null && bounds != null) {
								boundsPixels[below] = info0;
							}
						}
					}
					// In wire-frame mode every sample lands on the same axis point, so one
					// on-screen plot ends the slice.
					if (wireFrame) {
						break;
					}
				}
			}
		}
	}
}
