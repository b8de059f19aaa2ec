/*
 * Renders a textured leaf into a z-buffer as a grid of wd by hi points, bent sideways along its
 * height by a cubic curve. The leaf leans by its own phai, faces its own theta, and the bend comes
 * from four control points that makeTable turns into Newton coefficients and interpolate evaluates
 * per row. Each point goes through the view rotation and orthographic projection, is depth-tested
 * and textured, then copied to its right and lower neighbours at a depth shifted by extra.
 * setTexture must come before resolvePixels.
 */
package melnomex.client.zbuf;

import melnomex.client.movie.Pixels;
import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

public class TappoonLeaf extends DepthImage {
    private double theta, phai;
    /**
     * extra is added to a point's depth for its neighbour copies; the shorter constructor sets it
     * to -2, placing them just behind.
     */
    private int width, height, thickness, extra;
    private Texture tex;
    
    public TappoonLeaf(double x, double y, double z, int width, int height, int thickness, double theta, double phai) {
        this(x, y, z, width, height, thickness, theta, phai, -2);
    }
    
    public TappoonLeaf(double x, double y, double z, int width, int height, int thickness, double theta, double phai, int extra) {
        super(x, y, z);
        this.width = width;
        this.height = height;
        this.thickness = thickness;
        this.theta = theta;
        this.phai = phai;
        this.extra = extra;
    }
    
    public void setTexture(Texture tex) {
        this.tex = tex;
    }
    
    public void resolvePixels(double theta, double phai, int sx, int sy, double scale, Point3D off, ZBuffer za, BoundsInfo bounds, int[] info, Filter filter) {
        double y2, wx, wy, wz, dx;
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
        
        int[] pix = za.pixels();
        short[] zbuf = za.zbuf();
        int w = za.width();
        int h = za.height();
        
        double sinTt = Math.sin(this.theta);
        double cosTt = Math.cos(this.theta);
        double sinPh = Math.sin(this.phai);
        double cosPh = Math.cos(this.phai);
        
        double sinT = Math.sin(theta);
        double cosT = Math.cos(theta);
        double sinP = Math.sin(phai);
        double cosP = Math.cos(phai);
        
        int wd = (int)Math.round(width * scale);
        int hi = (int)Math.round(height * scale);
        int th = (int)Math.round(thickness * scale);
        
        int in_pix = 0;
        if (bounds != null) {
            in_pix = bounds.getPixel();
        }
        
        int tf = tex.offset();
        int twidth = tex.width();
        int	swidth = tex.frameWidth();
        int	sheight = tex.frameHeight();
        int[] tpal = tex.palette();
        byte[] tpix = tex.pixels();
        
        // control points of the leaf's bend along its height
        int thick = th + th / 8;
        int inner = hi - hi / 5;
        double bound = 1.2566370614359172;
        double over = thick * 4 / 5;
        double under = (this.phai < bound ? thick : over);
        // With hi 50 and th 8, thick is 9, inner is 40 and over is 7 after integer division;
        // heights are {0, 10, 40, 50} when phai is below bound, else {0, 2, 40, 50}, and offsets
        // are {0, 9 or 7, 7, 9}.
        double[] bendHeights = new double[]{ 0, this.phai < bound ? inner / 4 : inner / 15, inner, hi };
        // Heights that coincide, as hi of 1 gives {0, 0, 1, 1}, divide by zero in makeTable and
        // yield infinite or NaN offsets.
        double[] bendOffsets = new double[]{ 0, under, over, thick };
        // makeTable overwrites bendOffsets while it works, so that array cannot be used again after
        // this call.
        double[] bendTable = makeTable(bendHeights, bendOffsets);
        
        int wxl = wd / 2;
        int tgt;
        
        // This shared depth buffer decides tagging: a point writes info only where it is nearer
        // than the depth stored here.
        short[] tranz = Pixels.instance().transZBuffer();
        
        for (int y1 = 0; y1 < hi; y1++) {
            // Horizontal reach of the row is the lean y1 sin phai plus the bend offset turned by
            // cos phai; its height is y1 cos phai.
            y2 = y1 * sinPh + cosPh * interpolate(y1, bendHeights, bendTable);
            wy = y1 * cosPh;
            int tyy = (sheight * y1 / hi);
            int txx = tf + tyy * twidth;
            wz = y2 * cosTt;
            wx = y2 * sinTt;
            for (int x1 = 0; x1 < wd; x1++) {
                dx = x1 - wxl;
                double w1z = wz - dx * sinTt;
                double w1x = wx + dx * cosTt;
                
                double w3x = (w1z + z) * sinT + (w1x + x) * cosT;
                double w3y = wy + y;
                double w3z = (w1z + z) * cosT - (w1x + x) * sinT;
                
                double w4x = w3x;
                double w4y = w3y * cosP - w3z * sinP;
                double w4z = w3y * sinP + w3z * cosP;
                
                int px = (int)w4x + sx;
                int py = sy - (int)w4y;
                
                if (px < 0 || px >= w || py < 0 || py >= h) {
                    continue;
                }
                tgt = px + py * w;
                short s = (short) w4z;
                if (zbuf[tgt] >= s) {
                    continue;
                }
                
                int col = tpal[tpix[txx + (swidth * x1 / wd)] & 0xff];
                // Zero-alpha texels are skipped before any depth write, so they leave holes.
                if ((col & 0xff000000) == 0) {
                	continue;
                }
                
                zbuf[tgt] = s;
                if (filter != null) {
                    filter.plot(col, pix, tgt, 0, 0, s, x1, y1, 0, 0);
                } else {
                    pix[tgt] = col;
                }
                if (info != null && bounds != null) {
				    if (tranz[tgt] < s) {
						info[tgt] = in_pix;
					}
                }
                // The lower copy is left out on the first row and at the bottom edge; it copies
                // the pixel just drawn, filtered if a filter ran.
                if (y1 != 0 && py < h - 1) {
                    int tgt2 = tgt + w;
                    short s2 = (short)(s + extra);
                    if (zbuf[tgt2] < s2) {
                        zbuf[tgt2] = s2;
                        pix[tgt2] = pix[tgt];
                        if (info != null && bounds != null) {
						    if (tranz[tgt2] < s2) {
								info[tgt2] = in_pix;
							}
                        }
                    }
                }
                if (px < w - 1) {
                    int tgt2 = tgt + 1;
                    short s2 = (short)(s + extra);
                    if (zbuf[tgt2] < s2) {
                        zbuf[tgt2] = s2;
                        pix[tgt2] = pix[tgt];
                        if (info != null && bounds != null) {
						    if (tranz[tgt2] < s2) {
								info[tgt2] = in_pix;
						    }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Evaluates the Newton form from the highest coefficient down: v = c3, then v(x - x2) + c2,
     * v(x - x1) + c1, v(x - x0) + c0.
     */
    private double interpolate(double x, double[] xa, double[] table) {
        double v = table[xa.length - 1];
        for (int i = xa.length - 2; i >= 0; i--) {
            v = v * (x - xa[i]) + table[i];
        }
        return v;
    }
    
    /**
     * After pass i, ya[0] holds the divided difference over points 0 to i and is stored in
     * data[i]; for points (0, 0) and (1, 2), pass 1 gives (2 - 0) / (1 - 0) = 2.
     */
    private double[] makeTable(double[] xa, double[] ya) {
        double[] data = new double[xa.length];
        for (int i = 0; i < xa.length; i++) {
            for (int j = i - 1; j >= 0; j--) {
                ya[j] = (ya[j + 1] - ya[j]) / (xa[i] - xa[j]);
            }
            data[i] = ya[0];
        }
        return data;
    }
}
