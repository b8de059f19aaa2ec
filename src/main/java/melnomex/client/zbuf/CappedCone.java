/*
 * Draws a textured cone by reusing CappedCylinder's ring drawing. resolvePixels stores the
 * shifted, scaled position in the xx, yy, zz fields that putPixels reads, so they must be set
 * before any ring is drawn. Side rings shrink with the square root of their height. After the
 * side, a second run of rings shrinks linearly to zero to close the narrow end.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

public class CappedCone extends CappedCylinder
{
    public CappedCone (double x, double y, double z, int height,
                       double radius, double theta, double phai)
    {
        super(x, y, z, height, radius, theta, phai);
    }

    public void resolvePixels (double xAngle, double yAngle,
                               int centerx, int centery, double scale, Point3D origin,
                               ZBuffer zbuf, BoundsInfo bounds, int[] boundsPixels,
                               Filter filter)
    {
        xx = x;
        yy = y;
        zz = z;
        if (origin != null) {
            xx += origin.x;
            yy += origin.y;
            zz += origin.z;
        }

        xx *= scale;
        yy *= scale;
        zz *= scale;
            
        int height = (int)(this.height*scale);
        double radius = this.radius*scale;
        // putPixels receives r * 2π, which is each ring's circumference, and uses it to choose how
        // many table points to plot.
        double stepAngle = 2*Math.PI;

        // Here the theta turn already subtracts xAngle.
        double sta = Math.sin(theta - xAngle);
        double cta = Math.cos(theta - xAngle);
        double stp = Math.sin(phai);
        double ctp = Math.cos(phai);
        double sxa = Math.sin(xAngle);
        double cxa = Math.cos(xAngle);
        double sya = Math.sin(yAngle);
        double cya = Math.cos(yAngle);

        int srcOffset = texture.offset();
        int texWidth = texture.width();
        int frameWidth = texture.frameWidth();
        int frameHeight = texture.frameHeight();
        int[] palette = texture.palette();
        byte[] srcPix = texture.pixels();

        int width = zbuf.width();
        int height_ = zbuf.height();
        short[] zbuffer = zbuf.zbuf();
        int[] pix = zbuf.pixels();
        
        int saveB = 0;
        if (bounds != null) {
            saveB = bounds.getPixel();
        } else {
            // Setting boundsPixels to null makes putPixels skip bounds tagging when there is no
            // BoundsInfo.
            boundsPixels = null;
        }
            
        // For example, height 90 and radius 30 give 0.15, so at curHeight 60 the ring radius is r
        // = 30 - sqrt(400) = 10.
        double radiusChange = 1.5*height/(radius*radius); // scalefactor

        int curHeight = 0;
        double r = 0, i;
        double startRadius = 0;
        // MIN_RADIUS is in model units, so it is scaled, and the floor is at least 1 pixel.
        double minRadius = Math.max(MIN_RADIUS*scale, 1);
        int texHeight = 0;
        // The stored y is tested here. A cone not at y 0 starts its rings at a height equal to its
        // larger minimum radius.
        if (y == 0) {
            startRadius = 0;
        } else {
            startRadius = Math.max(minRadius, radius);
        }
        for (curHeight = (int)startRadius;
             curHeight < height;
             curHeight += Circular.vstep) {
            r = Math.max(radius - Math.sqrt(curHeight/radiusChange),
                         minRadius);
            // Height 0 maps to the bottom texture row, frameHeight - 1.
            texHeight = frameHeight - 1 - (curHeight*frameHeight/height);
            putPixels(texHeight, curHeight, height, r, r*stepAngle,
                      sxa, cxa, sya, cya,
                      srcOffset, texWidth, frameWidth, frameHeight,
                      palette, srcPix, width, height_, zbuffer, pix,
                      centerx, centery, sta, cta, stp, ctp, filter,
                      saveB, boundsPixels);
        }
        // The cap spans twice the last side radius, in vstep increments.
        int halfBottom = (int)(r*2);
        for (i = 0; i < halfBottom; i+=Circular.vstep) {
            // rb is r at i = 0 and falls linearly toward 0.
            double rb = r*(halfBottom - i)/halfBottom;
            putPixels(0, height + (int)i, height, rb, rb*stepAngle,
                      sxa, cxa, sya, cya,
                      srcOffset, texWidth, frameWidth, frameHeight,
                      palette, srcPix, width, height_, zbuffer, pix,
                      centerx, centery, sta, cta, stp, ctp, filter,
                      saveB, boundsPixels);
        }
    }

    private static final double MIN_RADIUS = 3;
}
