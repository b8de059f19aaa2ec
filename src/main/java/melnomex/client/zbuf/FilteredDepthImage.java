/*
 * Wraps another DepthImage so that each drawing pass goes through a Filter: resolvePixels calls
 * the filter's preset, then hands the filter to the wrapped image's filter-taking resolvePixels.
 * Wrapping a FilteredDepthImage removes one level of wrapping, so its own filter is dropped and
 * the inner image is drawn with the new filter alone. The filter must be non-null, because preset
 * is called on it unconditionally.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

/**
 * This wrapper DepthImage applies filters
 */
public class FilteredDepthImage extends DepthImage
{

    protected DepthImage depthImage;
    protected Filter filter;

    /**
     * FilteredDepthImage constructor.
     */
    public FilteredDepthImage (DepthImage depthImage, Filter filter)
    {
        if (depthImage instanceof FilteredDepthImage)
            this.depthImage = ((FilteredDepthImage)depthImage).depthImage;
        else this.depthImage = depthImage;

        this.filter = filter;
    }

    public void resolvePixels (final double anglex, final double anglez,
                               final int u, final int v,
                               final ZBuffer zbuf,
                               final BoundsInfo info, final int[] infoPix)
    {
        // Shortcut with scale 1.0 and no offset.
        resolvePixels (anglex, anglez, u, v, 1.0, null, zbuf, info, infoPix);
    }

    /**
     * Resolve pixels of wrapper image.
     */
    public void resolvePixels (final double anglex, final double anglez,
                               final int u, final int v,
                               final double fRatio,
                               final Point3D offset, final ZBuffer zbuf,
                               final BoundsInfo info, final int[] infoPix)
    {
        filter.preset();
        depthImage.resolvePixels (anglex, anglez, u, v, fRatio, offset, zbuf, info, infoPix, filter);
    }
}
