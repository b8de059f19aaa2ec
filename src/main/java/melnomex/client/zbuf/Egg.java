/*
 * Draws an egg-shaped solid into a Z buffer by sampling points on a stack of rings, textured and
 * tinted by how boiled it is. resolvePixels scales the position by fRatio and builds an elliptical
 * radius profile along the local axis. Each ring point is tilted by the egg's own angles phai and
 * theta, turned by the view angles anglex and anglez, and projected without perspective around the
 * screen point (u, v). A visible point passes a depth test, is written through an optional Filter,
 * and is copied into its right and lower neighbours to close gaps. The texture must be set before
 * resolvePixels runs, because its frame data is read on every call.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

public final class Egg extends Circular
{

    private double height;
    private double radius;
    /**
     * Boil level: 50 leaves the texture colours unchanged, lower values reduce green and higher
     * values reduce red, by up to 45 at 0 or at 100.
     */
    private int boiled;
    /**
     * Tilt about the local x axis, passed straight to Math.sin and Math.cos; theta then turns the
     * result about the local vertical axis.
     */
    private double phai;
    private double theta;
    private Texture texture;

    /**
     * Egg constructor.
     */
    public Egg (double x, double y, double z, double height, double radius, int boiled, double theta,
                double phai)
    {
        super (x, y, z);

        this.height = height;
        this.radius = radius;
        this.boiled = boiled;
        this.theta = theta;
        this.phai = phai;
    }

    /**
     * Texture setter.
     */
    public void setTexture (Texture texture)
    {
        this.texture = texture;
    }

    /**
     * Resolve pixels of this egg into the Z buffer.
     */
    public void resolvePixels (final double anglex, final double anglez,
                               final int u, final int v,
                               final double fRatio,
                               final Point3D offset, final ZBuffer zbuf,
                               final BoundsInfo info, final int[] infoPix,
                               final Filter filter)
    {
        double x_obj = x;
        double y_obj = y;
        double z_obj = z;

        if (offset != null)
        {
            x_obj += offset.x;
            y_obj += offset.y;
            z_obj += offset.z;
        }

        x_obj *= fRatio;
        y_obj *= fRatio;
        z_obj *= fRatio;

        final double heightScaled = height * fRatio;
        final double radiusScaled = radius * fRatio;
        final double circumference = 2.0 * Math.PI * radiusScaled * fRatio;
        // uRatio makes the radius profile an ellipse, radius = uRatio * sqrt(t * (height - t)),
        // which peaks at t = height / 2 with exactly radiusScaled; height 100 and radius 20 give
        // uRatio 0.4 and 0.4 * sqrt(50 * 50) = 20.
        final double uRatio = 2.0 * radiusScaled / heightScaled;
        final double thetasin = Math.sin(theta);
        final double thetacos = Math.cos(theta);
        final double phaisin = Math.sin(phai);
        final double phaicos = Math.cos(phai);
        final double anglexsin = Math.sin(anglex);
        final double anglexcos = Math.cos(anglex);
        final double anglezsin = Math.sin(anglez);
        final double anglezcos = Math.cos(anglez);
        final int offs = texture.offset();
        final int width = texture.width();
        final int textureHeight = texture.frameHeight();
        final int textureWidth = texture.frameWidth();
        final int[] palette = texture.palette();
        final byte[] pixels = texture.pixels();
        final int zbufWidth = zbuf.width();
        final int zbufHeight = zbuf.height();
        final short[] zdata = zbuf.zbuf();
        final int[] pixData = zbuf.pixels();
        int rChange;
        int gChange;
        // Shift the red or green channel according to how boiled the egg is
        if (boiled < 50)
        {
            // boiled 0 gives a ratio of 1.0 and a green shift of -45; boiled 25 gives 0.5 and
            // -22.5, which truncates to -22.
            final double boilRatio = (50 - boiled) * 2 / 100.0;
            rChange = 0;
            gChange = (int)(-45.0 * boilRatio);
        }
        else if (boiled == 50)
        {
            rChange = gChange = 0;
        }
        else
        {
            // boiled 100 gives a ratio of 1.0 and a red shift of -45; boiled 75 gives (100 - 50) /
            // 100 = 0.5 and a red shift of -22.
            final double boilRatio = (100 - (100 - boiled) * 2) / 100.0;
            rChange = (int)(-45.0 * boilRatio);
            gChange = 0;
        }

        // Info value copied into infoPix for each pixel written; it is stored only when both info
        // and infoPix are non-null.
        int infoComp = 0;

        if (info != null)
            infoComp = info.getPixel();

        final int intHeightScaled = (int)heightScaled;
        final double doubleCircumference = 2.0 * circumference;
        final double arclength = NUM_POINTS * radiusScaled;
        double ringRadius = 0.0;

        // Rows advance by vstep along the egg's own axis; i is the local height before any tilt.
        for (int i = 0; i < heightScaled; i += vstep)
        {
            // n is taken at the top of the step (i + vstep). Once that passes the height, n is
            // fixed at 1, so the closing row has radius uRatio and never takes the square root of
            // a negative number.
            final double n = (i + vstep <= heightScaled)? (i + vstep) * (heightScaled - (i + vstep)): 1.0;
            // rateStep is this row's radius. A ring wider than one pixel gets a column step that
            // shrinks as the ring grows, so wide rings sample more of the NUM_POINTS directions;
            // the step never drops below 1.
            final double rateStep = uRatio * Math.sqrt (n);
            //minimum value of hstep is 1.
            final int hStep = (rateStep <= 1.0)?
                hstep: Math.max (hstep * (int)(arclength / (doubleCircumference * rateStep)), 1);
            // Texture row, flipped so the bottom of the egg (i = 0) reads the last row of the
            // frame; u2Shift adds the frame offset so a column can be added to it directly.
            final int u2 = textureHeight - 1 - (int)((i * textureHeight) / heightScaled);
            final int u2Shift = u2 * width + offs;
            // With maxJ = NUM_POINTS / hStep, j * hStep stays below NUM_POINTS; the floor of 1
            // still draws one point when the step is coarser than the table.
            final int maxJ = Math.max (NUM_POINTS / hStep, 1);

            // Draw rings from the previous row's radius down towards this row's radius
            do
            {
                for (int j = 0; j < maxJ; j++)
                {
                    double ax, ay, az, tlx, tly, tlz;
                    int ix, iy, iz;

                    // ringRadius starts at 0, so the first row is a single
                    // point on the axis.
                    ax = ringRadius * RX[j * hStep];
                    az = ringRadius * RZ[j * hStep];

                    // Rotate around the x-axis by phai, then around the y-axis by theta
                    tly = i * phaicos - az * phaisin;
                    tlz = i * phaisin + az * phaicos;

                    ay = tly;
                    az = tlz * thetacos - ax * thetasin;
                    ax = tlz * thetasin + ax * thetacos;

                    // Points whose world y is below zero are skipped, which clips the egg at the
                    // ground plane.
                    if (ay + y_obj < 0)
                        continue;

                    // View transform: turn by anglex about the vertical axis, then by anglez about
                    // the horizontal screen axis; tlz becomes the depth, and a larger value counts
                    // as nearer in the test below.
                    tlx = anglexcos * (ax + x_obj) + anglexsin * (az + z_obj);
                    tlz = anglexcos * (az + z_obj) - anglexsin * (ax + x_obj);
                    tly = anglezcos * (ay + y_obj) - anglezsin * tlz;
                    tlz = anglezsin * (ay + y_obj) + anglezcos * tlz;

                    // Truncation goes toward zero, and screen y is flipped around v.
                    ix = (int)tlx; iy = (int)tly; iz = (int)tlz;
                    tlx = u + ix;
                    tly = v - iy;
                    if (tlx >= 0 && zbufWidth > tlx && tly >= 0 && zbufHeight > tly)
                    {
                        int zbufLoc = (int)tly * zbufWidth + (int)tlx;

                        // The larger depth wins; the stored depth is a short, so a value outside
                        // the short range wraps when cast.
                        if (zdata[zbufLoc] < tlz)
                        {
                            final int u3;
                            int rgb;
                            final short z;

                            // Texture column taken from the sample's angle: sample j * hStep out
                            // of NUM_POINTS maps proportionally across the frame width.
                            u3 = j * hStep * textureWidth / NUM_POINTS;
                            rgb = palette[pixels[u2Shift + u3] & 0xff];

                            int r = (0x00FF0000 & rgb) >> 16;
                            int g = (0x0000FF00 & rgb) >> 8;
                            int b = (0x000000FF & rgb);

                            // Each shift is clamped to 0..255 so it cannot spill into the next
                            // channel; blue is never changed.
                            r += rChange;
                            if (r < 0)
                                r = 0;
                            else if (r > 0x000000FF)
                                r = 0x000000FF;
                            g += gChange;
                            if (g < 0)
                                g = 0;
                            else if (g > 0x000000FF)
                                g = 0x000000FF;

                            rgb = (r << 16) | (g << 8) | b;

                            z = (short)tlz;

                            zdata[zbufLoc] = z;

                            // Apply the filter to the pixel, if any
                            if (filter != null)
                                filter.plot (0xFF000000 | rgb, pixData, zbufLoc, ix, iy, iz, u3, u2, i, intHeightScaled);
                            else pixData[zbufLoc] = 0xFF000000 | rgb;

                            if (infoPix != null && info != null)
                                infoPix[zbufLoc] = infoComp;

                            // Gap filling: the point is also copied to its right and lower
                            // neighbours at a depth 2 farther back, so a real sample there still
                            // wins. Each neighbour is written only if it lies inside the buffer
                            // and holds a smaller depth.
                            final short doubleZ = (short)(z - 2);

                            if ((int)tlx < zbufWidth - 1 && zdata[zbufLoc + 1] < doubleZ)
                            {
                                zdata[zbufLoc + 1] = doubleZ;
                                pixData[zbufLoc + 1] = pixData[zbufLoc];

                                if (infoPix != null && info != null)
                                    infoPix[zbufLoc + 1] = infoComp;
                            }

                            if ((int)tly < zbufHeight - 1 && zdata[zbufLoc + zbufWidth] < doubleZ)
                            {
                                zdata[zbufLoc + zbufWidth] = doubleZ;
                                pixData[zbufLoc + zbufWidth] = pixData[zbufLoc];

                                if (infoPix != null && info != null)
                                    infoPix[zbufLoc + zbufWidth] = infoComp;
                            }
                        }
                    }
                }
                // Steps inward one pixel at a time from the previous row's radius and stops once
                // the next ring would fall below this row's radius; the do-while always draws at
                // least one ring.
                ringRadius -= 1.0;
            } while (ringRadius - rateStep >= 0.0);
            // The next row starts filling from this row's radius.
            ringRadius = rateStep;
        }
    }
}
