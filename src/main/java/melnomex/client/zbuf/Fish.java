/*
 * Draws a fish sprite as a flat, scaled billboard into a Z buffer, choosing an animation frame and
 * optionally mirroring it. It is never turned by anglex: its screen position comes from the scaled
 * x and y plus the billboard offsets, and anglez only feeds the per-row depth from calcDz. While
 * inFishbowl is set, a pixel is drawn only where the shared Pixels buffer holds target in its low
 * 16 bits and the shared transparent depth is greater than the fish's, so the fish shows only
 * behind its bowl's glass.
 */
package melnomex.client.zbuf;

import melnomex.client.movie.Pixels;
import melnomex.client.util.Point3D;

public class Fish extends BillBoard
{

    /**
     * Compared with the low 16 bits of the shared Pixels pixels; it stays 0 until setTarget is
     * called.
     */
    private short target;
    /**
     * Set to true at construction, so the bowl test applies until setInFishbowl(false) is called.
     */
    private boolean inFishbowl;

    /**
     * Fish constructor.
     */
    public Fish (double x, double y, double z,
                 int offsetX, int offsetY)
    {
        super (x, y, z, offsetX, offsetY);
        this.inFishbowl = true;
    }

    /**
     * ID that the pixels under this fish must carry while it is in a fishbowl.
     */
    public void setTarget (short target)
    {
        this.target = target;
    }

    public void setInFishbowl (boolean inFishbowl)
    {
        this.inFishbowl = inFishbowl;
    }

    /**
     * Resolve pixels of this fish into the Z buffer.
     */
    public void resolvePixels (final double anglex, final double anglez,
                               final int u, final int v,
                               final double fRatio,
                               final Point3D offset, final ZBuffer zbuf,
                               boolean flip, int animation)
    {
        // Select the animation frame
        texture.setFrame (animation);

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

        final int[] pixData = zbuf.pixels();
        final short[] zbufData = zbuf.zbuf();
        final int width = zbuf.width();
        final int height = zbuf.height();
        final int[] palette = texture.palette();
        final byte[] pixels = texture.pixels();
        final int textureWidth = texture.frameWidth();
        final int textureHeight = texture.frameHeight();
        final int textureFullWidth = texture.width();
        final int offs = texture.offset();
        // Screen column of the sprite's left edge and screen row of its top; y is flipped around v
        // as for the solids, and the billboard offsets scale with fRatio.
        final int u_obj = (int)x_obj + u + (int)(fRatio * offsetX);
        final int v_obj = v - (int)y_obj + (int)(fRatio * offsetY);
        final double anglezsin = Math.sin(anglez);
        final double anglezcos = Math.cos(anglez);
        int startLoc;
        int loc;
        int z;
        // Output size in pixels. Texels are sampled by truncating i / fRatio and j / fRatio, so
        // with fRatio 2 each texel covers two rows and two columns.
        final int fixedScaledWidth = (int)(textureWidth * fRatio);
        final int fixedScaledHeight = (int)(textureHeight * fRatio);

        // Use shared Z buffer for overwriting prevention
        Pixels pixels2 = Pixels.instance();
        final int[] _pix2 = pixels2.pixels();
        final short[] _zbuf2 = pixels2.transZBuffer();

        for (int i = 0; i < fixedScaledHeight; i++)
        {
            startLoc = width * (v_obj + i) + u_obj;

            if (v_obj + i + fixedScaledHeight < 0)
                break;
            // Rows only move downward, so once one row is past the bottom all later rows are too.
            if (v_obj + i >= height)
                return;

            // Start of the source texture row, including the frame offset. When flipped, it begins
            // at the frame's last column and columns are read right to left: output column c reads
            // textureWidth - 1 - c, so c = 0 reads 31 in a 32-wide frame.
            loc = textureFullWidth * (int)(i / fRatio) + offs;

            if (flip)
                loc += textureWidth - 1;

            // One depth value per row, shared by every pixel in that row.
            z = calcDz (z_obj, fixedScaledHeight, i, anglezsin, anglezcos);

            for (int j = 0; j < fixedScaledWidth; j++)
            {
                // Past the right edge of the buffer, the rest of the row is off-screen as well.
                if (u_obj + j >= width)
                    break;
                // Pixels left of the buffer or above its top are skipped.
                if (u_obj + j >= 0 && startLoc >= 0 && (!inFishbowl ||
                                                        ((short)(_pix2[startLoc] & 0xffff) == target &&
                                                         _zbuf2[startLoc] > z)))
                {
                    // Ordinary depth test against this buffer, applied after the bowl test against
                    // the shared transparent buffer.
                    if (zbufData[startLoc] < z)
                    {
                        final int pixLoc;

                        pixLoc = loc + (int)(j / fRatio);

                        int pix = palette[pixels[flip? pixLoc - (2 * (int)(j / fRatio)): pixLoc] & 0xff];

                        //ignore transparent parts
                        if ((pix & 0xFF000000) != 0)
                        {
                            zbufData[startLoc] = (short)z;
                            pixData[startLoc] = pix;
                        }
                    }
                }

                // startLoc advances for skipped pixels too, which keeps it aligned with column j.
                startLoc++;
            }
        }
    }
}
