/*
 * Rasterises an upright textured trunk into a z-buffer as stacked rings of points whose radius
 * flares at the base and narrows to the top. Each point is rotated by omega around the vertical
 * and tilted by fai, tested against the stored depth, and also copied to the pixel on its right to
 * close gaps. A Texture must be set before resolvePixels is called.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

public final class AsunoTrunk extends Circular {
    private double height;
    private double radius;
    private Texture texture;

    public AsunoTrunk(double x, double y, double z, double height, double radius) {
        super(x, y, z);
        this.height = height;
        this.radius = radius;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public void resolvePixels(double omega, double fai,
                              int u0, int v0,
                              double scale,
                              Point3D offset,
                              ZBuffer zbuffer,
                              BoundsInfo info,
                              int[] fills,
                              Filter filter) {
        double dx = x;
        double dy = y;
        double dz = z;

        if (offset != null) {
            dx += offset.x;
            dy += offset.y;
            dz += offset.z;
        }

        dx = dx * scale;
        dy = dy * scale;
        dz = dz * scale;

        double h = height * scale;
        double r = radius * scale;
        double a = Math.sin(omega);
        double b = Math.cos(omega);
        double c = Math.sin(fai);
        double e = Math.cos(fai);

        int offset2 = texture.offset();
        int tw = texture.width();
        int fw = texture.frameWidth();
        int th = texture.frameHeight();
        int[] palette = texture.palette();
        byte[] pixel = texture.pixels();
        // texture column facing the viewer follows the rotation angle
        int xOffset = (int) (fw * (omega + 4 * Math.PI / 3) / (Math.PI * 2));
        int w = zbuffer.width();
        int h2 = zbuffer.height();
        short[] zb = zbuffer.zbuf();
        int[] pixels = zbuffer.pixels();
        final double PI2 = Math.PI * 2;

        int length = (int) h;
        int npixel = 0;
        if (info != null) {
            npixel = info.getPixel();
        }
        // The bottom quarter keeps radius r apart from the flare; above it the radius shrinks.
        double staticTerm = h / 4;

        double movingTerm = h - staticTerm;
        // coefficient brings the radius to 0 at height h; coefficient2 makes it 2r at the base,
        // and edge, the flare's height, is at most r/2.
        double coefficient = r / (movingTerm * movingTerm);
        double edge = Math.min(r / 2, staticTerm);
        double coefficient2 = r / (edge * edge);
        for (int i = 0; i < length; i++) {
            if (i + dy < 0) continue;
            double ringRadius;
            // Example h=80, r=8: staticTerm is 20 and edge is 4, so i=0 gives 16, i=2 gives 10,
            // i=10 gives 8 and i=50 gives 8 − 900·8/3600 = 6.
            if (i < edge) {
                ringRadius = edge - i;
                ringRadius = r + coefficient2 * (ringRadius * ringRadius);
            } else if (i > staticTerm) {
                ringRadius = i - staticTerm;
                ringRadius = r - coefficient * ringRadius * ringRadius;
            } else {
                ringRadius = r;
            }

            // Fewer points for smaller rings; the step is never below 1, so a large ring takes
            // every point.
            int iv = Math.max((int) (NUM_POINTS / (ringRadius * PI2)), 1);
            // Bottom texture row at the base, top row near height h.
            int v = th - 1 - (int) (i * th / h);
            // As the ring narrows near the top, iv grows; once it exceeds NUM_POINTS, len is 0 and
            // the row draws nothing.
            int len = NUM_POINTS / iv;
            for (int k = 0; k < len; k++) {
                double xx1 = RX[k * iv] * ringRadius;
                double yy2 = RZ[k * iv] * ringRadius;

                xx1 += dx;

                yy2 += dz;
                // Rotation about the vertical by omega: sx is the screen x and sz the depth before
                // the fai tilt.
                double sx = xx1 * b + yy2 * a;
                double sz = yy2 * b - xx1 * a;
                xx1 = i + dy;

                // Tilt by fai: ty1 is the screen height and xx1 the depth compared with the
                // buffer, where a larger value wins.
                double ty1 = xx1 * e - sz * c;
                xx1 = xx1 * c + sz * e;

                // xOffset turns the texture with omega; omega 0 starts the ring at about two
                // thirds of fw.
                int u = (k * iv * fw / NUM_POINTS + xOffset) % fw;
                int color = palette[pixel[v * tw + u + offset2] & 0xff];

                // Rounded to the nearest pixel.
                int p0 = (int) Math.round(sx);
                int v0_ = (int) Math.round(ty1);

                int x0 = u0 + p0;
                int y0 = v0 - v0_; // screen y grows downwards
                if ((x0 >= 0) && (w > x0)) {
                    if ((y0 >= 0) && (h2 > y0)) {

                        int pixelIndex = y0 * w + x0;
                        // The depth is truncated to short when stored.
                        if (zb[pixelIndex] < xx1) {

                            short z1 = (short) xx1;
                            zb[pixelIndex] = z1;
                            if (filter != null) {
                                filter.plot(color, pixels, pixelIndex, p0, v0_, z1, u, v, i, length);
                            } else {
                                pixels[pixelIndex] = color;
                            }
                            if (fills != null && info != null) fills[pixelIndex] = npixel;

                            // Only the right neighbour is filled, at a depth 2 lower so real hits
                            // at a similar depth still win; the rightmost column gets no copy.
                            if (x0 < w - 1) {
                                int pixelIndex2 = pixelIndex + 1;
                                z1 -= 2;
                                if (zb[pixelIndex2] < z1) {
                                    zb[pixelIndex2] = z1;
                                    pixels[pixelIndex2] = pixels[pixelIndex];
                                    if (fills != null && info != null) fills[pixelIndex2] = npixel;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
