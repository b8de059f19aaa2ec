/*
 * Draws a textured strip that bends along an arc into the shared z-buffer. resolvePixels moves the
 * anchor by the optional offset, scales it and rotates it by the view angles. It then walks the
 * strip row by row: each row sits on the arc and picks the front or back texture by which side
 * faces the viewer, and each opaque texel is turned by theta, projected and depth-tested. Both
 * textures must be set through setTexture before drawing, because each row dereferences the one it
 * picks.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

public class Leaf extends DepthImage {
	private double width, height;
	/**
	 * alpha is the bend angle swept over the strip's full height and phai the arc angle at its
	 * first row; theta turns each texel before the view rotation.
	 */
	private double alpha, theta, phai;
	private Texture front, back;

	public Leaf(double x, double y, double z, double width, double height,
			double alpha, double theta, double phai) {
		super(x, y, z);
		this.width = width;
		this.height = height;
		this.alpha = alpha;
		this.theta = theta;
		this.phai = phai;
	}

	/**
	 * One texture object serves both faces, whichever side faces the viewer.
	 */
	public void setTexture(Texture texture) {
		setTexture(texture, texture);
	}

	public void setTexture(Texture front, Texture back) {
		this.front = front;
		this.back = back;
	}

	public void resolvePixels(double angleX, double angleY, int centerX,
			int centerY, double scale, Point3D offset, ZBuffer zbuf,
			BoundsInfo bounds, int[] bndsbuf, Filter filter) {
		double x = this.x;
		double y = this.y;
		double z = this.z;
		// The offset is added before scaling, so it is in model units.
		if (offset != null) {
			x += offset.x;
			y += offset.y;
			z += offset.z;
		}
		x *= scale;
		y *= scale;
		z *= scale;
		double siT = Math.sin(theta);
		double coT = Math.cos(theta);
		double siP = Math.sin(phai);
		double coP = Math.cos(phai);
		double siRX = Math.sin(angleX);
		double coRX = Math.cos(angleX);
		double siRY = Math.sin(angleY);
		double coRY = Math.cos(angleY);
		// The anchor is rotated by angleX about the vertical axis, then by angleY about the
		// horizontal one; zzz is depth, and larger means nearer because the depth test keeps
		// larger values.
		double xx = x * coRX + z * siRX;
		double yy = y * coRY - (z * coRX - x * siRX) * siRY;
		double zzz = y * siRY + (z * coRX - x * siRX) * coRY;
		int[] pixels = zbuf.pixels();
		short[] zzbf = zbuf.zbuf();
		int w = zbuf.width();
		int h = zbuf.height();
		int pixel;
		double zz;

		double a = coT * coRX - siT * siRX;
		double width = this.width * scale;
		double height = this.height * scale;
		double widthOff = width / 2.0;
		// The arc radius makes the arc length, radius times alpha, equal the scaled height; for
		// example, height 60 and alpha 1.5 give radius 40.
		double heightOff = height / alpha;
		int bpxl = 0;
		if (bounds != null)
			bpxl = bounds.getPixel();

		for (int j = 0; j < height; j++) {
			double i = 1.0;
			double alph = j * this.alpha / height + phai;
			double siAlph = Math.sin(alph);
			double coAlph = Math.cos(alph);
			// Row j lies on the arc at angle alph; subtracting cos(phai) and sin(phai) puts row 0
			// at the anchor, so left_R and top_down start at zero.
			double left_R = i * heightOff * (coAlph - coP);
			double top_down = i * heightOff * (siAlph - siP);
			// negative when the viewer sees the back side of this row
			double dilation = coAlph * siRY + siAlph * coRY * a;

			Texture tex;

			if (dilation < 0)
				tex = back;
			else
				tex = front;

			int toff = tex.offset();
			int tfw = tex.frameWidth();
			int tfh = tex.frameHeight();
			int ttw = tex.width();

			int[] clut = tex.palette();
			byte[] tbpxl = tex.pixels();
			// Texel row: for a 16-high frame drawn 64 pixels tall, j = 40 reads frame row 10,
			// counted from the frame's start in the sheet.
			int pic = ttw*((int) (tfh * j / height)) + toff;
			for (int k = 0; k < width; k++) {
				int rcol = clut[tbpxl[pic + ((int) (tfw * k / width))] & 0xff];
				// Only colours with nonzero alpha bits are drawn; a zero alpha byte counts as
				// transparent.
				if ((rcol & ~ 16777215)!= 0) {
					double left_right = k - widthOff;
					double top_downAfRota = top_down * coT - left_right * siT;
					double left_rightAfRota = top_down * siT + left_right * coT;
					double widthOffAfRota = top_downAfRota * siRX
							+ left_rightAfRota * coRX;
					double heightOffAfRota = top_downAfRota * coRX
							- left_rightAfRota * siRX;
					double py = yy + left_R * coRY - heightOffAfRota * siRY;
					zz = zzz + left_R * siRY + heightOffAfRota * coRY;
					int pixX = centerX + (int) (xx + widthOffAfRota);
					int pixY = centerY - (int) py;

					if (pixX >= 0 && pixX < w && pixY >= 0 && pixY < h) {
						pixel = pixY * w + pixX;
						// Depth test: the larger z wins, and the stored depth is truncated to a
						// short.
						if (zzbf[pixel] < zz) {
						    zzbf[pixel] = (short) zz;
						    if (filter != null)
					            filter.plot(rcol, pixels, pixel, 0, 0, zzbf[pixel],
					                    k, j, 0, 0);
					        else
					            pixels[pixel] = rcol;
					        if (bndsbuf != null && bounds != null)
					            bndsbuf[pixel] = bpxl;
							// The colour is also copied to the pixel below, one depth unit behind,
							// to cover gaps that rounding leaves between rows; it gives way to
							// anything already nearer.
							if (pixY < h - 1) {
								int pixel_ = pixel + w;
								if (zzbf[pixel_] < zz) {
									zzbf[pixel_] = (short) (zz - 1.0);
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
