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
                           double radius, double theta, double phai)
    {
        super(x, y, z);

        this.height = height;
        this.radius = radius;
        this.theta = theta;
        this.phai = phai;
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
     * Draws one ring of radius rad at height yp, using texture row h; the circumference is
     * used to choose how many table points to use.
     */
    protected void putPixels (int h, int yp, int height, double rad,
                              double circumference, double sxa, double cxa,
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
            (circumference > Circular.NUM_POINTS) ? 1 :
            Math.min((int)(Circular.NUM_POINTS/circumference), Circular.NUM_POINTS);
        segments = Circular.NUM_POINTS/step;
        // if this circumference is bigger than what we can handle with our
        // table of pre-computed points, we need to draw
        // skipping points, this will leave holes. To avoid this, we simply
        // draw every point twice.
        int xStep = (circumference > Circular.NUM_POINTS) ? 1 : 0;

        for (int i = 0; i < segments; i++) {
            
            // calculate x, y ,z coordinates
            double tmpX = rad*Circular.RX[i*step];
            double tmpY = yp;
            double tmpZ = rad*Circular.RZ[i*step];

            // this part is hard if you don't have 2D rotation memorized:
            // rephrase the 3D rotation to a sequence of repeated
            // 2D rotations.
                    
            // tilt by phai
            double phaiY = tmpY*ctp - tmpZ*stp;
            double zMid = tmpY*stp + tmpZ*ctp;

            // turn by theta
            double thetaX = zMid*sta + tmpX*cta;
            double thetaZ = zMid*cta - tmpX*sta;
                    
            double rotX = (thetaZ + zz)*sxa + (thetaX + xx)*cxa;
            double rotY = (thetaZ + zz)*cxa - (thetaX + xx)*sxa;
                    
            double rotZ = (phaiY + yy)*cya - rotY*sya;
            double zFlat = (phaiY + yy)*sya + rotY*cya;

            // Points below the ground plane are dropped after the full position is known.
            if (phaiY + yy < 0) {
                // skip points below y = 0
                continue;
            }
                    
            int X = (int)rotX;
            int Y = (int)rotZ;
            int pixX = centerx + X;
            int pixY = centery - Y;
            // draw the pixel if it lies on screen
            if (pixX >= 0 && width > pixX && pixY >= 0 && height_ > pixY) {
                int pos = pixY*width + pixX;
                // The comparison uses the double depth while the stored depth is narrowed to
                // short.
                if (zbuffer[pos] < zFlat) {
                    zbuffer[pos] = (short)zFlat;
                    // The ring's angle position maps linearly onto frame columns.
                    int px1 = i*step*frameWidth/Circular.NUM_POINTS;
                    int pixVal = palette[srcPix[h*texWidth+px1+srcOffset]&0xFF];
                    if (filter != null) {
                        filter.plot(pixVal, pix, pos, X, Y, zbuffer[pos],
                                    px1, h, yp, height);
                    } else {
                        pix[pos] = pixVal;
                    }
                    if (boundsPixels != null) {
                        boundsPixels[pos] = saveB;
                    }
                    if (xStep == 1 && pixX < width - 1) {
                        // Neighbour pixels are written without a depth test, 2 units behind, to
                        // fill gaps between ring points; the bounds checks keep pos+1 and pos+width
                        // inside the buffer.
                        zbuffer[pos+1] = (short)(zbuffer[pos] - maxVar);
                        pix[pos+1] = pix[pos];
                        if (boundsPixels != null) {
                            boundsPixels[pos+1] = boundsPixels[pos];
                        }
                    }
                    if (pixY < height_ - 1) {
                        int below = pos + width;
                        zbuffer[below] = (short)(zbuffer[pos] - maxVar);
                        pix[below] = pix[pos];
                        if (boundsPixels != null) {
                            boundsPixels[below] = boundsPixels[pos];
                        }
                        if (xStep == 1 && pixX < width - 1) {
                            zbuffer[below+1] = (short)(zbuffer[pos] - maxVar);
                            pix[below+1] = pix[pos];
                            if (boundsPixels != null) {
                                boundsPixels[below+1] = boundsPixels[pos];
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
