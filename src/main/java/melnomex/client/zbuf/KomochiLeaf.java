/*
 * Draws a flared ring of leaves into the shared z-buffer. The radius grows from bottomRadius with
 * the square root of height, and each ring sample is rotated by phai, theta and the view angles.
 * The circumference is cut into one texture frame per pattern character. Leaves turned toward the
 * viewer take the front textures and the rest take the back ones, while a 'G' picks the first
 * texture of each pair. Texture geometry is read from front1 alone, so all four textures must
 * share its layout.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

public class KomochiLeaf extends Circular {
	private double height;
	private double bottomRadius;
	private double topRadius;
	private double theta;
	private double phai;
	private boolean pattern[];

	private Texture front1;
	private Texture front2;
	private Texture back1;
	private Texture back2;

	public KomochiLeaf(double x, double y, double z, double height, double bottomRadius,
			double topRadius, double theta, double phai, String pattern) {
		super(x, y, z);
		this.height = height;
		this.bottomRadius = bottomRadius;
		this.topRadius = topRadius;
		this.theta = theta;
		this.phai = phai;
		// Any character other than 'G' selects the second texture of a pair; the string's length
		// sets the number of leaves.
		this.pattern = new boolean[pattern.length()];
		for (int i = 0; i < pattern.length(); i++) {
			this.pattern[i] = pattern.charAt(i) == 'G';
		}
	}

	public void setTexture(Texture texture) {
		// Using one texture for all four roles makes the front, back and pattern choices look
		// alike.
		setTexture(texture, texture, texture, texture);
	}

	public void setTexture(Texture front1,
			Texture front2,
			Texture back1,
			Texture back2) {
		this.front1 = front1;
		this.front2 = front2;
		this.back1 = back1;
		this.back2 = back2;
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
		double tempHeight = height * scale;
		double tempBottomR = bottomRadius * scale;
		double tempTopR = topRadius * scale;

		double vs = Math.sin(theta);
		double vc = Math.cos(theta);
		double us = Math.sin(this.phai);
		double uc = Math.cos(this.phai);
		double ys = Math.sin(ax);
		double yc = Math.cos(ax);
		double xs = Math.sin(ay);
		double xc = Math.cos(ay);

		int tOffset = front1.offset();
		int tWidth = front1.width();
		int tFrameWidth = front1.frameWidth();
		int tFrameHeight = front1.frameHeight();

		int paletteRow1[], paletteRow2[];
		byte image1[], image2[];

		if (pattern == null) {
			return;
		}

		int NUM_LEAVES = pattern.length;
		if (NUM_LEAVES == 0) {
			return;
		}

		int zbufWidth = zbuffer.width();
		int zbufHeight = zbuffer.height();
		short zbuf[] = zbuffer.zbuf();
		int p[] = zbuffer.pixels();

		short tz;

		double PI2 = Math.PI * 2;
		double delta = Math.abs(tempTopR - tempBottomR);

		int intHeight = (int) tempHeight;

		// leaves facing the viewer use the front textures
		boolean visibleLeaves[] = new boolean[NUM_LEAVES];
		// With 6 leaves and (ax + theta + pi/2) mod 2pi equal to pi, tLeaf is 6 - 3 - 1 = 2, and
		// the loop marks NUM_LEAVES / 2 + 1 leaves starting there (2, 3, 4, 5) as facing the
		// viewer.
		int tLeaf = NUM_LEAVES
				- (int) ((ax + theta + Math.PI / 2) % PI2 * NUM_LEAVES / PI2) - 1;
		for (int i = 0; i < NUM_LEAVES; i++) {
			visibleLeaves[(tLeaf + i) % NUM_LEAVES] = i <= NUM_LEAVES / 2;
		}
		int info0 = 0;
		if (bounds != null) {
			info0 = bounds.getPixel();
		}
		double adapV, adapU0x, adapU0y;
		// Chosen so the radius reaches tempBottomR + delta at the top: bottom 2, top 6 and height
		// 8 give gamma 2 and radii 4 at v = 2 and 6 at v = 8. Because delta is absolute, the
		// leaves always flare outward.
		double gamma = (delta * delta) / tempHeight;
		// Steep flares are sliced ten times finer: delta 20 over height 8 gives gamma 50, so v
		// steps by 0.1.
		double deltaV = gamma > 40 ? .1 : 1;
		double adapV2;
		for (double v = 0; v < tempHeight; v += deltaV) {
			adapV2 = tempBottomR + Math.sqrt(gamma * v);
			int adapV3 = (int) (NUM_POINTS / (2 * adapV2 * PI2));

			adapV3 = Math.max(adapV3, 1);

			// Texture rows count down from the frame's last row: frame height 32, height 8 and v =
			// 2 give row 23.
			int v0 = tFrameHeight - 1 - (int) (v * tFrameHeight / tempHeight);
			adapU0x = v * uc;
			adapU0y = v * us;

			int n0 = adapV3 * tFrameWidth * NUM_LEAVES;
			int dV = (NUM_POINTS / adapV3);
			dV = Math.max(dV, 1);
			for (int n1 = 0; n1 < dV; n1++) {
				adapV = adapV2 * RX[n1 * adapV3];
				double rz = adapV2 * RZ[n1 * adapV3];

				double d0 = adapU0x - rz * us;
				double dy = adapU0y + rz * uc;

				double t0 = dy * vs + adapV * vc;
				double t1 = dy * vc - adapV * vs;

				if (d0 + tempy < 0) {
					continue;
				}
				double sx = (t1 + tempz) * ys + (t0 + tempx) * yc;
				double sz = (t1 + tempz) * yc - (t0 + tempx) * ys;
				double sy = (d0 + tempy) * xc - sz * xs;
				double depth = (d0 + tempy) * xs + sz * xc;

				int screenx = (int) sx;
				int screeny = (int) sy;
				int uscreenx = bx + screenx;
				int uscreeny = by - screeny;
				if (uscreenx < 0 || zbufWidth <= uscreenx || uscreeny < 0
						|| zbufHeight <= uscreeny) {
					continue;
				}

				int target = uscreeny * zbufWidth + uscreenx;
				// Only points with larger depth than the stored value are drawn.
				if (!(zbuf[target] < depth)) {
					continue;
				}
				tz = (short) depth;
				// tx spans all leaves side by side from the frame's offset; dividing by the frame
				// width picks the leaf, the remainder picks the column.
				int tx = n1 * n0 / NUM_POINTS + tOffset;
				// Front or back is decided per leaf, from the leaf index that tx encodes.
				if (visibleLeaves[(tx - tOffset) / tFrameWidth]) {
					paletteRow1 = front1.palette();
					paletteRow2 = front2.palette();
					image1 = front1.pixels();
					image2 = front2.pixels();
				} else {
					paletteRow1 = back1.palette();
					paletteRow2 = back2.palette();
					image1 = back1.pixels();
					image2 = back2.pixels();
				}
				// Row v0 of the full texture width, plus the column inside the leaf's frame.
				int ti = tOffset + v0 * tWidth + (tx - tOffset) % tFrameWidth;
				int color = pattern[(tx - tOffset) / tFrameWidth] ? paletteRow1[image1[ti] & 0xff]
						: paletteRow2[image2[ti] & 0xff];
				// Texels with zero alpha are skipped before any depth write, so whatever lies
				// behind them stays visible.
				if ((color & 0xFF000000) == 0) {
					continue;
				}

				zbuf[target] = tz;
				if (filter != null) {
					filter.plot(color, p, target, screenx, screeny, tz, tx, v0, (int) v, intHeight);
				} else {
					p[target] = color;
				}
				if (boundsPixels != null && bounds != null) {
					boundsPixels[target] = info0;
				}

				// The pixel is copied into the row below at depth two less, but only where that
				// row holds something farther.
				if (uscreeny < zbufHeight - 1) {
					target += zbufWidth;
					if (zbuf[target] < (short) (tz - 2)) {
						zbuf[target] = (short) (tz - 2);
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
