/*
 * Renders a textured truncated cone into a z-buffer as a stack of rings. The axis is tilted by the
 * cone's own theta and phai, and each unit step up it gives a ring whose radius shrinks linearly
 * from bottom to top radius, sampled from the unit-circle tables RX and RZ. Ring points pass
 * through the view rotation and orthographic projection, are depth-tested, and are textured by
 * angle and height. setTexture must come before resolvePixels, which reads the texture's current
 * frame.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

// Textured truncated cone, tilted by theta and phai
public class Stump extends Circular {
    private double height, bottomRadius, topRadius;
    private double theta, phai;
    private Texture tex;

    public Stump(double x, double y, double z,
	double height, double bRadius, double tRadius, double theta, double phai) {
	super(x, y, z);
	this.height = height;
	this.bottomRadius = bRadius;
	this.topRadius = tRadius;
	this.theta = theta;
	this.phai = phai;
    }

    public void setTexture(Texture tex) {
	this.tex = tex;
    }

    public void resolvePixels(double theta, double phai, int sx, int sy, double scale, Point3D off, ZBuffer za, BoundsInfo bounds, int[] info, Filter filter) {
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

	double height = this.height * scale;
	double bRadius = this.bottomRadius * scale;
	double tRadius = this.topRadius * scale;

	double sinTst = Math.sin(this.theta);
	double cosTst = Math.cos(this.theta);
	double sinPst = Math.sin(this.phai);
	double cosPst = Math.cos(this.phai);

	double sinT = Math.sin(theta);
	double cosT = Math.cos(theta);
	double sinP = Math.sin(phai);
	double cosP = Math.cos(phai);

	int toff = tex.offset();
	int twidth = tex.width();
	int	swidth = tex.frameWidth();
	int	sheight = tex.frameHeight();
	int[] tpal = tex.palette();
	byte[] tpix = tex.pixels();
	// The first texture column moves with the view theta so the wrap turns with the view; theta 0
	// starts two thirds of the way across the frame.
	int stx = (int)(swidth * (theta + Math.PI * 4 / 3) / (Math.PI * 2));

	int w = za.width();
	int h = za.height();
	short[] zb = za.zbuf();
	int[] pix  = za.pixels();

	int rot = Circular.NUM_POINTS;
	double pie = Math.PI * 2;
	double chg = bRadius - tRadius;
	int t_y = (int)height;
	int tgt;
	double wx, wy, wz;
	int tyy;
	int in_pix = 0;
	if (bounds != null) {
	    in_pix = bounds.getPixel();
	}

	for (int y2 = 0; y2 < height; y2++) {
	    wx = y2 * sinPst * sinTst;
	    wy = y2 * cosPst;
	    wz = y2 * sinPst * cosTst;
	    if (wy + y < 0) {
		continue;
	    }
	    // With bottom radius 10, top radius 4 and height 6, ring 3 gets radius 10 - 6 * 3 / 6 = 7.
	    double longR = bRadius - chg * y2 / height;

	    // step through the circle so that neighbouring points are about a pixel apart
	    for (int rev = Math.max((int)(rot / (longR * pie)), 1); ; ) {
		// If NUM_POINTS were 360, radius 10 gives rev 5 and 72 points; radii above NUM_POINTS over
		// 2π clamp rev to 1.
		int point_max = rot / rev;
		for (int pt = 0; pt < point_max; pt++) {
		    double dx = RX[pt * rev];
		    double dz = RZ[pt * rev];
		    double wwx = wx + longR * dx;
		    double wwz = wz + longR * dz;
		    double wwy = wy;
		    double w3x = (wwx + x) * cosT + (wwz + z) * sinT;
		    double w3y = wwy + y;
		    double w3z = -(wwx + x) * sinT + (wwz + z) * cosT;
		    double w4x = w3x;
		    double w4y = w3y * cosP - w3z * sinP;
		    double w4z = w3y * sinP + w3z * cosP;

		    int x1 = (int)w4x;
		    int y1 = (int)w4y;
		    int px = sx + x1;
		    int py = sy - y1;
		    if (0 > px || px >= w || py < 0 || py >= h) {
			continue;
		    }

		    // The bottom ring reads the last texture row and rows climb toward row 0 as y2 nears
		    // height.
		    tyy = sheight - 1 - (int)(sheight * y2 / height);
		    tgt = py * w + px;

		    if (zb[tgt] < w4z) {
			zb[tgt] = (short) (w4z);
			// The modulo wraps the column so the frame repeats once around the circumference.
			int pal_idx = (stx + (int)(pt * rev * swidth / rot)) % swidth;
			int col = tpal[tpix[toff + twidth * tyy + pal_idx] & 0xff];
			if (filter != null) {
			    filter.plot(col, pix, tgt, x1, y1, (short)w4z, pal_idx, tyy, y2, t_y);
			} else {
			    pix[tgt] = col;
			}
			if (info != null && bounds != null) {
			    info[tgt] = in_pix;
			}
			// Also fills the pixel right below at a slightly lower depth, where nothing nearer is
			// stored, so gaps between rings are closed.
			if (py < h - 1 && zb[tgt + w] < (short)w4z - 2) {
			    tgt += w;
			    zb[tgt] = (short)((short)w4z - 2);
			    pix[tgt] = pix[tgt - w];
			    if (info != null && bounds != null) {
				info[tgt] = in_pix;
			    }
			}
		    }
		}
		longR -= 1;
		if (y2 < height || longR <= 0) {
		    break;
		}
	    }
	}
    }
}
