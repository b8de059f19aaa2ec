/*
 * Draws a tuft of needles rising from a base point into the shared z-buffer. The constructor
 * spaces the needles evenly around a circle, gives each a random length between about three
 * quarters and all of length, and precomputes a colour ramp that darkens toward the base.
 * resolvePixels walks upward one scaled unit at a time and places two points per needle at each
 * height, spreading outward as the square root of the height. Each point is projected and
 * depth-tested.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

import java.awt.Color;

public class Needle extends DepthImage {
	private int length, quantity;
	private int[][] colors;
	private int[] lengthes;
	/**
	 * alpha controls the spread: a point at height i sits sqrt(i / alpha) out from the axis.
	 */
	private double alpha, sinT[], cosT[];

	public Needle(double x, double y, double z, int length, int quantity,
			double alpha, int red, int green, int blue) {
		super(x, y, z);
		this.length = length;
		this.quantity = quantity;
		this.alpha = alpha;
		lengthes = new int[quantity];
		sinT = new double[quantity];
		cosT = new double[quantity];
		for (int i = 0; i < quantity; i++) {
			// Each needle is shortened at random by less than a quarter; length 40 gives needles
			// of 31 to 40.
			lengthes[i] = length -
					(int)(Math.random() * length / 4.0);
			sinT[i] = Math.sin(Math.PI*2 * i / quantity);
			cosT[i] = Math.cos(Math.PI*2 * i / quantity);
		}
		float[] hsb = Color.RGBtoHSB(red, green, blue, null);
		// Row i holds the outer colour at i/length of the base brightness and the inner colour at
		// three quarters of that; at i = 20 of 40, these are one half and three eighths.
		colors = new int[length][2];
		for (int i = 0; i < length; i++) {
			float brightness = hsb[2] * i / length;
			colors[i][0] = Color.HSBtoRGB(hsb[0], hsb[1], brightness);
			colors[i][1] = Color.HSBtoRGB(hsb[0], hsb[1],
						   brightness * 3.0f/ 4.0f);
		}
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
		int length = (int)(this.length * scale);
		// A scaled copy is made each call so the stored lengths are unaffected by scale.
		int[] lengthes = new int[quantity];
		for (int i = 0; i < quantity; i++)
			lengthes[i] = (int)(this.lengthes[i] * scale);
		double siRX = Math.sin(angleX);
		double coRX = Math.cos(angleX);
		double siRY = Math.sin(angleY);
		double coRY = Math.cos(angleY);
		int w = zbuf.width();
		int h = zbuf.height();
		short[] zzbf = zbuf.zbuf();
		int[] pixels = zbuf.pixels();
		int pixel, offsetX, offsetY;
		int bpxl = 0;
		if (bounds != null)
			bpxl = bounds.getPixel();

		// i is the height in scaled units; dividing it back by scale finds the colour row.
		for (int i = 0; i < length; i++) {
			double[] actualLength = new double[2];
			actualLength[0] = Math.sqrt(i / alpha);
			actualLength[1] = actualLength[0]/ 2.0;
			int color_packets = (int)(i/ scale);
			for (int j = 0; j < quantity; j++)
				if (i <= lengthes[j])
					for (int k = 0; k < 2; k++) {
						double xx0 = actualLength[k] * sinT[j];
						double yy0 = i;
						double zz0 = actualLength[k] * cosT[j];
						// Points below model height zero are skipped.
						if (yy0 + y < 0)
							continue;
						yy0 += y;
						zz0 += z;
						xx0 += x;
						double widthOffAfRota = zz0 * siRX + xx0 * coRX;
						double zz_ = zz0 * coRX - xx0 * siRX;
						double top_downAfRota = zz_ * -siRY + yy0 * coRY;
						double heightOffAfRota = zz_ * coRY + yy0 * siRY;
						offsetX = (int)widthOffAfRota;
						offsetY = (int)top_downAfRota;
						if (centerY - offsetY < h && centerY - offsetY >= 0 &&
								centerX + offsetX < w &&
								centerX + offsetX >= 0) {
							pixel = centerX + offsetX + (centerY - offsetY) * w;
							short zz_short = (short)heightOffAfRota;
								if (zzbf[pixel] < heightOffAfRota) {
									zzbf[pixel] = zz_short;
									int col = colors[color_packets][k];
									if (filter != null)
										filter.plot(col,
												pixels, pixel, 0,
												0, 0, j, i,
												0, 0);
									else
										pixels[pixel] = col;
									if (bndsbuf != null && bounds != null)
										bndsbuf[pixel] = bpxl;
									// The pixel below is overwritten without a depth test, two
									// units behind the point, which doubles its height on screen;
									// the bounds buffer is not marked there.
									if (centerY - offsetY < h - 1) {
										int pixel_ = pixel + w;
										zzbf[pixel_] = (short)(zzbf[pixel] - 2);
										pixels[pixel_] = pixels[pixel];
									}
								}
						}
					}
		}
	}
}
