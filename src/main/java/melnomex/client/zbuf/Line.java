/*
 * Draws a shaded line of single points into the shared z-buffer. The constructor stores a base
 * point, a direction vector and an RGB colour, and computes length. resolvePixels shades the
 * colour once from the direction and the view angle. It then steps one model unit at a time from
 * the base along the direction, rotating, scaling, projecting and depth-testing each step.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

import java.awt.Color;

public class Line extends DepthImage {
	private double length;
	private int quantity;
	private int red, blue, green;
	private double xx, yy, zz;

	public Line(double x, double y, double z, double xx, double yy, double zz,
			int red, int green, int blue) {
		super(x, y, z);
		this.xx = xx;
		this.yy = yy;
		this.zz = zz;
		this.red = red;
		this.green = green;
		this.blue = blue;
		// length is the distance between the base and (xx, yy, zz); a zero result becomes 1 so
		// that the later divisions stay finite.
		length = Math.sqrt((xx - x) * (xx - x) + (yy - y) * (yy - y) +
				(zz - z) * (zz - z));
		if (length == 0)
			length = 1;
		// With quantity at 1, the inner loop in resolvePixels makes one pass per step.
		quantity = 1;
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
		double xx = this.xx;
		double yy = this.yy;
		double zz = this.zz;
		double siRX = Math.sin(angleX);
		double coRX = Math.cos(angleX);
		double siRY = Math.sin(angleY);
		double coRY = Math.cos(angleY);
		int w = zbuf.width();
		int h = zbuf.height();
		short[] zzbf = zbuf.zbuf();
		int[] pixels = zbuf.pixels();
		double zz_;
		int offsetX, offsetY, pixel;
		if (length == 0)
			return;
		// The step vector is the stored (xx, yy, zz) divided by length, so i counts model units
		// along it.
		double unit_xx = xx / length;
		double unit_yy = yy / length;
		double unit_zz = zz / length;
		// Shading happens once per call, so every point of the line shares one colour.
		float[] hsb = colorTranse(new Color(red, green, blue).getRGB());
		int rgb = lambert(hsb, xx, yy, zz, siRX, coRX);
		int bpxl = 0;
        if (bounds != null)
            bpxl = bounds.getPixel();

		for (int i = 0; i < length; i++)
			for (int j = 0; j < quantity; j++) {
				// Steps whose model height falls below zero are skipped, so the line is clipped at
				// y = 0.
				if (unit_yy * i + y < 0)
					continue;
				xx = unit_xx * i + x;
				yy = unit_yy * i + y;
				zz = unit_zz * i + z;
				double widthOffAfRota = zz * siRX + xx * coRX;
				zz_ = zz * coRX - xx * siRX;
				double top_downAfRota = yy * coRY - zz_ * siRY;
				double heightOffAfRota = yy * siRY + zz_ * coRY;
				// Scaling after rotation gives the same result as scaling first, since rotation is
				// linear.
				widthOffAfRota *= scale;
				top_downAfRota *= scale;
				heightOffAfRota *= scale;
				// Screen positions are rounded to the nearest pixel rather than truncated.
				offsetX = (int)Math.round(centerX + widthOffAfRota);
				offsetY = (int)Math.round(centerY - top_downAfRota);
				if (offsetY < h && offsetY >= 0 &&
                        offsetX < w && offsetX >= 0) {
					pixel = offsetY * w + offsetX;
					if (zzbf[pixel] < heightOffAfRota) {
                        pixels[pixel] = rgb;
                        zzbf[pixel] = (short)Math.round(heightOffAfRota);
                        if (bndsbuf != null && bounds != null)
                            bndsbuf[pixel] = bpxl;
                        // The pixel below is overwritten without a depth test, two units behind,
                        // which makes the line two pixels thick.
                        if (offsetY < h - 1) {
                            int pixel_ = pixel + w;
                            pixels[pixel_] = rgb;
                            zzbf[pixel_] = (short)Math.round(heightOffAfRota -
                                    2);
                            if (bndsbuf != null && bounds != null)
                                bndsbuf[pixel_] = bpxl;
                        }
                    }
				}
			}
	}

	/**
	 * Same shading with the light fixed as if angleX were zero: sin 0 = 0 and cos 0 = 1.
	 */
	private int lambert(float[] hsb, double x, double y, double z) {
		return lambert(hsb, x, y, z, 0, 1);
	}

	private static final double ROOT_3 = Math.sqrt(3.0);

	/**
	 * angleX and angleZ receive a sine and a cosine, so the light vector (-angleX/2, √3/2,
	 * angleZ/2) has unit length and cos is the cosine between it and the direction. Brightness,
	 * changed in place in hsb, is scaled by (cos + 1) / 2, from 0 when facing away to 1 when
	 * facing the light; a straight-up direction gives cos ≈ 0.866 and about 93% brightness. A zero
	 * vector leaves the brightness unchanged.
	 */
	private int lambert(float[] hsb, double x, double y, double z,
			double angleX, double angleZ) {
		double distance = x*x + y*y + z*z;
        if (distance != 0) {
            double cos = (- x/2.0*angleX + ROOT_3*y/2.0 + z/2.0*angleZ) /
                    Math.sqrt(distance);
            hsb[2] = (float)(hsb[2] * ((cos + 1)/ 2));
        }
		return Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
	}

	/**
	 * Masks out the alpha byte that getRGB sets, then converts the channels to hue, saturation and
	 * brightness.
	 */
	private float[] colorTranse(int rgb) {
		int red = (rgb & 0x00ff0000) >> 16;
		int green = (rgb & 0x0000ff00) >> 8;
		int blue = rgb & 0x000000ff;
		return Color.RGBtoHSB(red, green, blue, null);
	}
}
