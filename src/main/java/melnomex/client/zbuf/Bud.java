/*
 * Draws a texture frame rotated in the screen plane to follow the direction between two 3D points.
 * Both points are shifted, scaled and rotated by the view angles in the same way, and the unit
 * vector from the first projected point to the second rotates both the placement offset and the
 * sampling grid. Each texel goes to a rotated screen position at the first point's constant depth.
 * Opaque texels that pass the depth test may go through a Filter and tag the bounds buffer, and
 * each such hit also fills the pixel to its right 2 depth units behind.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

public class Bud extends DepthImage
{
    public Bud (double x, double y, double z,
            double x1, double y1, double z1, int offsetX, int offsetY)
    {
        super(x, y, z);

        this.offsetX = offsetX;
        this.offsetY = offsetY;

        this.x1 = x1;
        this.y1 = y1;
        this.z1 = z1;
    }

    public void setTexture (Texture t)
    {
        texture = t;
    }

    public void resolvePixels (double xAngle, double yAngle,
                               int centerx, int centery, double scale,
                               Point3D origin, ZBuffer zbuf,
                               BoundsInfo bounds, int[] boundsPixels,
                               Filter filter)
    {
        double x = this.x, y = this.y, z = this.z;
        double x1 = this.x1, y1 = this.y1, z1 = this.z1;
        if (origin != null) {
            x += origin.x;
            y += origin.y;
            z += origin.z;
            x1 += origin.x;
            y1 += origin.y;
            z1 += origin.z;
        }

        x *= scale;
        y *= scale;
        z *= scale;
        x1 *= scale;
        y1 *= scale;
        z1 *= scale;

        int[] pix = zbuf.pixels();
        short[] zbuffer = zbuf.zbuf();
        int width = zbuf.width();
        int height = zbuf.height();
        int[] palette = texture.palette();
        byte[] srcPix = texture.pixels();
        int frameWidth = texture.frameWidth();
        int frameHeight = texture.frameHeight();
        int texWidth = texture.width();
        int srcOffset = texture.offset();

        double sxa = Math.sin(xAngle), cxa = Math.cos(xAngle);
        double sya = Math.sin(yAngle), cya = Math.cos(yAngle);
        
        double tmp_x = x*cxa + z*sxa;
        double tmp_z = x*(-sxa) + z*cxa;
        double tmp_y = y*cya - tmp_z*sya;
        double tmp_yz = y*sya + tmp_z*cya;

        x = tmp_x;
        y = tmp_y;
        z = tmp_yz;

        int px = (int)x, py = (int)y;

        tmp_x = x1*cxa + z1*sxa;
        tmp_z = x1*(-sxa) + z1*cxa;
        tmp_y = y1*cya - tmp_z*sya;
        tmp_yz = y1*sya + tmp_z*cya;

        x1 = tmp_x;
        y1 = tmp_y;
        z1 = tmp_yz;

        // offset the image relative to the direction from the first
        // point to the second one on screen
        double xlen = Math.sqrt(((x - x1)*(x - x1)) + ((y1 - y)*(y1 - y)));
        // Unit direction on screen; the y difference is flipped because screen y points down. If
        // the point directly above maps to sx 1 and sy 0, there is no rotation. If both points
        // project to the same spot, xlen is 0 and both values are NaN.
        double sx = (y1 - y)/xlen, sy = (x1 - x)/xlen;
        // offsetY is applied across the direction and offsetX along it; with sx 1 and sy 0 this
        // reduces to BillBoard's placement.
        int pixX = centerx + px - (int)(scale*offsetY*sy),
                                pixY = centery - py + (int)(scale*offsetY*sx);
        pixX += (int)(scale*offsetX*sx);
        pixY += (int)(scale*offsetX*sy);
        
        int scaleWidth = (int)(scale*frameWidth),
            scaleHeight = (int)(scale*frameHeight);

        int i, curX, curY, pixVal, z2;

        // see if there are bounds info and, if so, calculate the pixel
        // value to use for it.
        int boundsPix = 0;
        if (bounds != null) {
            boundsPix = bounds.getPixel();
        }

        double alen = Math.sqrt(
                ((x1 - x)*(x1 - x)) + ((z1 - z)*(z1 - z)));
        
        for (int dy = 0; dy < scaleHeight; dy++) {
            int px1 = srcOffset + texWidth*(int)(dy/scale);
            // Every pixel uses the first point's rotated depth.
            z2 = (int)z;
            for (int dx = 0; dx < scaleWidth; dx++) {
                // Texture x maps to screen (sx, sy) and texture y maps to (-sy, sx). Off-screen
                // rows use continue, because a later dx can bring curY back onto the screen.
                curY = (int)(pixY + dy*sx + dx*sy);
                if (curY + frameHeight < 0 || curY >= height) {
                    continue;
                }
                i = (int)(width*curY + pixX + dx*sx - dy*sy);
                curX = pixX + (int)(dx*sx - dy*sy);
                if (curX >= width) {
                    break;
                }
                // do we have a candidate for plotting?
                if (curX >= 0 && i >= 0 && zbuffer[i] < z2) {
                    pixVal = palette[srcPix[px1+(int)(dx/scale)]&0xFF];
                    // if the pixel is not transparent, plot it!
                    if ((pixVal & 0xFF000000) != 0) {
                        zbuffer[i] = (short)z2;
                        if (filter != null) {
                            filter.plot(pixVal, pix, i, px, py, z2,
                                        dx, dy, 0, 0);
                        } else {
                            pix[i] = pixVal;
                        }
                        if (boundsPixels != null && bounds != null) {
                            boundsPixels[i] = boundsPix;
                        }
                    }
                    // Rotated rows advance by fractional amounts and can leave holes. This fill
                    // covers them at 2 units behind, and only where the neighbour is farther back
                    // than that.
                    if (curX < width - 1 && zbuffer[i+1] < z2 - 2 && (pixVal & 0xFF000000) != 0) {
                            zbuffer[i+1] = (short)(z2 - 2);
                            pix[i+1] = pix[i];
                            if (boundsPixels != null && bounds != null) {
                                boundsPixels[i+1] = boundsPix;
                            }
                    }
                }
            }
        }
    }

    protected int calcDz (double projectedZ, int pixHeight, int dy,
                          double sa, double ca)
    {
        return (int)(projectedZ + (pixHeight-1-dy)*sa);
    }

    /**
     * Moves only the first point, so the drawn direction changes unless x1, y1, z1 are updated as
     * well.
     */
    public void setLocation(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    protected Texture texture;
    protected double x1, y1, z1;
    protected int offsetX, offsetY;
}
