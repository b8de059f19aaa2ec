/*
 * Draws an upright texture frame into a ZBuffer as a sprite whose depth changes from row to row.
 * Both resolvePixels overloads shift a copy of the anchor by origin, scale it, project it to the
 * screen, and then copy texture rows using nearest-texel sampling. A pixel is written only where
 * its depth beats the stored depth and its palette colour has nonzero alpha. The first overload
 * rotates by both view angles and can send pixels through a Filter and tag a bounds buffer. The
 * second picks an animation frame, can mirror it, and uses only yAngle for depth. setTexture must
 * be called before drawing, because both overloads read texture accessors immediately.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

public class BillBoard extends DepthImage
{
    /**
     * offsetX and offsetY are pixel shifts from the projected anchor to the image's top-left
     * corner, and they are multiplied by scale at draw time.
     */
    public BillBoard (double x, double y, double z, int offsetX, int offsetY)
    {
        super(x, y, z);

        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setTexture (Texture t)
    {
        texture = t;
    }

    public void resolvePixels (double xAngle, double yAngle,
            int centerx, int centery, double scale, Point3D origin,
            ZBuffer zbuf, BoundsInfo bounds, int[] boundsPixels, Filter filter)
    {
        // Works on local copies, so the stored anchor is not changed by the origin shift or by
        // scaling.
        double x = this.x, y = this.y, z = this.z;
        if (origin != null) {
            x += origin.x;
            y += origin.y;
            z += origin.z;
        }

        x *= scale;
        y *= scale;
        z *= scale;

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
        
        // Turns about the vertical axis by xAngle, which mixes x and z, and then tilts by yAngle,
        // which mixes y and the turned z. For example, xAngle = 0 leaves tmp_x = x and tmp_z = z,
        // and tmp_yz becomes the depth used in the z test.
        double tmp_x = x*cxa + z*sxa;
        double tmp_z = x*(-sxa) + z*cxa;
        double tmp_y = y*cya - tmp_z*sya;
        double tmp_yz = y*sya + tmp_z*cya;

        x = tmp_x;
        y = tmp_y;
        z = tmp_yz;

        int px = (int)x, py = (int)y;

        // Screen y grows downward, so the projected y is subtracted. For example, centery 200, py
        // 50, scale 2 and offsetY -20 give pixY = 200 - 50 - 40 = 110.
        int pixX = centerx + px + (int)(scale*offsetX),
            pixY = centery - py + (int)(scale*offsetY);
        
        // Each destination pixel samples source column dx/scale and row dy/scale, so at scale 2
        // every texel fills a 2x2 block.
        int scaleWidth = (int)(scale*frameWidth),
            scaleHeight = (int)(scale*frameHeight);

        int i, pixVal;

        // see if there are bounds info and, if so, calculate the pixel
        // value to use for it.
        int boundsPix = 0;
        if (bounds != null) {
            boundsPix = bounds.getPixel();
        }

        // pixY advances in the loop header, so the continue for an off-screen row still moves to
        // the next row.
        for (int dy = 0; dy < scaleHeight; dy++, pixY++) {
            if ((pixY + frameHeight < 0) || (pixY >= height)) {
                // skip rows that lie off screen
                continue;
            }

            // i can be negative when pixX lies left of the screen; the i >= 0 test below keeps
            // such pixels out of the buffers.
            i = width*pixY + pixX;
            // Start of the source row for this destination row; rows are texWidth apart, not
            // frameWidth apart.
            int px1 = srcOffset + texWidth*(int)(dy/scale);
            // Every pixel in the row shares one depth. The bottom row gets the projected depth,
            // and the rows above it are shifted by sin(yAngle).
            int dz = calcDz(tmp_yz, scaleHeight, dy, sya, cya);
            for (int dx = 0; dx < scaleWidth; dx++) {
                if (pixX + dx >= width) {
                    // bail out early if we know we're off the right
                    // side of the screen
                    break;
                }
                // do we have a candidate for plotting?
                if (pixX + dx >= 0 && i >= 0 && zbuffer[i] < dz) {
                    // The byte is masked with 0xFF so that values above 127 index the palette as
                    // 128 to 255 rather than as negative numbers.
                    pixVal = palette[srcPix[px1+(int)(dx/scale)]&0xFF];
                    // if the pixel is not transparent, plot it!
                    if ((pixVal & 0xFF000000) != 0) {
                        // Depth is stored only for opaque pixels, so transparent parts of the
                        // sprite never hide what lies behind them.
                        zbuffer[i] = (short)dz;
                        if (filter != null) {
                            // The filter receives the colour, target array and index, the anchor's
                            // screen-space coordinates, the depth and the texel offsets, and it
                            // does the write itself.
                            filter.plot(pixVal, pix, i, px, py, dz,
                                    dx, dy, 0, 0);
                        } else {
                            pix[i] = pixVal;
                        }
                        if (boundsPixels != null && bounds != null) {
                            boundsPixels[i] = boundsPix;
                        }
                    }
                }
                // i advances for every dx, including skipped pixels, so it stays aligned with pixX
                // + dx.
                i++;
            }
        }
    }

    /**
     * Returns projectedZ plus (pixHeight-1-dy)*sa, truncated. For example, projectedZ 100,
     * pixHeight 10 and sa 0.5 give 104 at dy 0 and 100 at dy 9.
     */
    protected int calcDz (double projectedZ, int pixHeight, int dy,
            double sa, double ca)
    {
        return (int)(projectedZ + (pixHeight-1-dy)*sa);
    }

    /**
     * Draws the given frame of the texture, mirrored horizontally when
     * flip is set.
     */
    public void resolvePixels(double xAngle, double yAngle, int centerx,
        int centery, double scale, Point3D origin, ZBuffer zbuf, boolean flip,
        int frame)
    {
        // The frame is set first, so the texture accessors below are read after the change.
        texture.setFrame(frame);

        double x = this.x, y = this.y, z = this.z;
        if (origin != null) {
            x += origin.x;
            y += origin.y;
            z += origin.z;
        }

        x *= scale;
        y *= scale;
        z *= scale;
            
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
        
        // This overload applies no view rotation; the scaled position is placed on screen
        // directly.
        int px = (int)x, py = (int)y;

        int pixX = centerx + px + (int)(scale*offsetX),
            pixY = centery - py + (int)(scale*offsetY);
        
        double sy = Math.sin(yAngle), cy = Math.cos(yAngle);
        
        int scaleWidth = (int)(scale*frameWidth),
            scaleHeight = (int)(scale*frameHeight);
        
        int i, pixVal;
        // pixY is advanced at the end of the body, so the checks below leave the loop instead of
        // skipping a row.
        for (int dy = 0; dy < scaleHeight; dy++) {
            if (pixY + scaleHeight < 0) {
                // bail early if the rest of the billboard is off screen
                break;
            }
            if (pixY >= height) {
                // bail out early once we get off the bottom of the screen
                return;
            }
            i = width*pixY + pixX;
            int px1 = srcOffset;
            
            if (flip) {
                // When flipping, px1 points at the row's last frame column and srcX is negated.
                // With frameWidth 32 and scale 1, dx 0 reads column 31 and dx 31 reads column 0.
                px1 += (texWidth*(int)(dy/scale) + frameWidth-1);
            } else {
                px1 += (texWidth*(int)(dy/scale));
            }
            // Depth comes from the scaled, unrotated z and only the yAngle sine.
            int dz = calcDz(z, scaleHeight, dy, sy, cy);
            for (int dx = 0; dx < scaleWidth; dx++) {
                if (pixX + dx >= width) {
                    // bail out early if we're off the right part of the screen
                    break;
                }
                // do we have a candidate for plotting?
                if (pixX + dx >= 0 && i >= 0 && zbuffer[i] < dz) {
                    int srcX = (int)(dx/scale);
                    if (flip) {
                        srcX = -srcX;
                    }
                    pixVal = palette[srcPix[px1+srcX]&0xFF];
                    
                    // if the pixel is not transparent, plot it!
                    if ((pixVal & 0xFF000000) != 0) {
                        zbuffer[i] = (short)dz;
                        pix[i] = pixVal;
                    }
                }
                i++;
            }
            pixY++;
        }
    }

    /**
     * Moves only the anchor; the texture and the offsets stay as they are.
     */
    public void setLocation(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    protected Texture texture;
    protected int offsetX, offsetY;
}
