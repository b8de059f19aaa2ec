package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

/**
 * Cylinder drawn as stacked rings of points, with a flat disc at one end and a rounded cap at the
 * other, oriented by theta and phai.
 */
public class CappedCylinder extends Circular
{
    public CappedCylinder (double x, double y, double z, int height,
                           double radius, double minX, double minZ)
    {
        super(x, y, z);

        this.height = height;
        this.radius = radius;
        theta = minX;
        phai = minZ;
    }

    public void setTexture (Texture t)
    {
        texture = t;
    }

    public void resolvePixels (double xAngle, double yAngle,
                               int centerx, int centery, double scale,
                               Point3D origin, ZBuffer zbuf,
                               BoundsInfo bounds, int[] boundsPixels, Filter filter)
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
        // Side circumference in scaled pixels; it decides how many table points each ring uses.
        double stepAngle = radius*2*Math.PI;

        double sta = Math.sin(theta);
        double cta = Math.cos(theta);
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

        int i;
        
        int saveB = 0;
        if (bounds != null) {
            saveB = bounds.getPixel();
        } else {
            // Dropping the buffer lets putPixels test only boundsPixels for null.
            boundsPixels = null;
        }
            
        // top circle
        	for (i = 0; i < radius; i++) {
                // do the flat endcaps, easy, no need to worry about
                // dividing up a spherical cap
                putPixels(frameHeight-1, 0, height, i, 2*i*Math.PI,
                          sxa, cxa, sya, cya,
                          srcOffset, texWidth, frameWidth, frameHeight,
                          palette, srcPix, width, height_, zbuffer, pix,
                          centerx, centery, sta, cta, stp, ctp, filter,
                          saveB, boundsPixels);
            }
        // for the side of the cylinder
        double r, curHeight;
        int texHeight;
        for (curHeight = 0; curHeight < height; curHeight += Circular.vstep) {
            r = radius;
            // Example: frameHeight 64 and height 128 give texture row 63 at curHeight 0 and row 31
            // at curHeight 64.
            texHeight = frameHeight - 1 - (int)(curHeight*frameHeight/height);
            putPixels(texHeight, (int)curHeight, height, r, stepAngle,
                      sxa, cxa, sya, cya,
                      srcOffset, texWidth, frameWidth, frameHeight,
                      palette, srcPix, width, height_, zbuffer, pix,
                      centerx, centery, sta, cta, stp, ctp, filter,
                      saveB, boundsPixels);
        }
        // done with the cylindrical part, move on to the part
        // that's really a spherical cap
        r = radius;
        curHeight = height;
        int h;
        // r runs down from radius to 0, so len = sqrt(2*r*radius - r*r) goes from radius down to 0
        // as the cap closes.
        while (r >= 0) {
            h = (int)curHeight;
            double len = Math.sqrt(2*r*radius - r*r);
            double cin = len*2*Math.PI;
            putPixels(0, h, height, len, cin,
                      sxa, cxa, sya, cya,
                      srcOffset, texWidth, frameWidth, frameHeight,
                      palette, srcPix, width, height_, zbuffer, pix,
                      centerx, centery, sta, cta, stp, ctp, filter,
                      saveB, boundsPixels);
            r = r - 1;
            curHeight += vstep;
        }
    }

    /**
     * Draws one ring of radius rad at height yp, using texture row h; rad2 is the circumference
     * used to choose how many table points to use.
     */
    protected void putPixels (int h, int yp, int height, double rad,
                              double rad2, double sxa, double cxa,
                              double sya, double cya, int srcOffset,
                              int texWidth, int frameWidth, int frameHeight,
                              int[] palette, byte[] srcPix, int width, int height_,
                              short[] zbuffer, int[] pix, int centerx,
                              int centery, double sta, double cta, double stp,
                              double ctp, Filter filter,
                              int saveB, int[] boundsPixels)
    {
        int step;
        int segments;
        double maxVar;

        maxVar = 2;
        // find the best step to use to both save on processing time
        // and to keep the entire object looking accurate at all zoom
        // levels
        step =
            (rad2 > Circular.NUM_POINTS) ? 1 :
            Math.min((int)(Circular.NUM_POINTS/rad2), Circular.NUM_POINTS);
        segments = Circular.NUM_POINTS/step;
        // if this circumference is bigger than what we can handle with our
        // table of pre-computed points, we need to draw
        // skipping points, this will leave holes. To avoid this, we simply
        // draw every point twice.
        int xStep = (rad2 > Circular.NUM_POINTS) ? 1 : 0;

        for (int i = 0; i < segments; i++) {
            
            // calculate x, y ,z coordinates
            double tmpX = rad*Circular.RX[i*step];
            double tmpY = yp;
            double tmpZ = rad*Circular.RZ[i*step];

            // this part is hard if you don't have 2D rotation memorized:
            // rephrase the 3D rotation to a sequence of repeated
            // 2D rotations.
                    
            // minZ
            double minZ = tmpY*ctp - tmpZ*stp;
            double zMid = tmpY*stp + tmpZ*ctp;

            // minX
            double minX = zMid*sta + tmpX*cta;
            double minZ2 = zMid*cta - tmpX*sta;
                    
            double rotX = (minZ2 + zz)*sxa + (minX + xx)*cxa;
            double rotY = (minZ2 + zz)*cxa - (minX + xx)*sxa;
                    
            double rotZ = (minZ + yy)*cya - rotY*sya;
            double zFlat = (minZ + yy)*sya + rotY*cya;

            // Points below the ground plane are dropped after the full position is known.
            if (minZ + yy < 0) {
                // skip points below y = 0
                continue;
            }
                    
            int X = (int)rotX;
            int Y = (int)rotZ;
            int pixX = centerx + X;
            int pixY = centery - Y;
            // draw the pixel if it lies on screen
            if (pixX >= 0 && width > pixX && pixY >= 0 && height_ > pixY) {
                int i2 = pixY*width + pixX;
                // The comparison uses the double depth while the stored depth is narrowed to
                // short.
                if (zbuffer[i2] < zFlat) {
                    zbuffer[i2] = (short)zFlat;
                    // The ring's angle position maps linearly onto frame columns.
                    int px1 = i*step*frameWidth/Circular.NUM_POINTS;
                    int pixVal = palette[srcPix[h*texWidth+px1+srcOffset]&0xFF];
                    if (filter != null) {
                        filter.plot(pixVal, pix, i2, X, Y, zbuffer[i2],
                                    px1, h, yp, height);
                    } else {
                        pix[i2] = pixVal;
                    }
                    if (boundsPixels != null) {
                        boundsPixels[i2] = saveB;
                    }
                    if (xStep == 1 && pixX < width - 1) {
                        // Neighbour pixels are written without a depth test, 2 units behind, to
                        // fill gaps between ring points; the bounds checks keep i2+1 and i2+width
                        // inside the buffer.
                        zbuffer[i2+1] = (short)(zbuffer[i2] - maxVar);
                        pix[i2+1] = pix[i2];
                        if (boundsPixels != null) {
                            boundsPixels[i2+1] = boundsPixels[i2];
                        }
                    }
                    if (pixY < height_ - 1) {
                        int delta = i2 + width;
                        zbuffer[delta] = (short)(zbuffer[i2] - maxVar);
                        pix[delta] = pix[i2];
                        if (boundsPixels != null) {
                            boundsPixels[delta] = boundsPixels[i2];
                        }
                        if (xStep == 1 && pixX < width - 1) {
                            zbuffer[delta+1] = (short)(zbuffer[i2] - maxVar);
                            pix[delta+1] = pix[i2];
                            if (boundsPixels != null) {
                                boundsPixels[delta+1] = boundsPixels[i2];
                            }
                        }
                    }
                }
            }
        }
    }

    protected int height;
    protected double radius;
    protected double theta;
    protected double phai;
    protected Texture texture;
    protected double xx, yy, zz;
}
