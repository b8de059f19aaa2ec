/*
 * Draws a glass fishbowl, optionally with holes, filled with water, into the shared transparent
 * buffers of Pixels; the given ZBuffer only supplies the buffer size. The bowl is a stack of rings
 * whose radius follows two quadratic Newton polynomials, built by makeTable and evaluated by
 * interpolate: one for the body and one for the narrowing tip. Each ring point is projected like
 * the other solids and depth-tested against the transparent Z buffer. It is then coloured as glass
 * edge, highlight, crack, water surface or water and written through an optional Filter. Outline
 * and ownership flags are kept in infoPix beside the info value, and the edge and write decisions
 * read those flags back.
 */
package melnomex.client.zbuf;

import melnomex.client.movie.Pixels;
import melnomex.client.util.ColorFilter;
import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

import java.awt.Color;

public class Fishbowl extends Circular
{

    /**
     * Colour of the water-surface row, made from water by ColorFilter.darkerRGBFromRGB with 5.
     */
    private int surfaceColor;
    private int water;
    private double height;
    private double radius;
    /**
     * Height of the narrowing top section, counted within height; the body takes the rest.
     */
    private double tip;
    /**
     * Fraction of the height at which the water surface row lies; height 100 and depth 0.6 put it
     * at row 60.
     */
    private double depth;
    /**
     * When set, transparent texels cut holes into the glass and the texels around them are drawn
     * as cracks.
     */
    private boolean hole;
    private Texture texture;

    /**
     * Opaque ARGB colours; COLOR_GLASS_1 is used for edge glass on the near side and COLOR_GLASS_0
     * for edge glass on the far side.
     */
    private final static int COLOR_GLASS_0 = 0xFFD5FFFF;
    private final static int COLOR_GLASS_1 = 0xFFEFEFEF;
    private final static int COLOR_HIGHLIGHT = 0xFFFFFFFF;
    private final static int COLOR_CRACK = 0xFF404040;
    private final static int COLOR_WATER = 0xFF00C8FF;

    /**
     * Hue, saturation and brightness of the base water colour; only the hue changes from bowl to
     * bowl.
     */
    private static final float[] WATER_HSB = Color.RGBtoHSB (0x00, 0xC8, 0xFF, null);

    /**
     * Number of pixels for edge.
     */
    private final static int EDGE_WIDTH = 2;

    /**
     * Fishbowl constructor.
     */
    public Fishbowl (double x, double y, double z,
                     double height, double radius, double tip, double depth, boolean hole,
                     double darkness)
    {
        super (x, y, z);

        this.height = height;
        this.radius = radius;
        this.tip = tip;
        this.depth = depth;
        this.hole = hole;

        // darkness blends the hue linearly: 1.0 keeps the base water hue, 0.0 moves it all the way
        // to hue 0.9. Saturation and brightness stay unchanged.
        water = Color.getHSBColor ((float)(WATER_HSB[0] + (0.9 - WATER_HSB[0]) * (1.0 - darkness)),
                                   WATER_HSB[1], WATER_HSB[2]).getRGB();
        surfaceColor = ColorFilter.darkerRGBFromRGB (water, 5);
    }

    /**
     * Texture setter.
     */
    public void setTexture (Texture texture)
    {
        this.texture = texture;
    }

    /**
     * Resolve pixels of this fishbowl into the shared transparent buffers.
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
        final double tipScaled = tip * fRatio;
        final int depthLvl = (int)(heightScaled * depth);
        // Truncated after scaling, so any fRatio below 0.5 gives a width of 0.
        final int edgeWidthScaled = (int)(EDGE_WIDTH * fRatio);
        final double anglexsin = Math.sin(anglex);
        final double anglexcos = Math.cos(anglex);
        final double anglezsin = Math.sin(anglez);
        final double anglezcos = Math.cos(anglez);
        final int offs = texture.offset();
        final int width = texture.width();
        final int textureWidth = texture.frameWidth();
        final int textureHeight = texture.frameHeight();
        final int[] palette = texture.palette();
        final byte[] pixels = texture.pixels();
        // Column shift of the highlight pattern; 4.18879... is 240 degrees in radians
        final int gap = (int)(textureWidth * (anglex + 4.1887902047863905) / (2 * Math.PI));
        final int zbufWidth = zbuf.width();
        final int zbufHeight = zbuf.height();
        final double radianFull = 2.0 * Math.PI;
        final int intHeightScaled = (int)heightScaled;

        int infoComp = 0;

        if (info != null)
            infoComp = info.getPixel();

        // Flag bit added to each info value this bowl writes; the write test further down reads it
        // back to recognise pixels already written by a bowl.
        infoComp = infoComp | 0x00800000;
        // Only the low 16 bits of the ID are used, matching the 0xFFFF mask in the edge tests.
        final int infoId = (info != null)? 0x0000FFFF & info.getID(): 0;

        // Newton interpolation tables for the radius along the height:
        // the body widens and narrows again, the tip closes towards the top
        final double edgeSize = radiusScaled * 2.0 / 3.0;
        final int bodyHeight = (int)(heightScaled - tipScaled);
        final double[] bodySizes = {edgeSize, radiusScaled, edgeSize};
        // bodyHeight is an int, so bodyHeight / 3 is integer division: a body of 100 rows peaks at
        // row 33.
        final double[] bodyHeights = {0.0, bodyHeight / 3, bodyHeight};
        // makeTable overwrites its second argument; the size arrays are built anew on every call,
        // so this has no effect outside the method.
        final double[] bodyTable = makeTable (bodyHeights, bodySizes);
        final double[] tipSizes = {edgeSize, edgeSize / 4.0, 0.0};
        final double[] tipHeights = {bodyHeight, bodyHeight + tipScaled / 2.0, heightScaled};
        final double[] tipTable = makeTable (tipHeights, tipSizes);

        // Depth and colour go only to these shared transparent buffers; the opaque ZBuffer passed
        // in is never written here.
        final short[] _zbuf2 = Pixels.instance().transZBuffer();
        final int[] _pix2 = Pixels.instance().transPixels();

        for (int i = 0; i < heightScaled; i++)
        {
            // Rows below bodyHeight follow the body curve and the rest follow the tip curve; both
            // curves give edgeSize at bodyHeight, and the tip reaches 0 at the full height.
            final double lsize = (i < bodyHeight)?
                interpolate (i, bodyHeights, bodyTable): interpolate (i, tipHeights, tipTable);
            // About one sample per pixel of circumference: NUM_POINTS divided by the ring's
            // circumference, never less than 1.
            final int hStep = Math.max ((int)(NUM_POINTS / (lsize * radianFull)), 1);
            // Texture row, flipped so the bowl's row 0 reads the last row of the frame.
            final int u2 = textureHeight - 1 - (int)(i * textureHeight / heightScaled);

            // t1 is the radius one pixel in. With lsize 10, t1 is 9: rows above the surface draw
            // rings 9 and 10, rows below draw 6 through 10, and rows 0, 1 and the surface row draw
            // every ring from 0 to 10.
            final double t1 = Math.max (lsize - 1.0, 0.0);
            // Whole disc at the bottom and at the water surface,
            // a thicker shell below the surface and a thin one above it
            final double startLSize = i != depthLvl && i > 1? (i > depthLvl? t1:
              Math.max (t1 - 3.0, 0.0)): 0.0;
            final double endLSize = lsize;

            // Rings from the inner to the outer radius
            for (double lsizeIt = startLSize; lsizeIt <= endLSize; lsizeIt += 1.0)
            {
                // Rows 0 and 1, and rings at radius t1 or more, count as glass edge; every other
                // ring is water, so above the surface only glass is drawn.
                final boolean outEdge = i <= 1 || lsizeIt >= t1;
                final int points = NUM_POINTS / hStep;

                for (int j = 0; j < points; j++)
                {
                    // dy does not depend on j, so a row below ground skips all of its samples.
                    final double dy = i + y_obj;

                    if (dy < 0.0)
                        continue;

                    final double dx = lsizeIt * RX[j * hStep];
                    final double dz = lsizeIt * RZ[j * hStep];
                    // Same view transform as the other solids, with no tilt of the bowl itself;
                    // z_pixLoc is the depth, and a larger value counts as nearer.
                    final double rx = (dz + z_obj) * anglexsin + (dx + x_obj) * anglexcos;
                    final double rz = (dz + z_obj) * anglexcos - (dx + x_obj) * anglexsin;
                    final double ry = dy * anglezcos - rz * anglezsin;
                    final double z_pixLoc = dy * anglezsin + rz * anglezcos;
                    final int ix = (int)rx;
                    final int iy = (int)ry;
                    final int x_pixLoc = u + ix;
                    final int y_pixLoc = v - iy;

                    if (x_pixLoc >= 0 && zbufWidth > x_pixLoc && y_pixLoc >= 0 && zbufHeight > y_pixLoc)
                    {
                        final int startLoc = y_pixLoc * zbufWidth + x_pixLoc;

                        // Depth test against the shared transparent buffer, not against the opaque
                        // one.
                        if (_zbuf2[startLoc] < z_pixLoc)
                        {
                            final int texu = j * hStep * textureWidth / NUM_POINTS;
                            final int texLoc = u2 * width + texu + offs;
                            final int texColor = palette[pixels[texLoc] & 0xFF];

                            // Transparent texels are holes in the glass
                            if (!hole || (texColor & 0xFF000000) != 0)
                            {
                                if (outEdge)
                                {
                                    // Mark the silhouette edge in the info pixels
                                    if (ix > 0)
                                    {
                                        // Right of the centre (ix > 0), the test looks
                                        // edgeWidthScaled pixels further right; if that pixel does
                                        // not carry this bowl's ID, this pixel gets the 0x00400000
                                        // flag.
                                        final int nextLoc = startLoc + edgeWidthScaled;

                                        if (x_pixLoc + edgeWidthScaled < zbufWidth && nextLoc < infoPix.length
                                            && (infoPix[nextLoc] & 0xFFFF) != infoId)
                                        {
                                            infoPix[startLoc] |= 0x00400000;

                                            if (i > depthLvl)
                                            {
                                                // Above the water, each flagged pixel of this bowl
                                                // within the edge width to the right toggles the
                                                // flag the same distance to the left; with width 2,
                                                // a flagged pixel at startLoc + 1 toggles startLoc -
                                                // 1.
                                                for (int k = 1; k < edgeWidthScaled; k++)
                                                {
                                                    final int loc = startLoc + k;

                                                    if ((infoPix[loc] & 0xFFFF) == infoId && (infoPix[loc] & 0x00400000) != 0)
                                                        infoPix[startLoc - (edgeWidthScaled - k)] ^= 0x00400000;
                                                }
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // Mirror of the right-hand case: look edgeWidthScaled
                                        // pixels to the left and toggle flags on the right.
                                        final int nextLoc = startLoc - edgeWidthScaled;

                                        if (x_pixLoc - edgeWidthScaled >= 0 && nextLoc >= 0
                                            && (infoPix[nextLoc] & 0xFFFF) != infoId)
                                        {
                                            infoPix[startLoc] |= 0x00400000;

                                            if (i > depthLvl)
                                            {
                                                for (int k = 1; k < edgeWidthScaled; k++)
                                                {
                                                    final int loc = startLoc - k;

                                                    if ((infoPix[loc] & 0xFFFF) == infoId && (infoPix[loc] & 0x00400000) != 0)
                                                        infoPix[startLoc + (edgeWidthScaled - k)] ^= 0x00400000;
                                                }
                                            }
                                        }
                                    }
                                }

                                final short z_temp = (short)z_pixLoc;

                                // The depth is claimed here even when the ownership test below
                                // skips the colour write.
                                _zbuf2[startLoc] = z_temp;

                                // Highlight lookup column, shifted by gap and wrapped to the frame
                                // width, so the highlight pattern turns with anglex.
                                final int j2 = (texu + gap) % textureWidth;
                                // An opaque pure blue texel marks the rim of a hole.
                                final boolean holeEdge = hole && texColor == 0xFF0000FF;
                                // Red texels of the shifted texture mark highlights
                                final boolean colorBorder =
                                    palette[pixels[u2 * width + j2 + offs] & 0xFF] == 0xFFFF0000 || holeEdge;
                                // A texel whose right, left or next-row neighbour is transparent
                                // borders a hole and becomes a crack; each neighbour is checked
                                // only when it lies inside the frame.
                                int color;

                                // Outline the holes cut into the glass
                                if (hole && ((texu + 1 < textureWidth
                                              && (palette[pixels[texLoc + 1] & 0xFF] & 0xFF000000) == 0)
                                             || (texu - 1 >= 0
                                                 && (palette[pixels[texLoc - 1] & 0xFF] & 0xFF000000) == 0)
                                             || (u2 + 1 < textureHeight
                                                 && (palette[pixels[texLoc + width] & 0xFF] & 0xFF000000) == 0)))
                                {
                                    color = COLOR_CRACK;
                                }
                                else
                                {
                                    // A point is on the near side when it is nearer than the
                                    // bowl's centre depth and not in the bottom two rows.
                                    final boolean nearSide = z_pixLoc > z_obj && i > 1;

                                    // Colour order: a hole rim on the near side is a crack; edge
                                    // rings are COLOR_HIGHLIGHT where highlighted, otherwise near
                                    // or far glass; inner rings take surfaceColor on the surface
                                    // row and water everywhere else.
                                    color = (holeEdge && nearSide)? COLOR_CRACK
                                        : outEdge? (colorBorder? COLOR_HIGHLIGHT: nearSide? COLOR_GLASS_1: COLOR_GLASS_0)
                                        : (i == depthLvl)? surfaceColor: water;
                                }

                                // Glass edges do not overwrite pixels already owned by a fishbowl
                                if (!outEdge || hole || colorBorder || (infoPix[startLoc] & 0x00800000) == 0)
                                {
                                    if (filter != null)
                                        filter.plot (color, _pix2, startLoc, ix, iy, z_temp,
                                                     texu, u2, i, intHeightScaled);
                                    else _pix2[startLoc] = color;
                                    if (infoPix != null && info != null)
                                        infoPix[startLoc] = infoComp;

                                    // The pixel below is overwritten at a depth 2 farther back
                                    // without its own depth test, which thickens each row
                                    // downward.
                                    if (y_pixLoc < zbufHeight - 1)
                                    {
                                        _zbuf2[startLoc + zbufWidth] = (short)(z_temp - 2);
                                        _pix2[startLoc + zbufWidth] = _pix2[startLoc];
                                        if (infoPix != null && info != null)
                                            infoPix[startLoc + zbufWidth] = infoComp;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Evaluates the Newton polynomial with nodes x and coefficients y at point i (Horner's rule).
     */
    private double interpolate (double i, double x[], double y[])
    {
        double a;
        int n;

        // For three nodes this evaluates c0 + (i - x0) * (c1 + (i - x1) * c2); the last node x[2]
        // is never read.
        a = y[x.length - 1];
        for (n = x.length - 2; n >= 0; n--)
            a = (a * (i - x[n]) + y[n]);

        return a;
    }

    /**
     * Computes the Newton divided difference coefficients; y is overwritten.
     */
    private double[] makeTable (double x[], double y[])
    {
        double[] table;

        table = new double[x.length];

        // Pass k updates y from back to front, so y[r] becomes the divided difference over
        // x[r..k], and table[k] takes y[0]. For x {0, 1, 2} and y {1, 3, 2} the table is {1, 2,
        // -1.5}, giving p(t) = 1 + 2t - 1.5t(t - 1), which passes through all three points.
        // Repeated nodes divide by zero and give infinite or NaN coefficients.
        for (int r, k = 0; k < x.length; k++)
        {
            for (r = k - 1; r >= 0; r--)
                y[r] = (y[r + 1] - y[r]) / (x[k] - x[r]);

            table[k] = y[0];
        }

        return table;
    }
}
