/*
 * Rasterises a tapered, curved, textured branch into a z-buffer. resolvePixels bends the axis
 * along a Newton-interpolated curve, sweeps a ring of points up it, rotates each point by the view
 * angles omega and fai, and keeps it where its depth beats the stored one. Each kept point is also
 * copied to neighbouring pixels to cover gaps. A Texture must be set before resolvePixels is
 * called.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Newton;
import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

public final class AsunoBranch extends Circular {
    private double height;
    private double radius;
    /**
     * theta turns the direction the branch leans toward around the vertical; phai sets how far it
     * leans.
     */
    private double theta;
    private double phai;

    private Texture texture;

    public AsunoBranch(double x, double y, double z, double height, double radius, double theta, double phai) {
        super(x, y, z);
        this.height = height;
        this.radius = radius;
        this.theta = theta;
        this.phai = phai;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public void resolvePixels(
            double omega, double fai,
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
        double a = Math.sin(this.theta);
        double b = Math.cos(this.theta);
        double c = Math.sin(this.phai);
        double e = Math.cos(this.phai);
        double j = Math.sin(omega);
        double k = Math.cos(omega);
        double l = Math.sin(fai);
        double m = Math.cos(fai);

        int offset2 = texture.offset();
        int tw = texture.width();
        int fw = texture.frameWidth();
        int th = texture.frameHeight();
        int[] palette = texture.palette();
        byte[] pixel = texture.pixels();
        final double PI2 = Math.PI * 2;
        int xOffset = 0;
        int w = zbuffer.width();
        int h2 = zbuffer.height();
        short[] zb = zbuffer.zbuf();
        int[] pixels = zbuffer.pixels();

        int length = (int) h;
        int npixel = 0;
        if (info != null) {
            npixel = info.getPixel();
        }

        // Since a²+b² is 1, distance equals |(h−1)·sin(phai)|, the tip's horizontal reach.
        double z0 = (h - 1) * c;


        double xx = z0 * a;
        double yy = z0 * b;

        double xx2 = xx * xx;
        double yy2 = yy * yy;
        double distance = Math.sqrt(xx2 + yy2);

        // the branch axis bends along a Newton-interpolated curve from its base to its tip
        double[] xs = {0, distance / 4, distance * 9 / 10, distance};
        double[] ys = {0, h / 20, h * 9.0 / 10, h};
        // Heights are the nodes and horizontal offsets the values, so the curve maps height i to
        // axis offset xi; it reaches a quarter of the reach within the first twentieth of the
        // height.
        double[] result = Newton.makeTable(ys, xs);
        double coefficient = r * 4.0 / 5;
        double px = 0;
        double py = 0;
        for (int i = 0; i < length; i++) {

            double xi = Newton.interpolate(i, ys, result);

            // (xx, yy) is the step from the previous axis sample, normalised below to give the
            // axis direction at this height.
            yy = xi - py;
            xx = i - px;
            px = i;
            py = xi;

            // Row 0 has no previous sample, and rows below height 0 are not drawn.
            if (i == 0 || (i + dy) < 0) continue;

            double rand = Math.sqrt(xx * xx + yy * yy);
            if (rand == 0) continue;
            xx /= rand;
            yy /= rand;

            // Ring radius tapers linearly from r at the base to r/5 at the tip; r=10, h=50, i=25
            // gives 6.
            rand = r - i * coefficient / h;
            int iv = Math.max((int) (NUM_POINTS / (2.0 * rand * PI2)), 1);
            // Bottom texture row at the base, top row at the tip; th=32, h=64, i=32 gives row 15.
            int v = th - 1 - (int) (i * th / h);
            int len = NUM_POINTS / iv;
            for (int k0 = 0; k0 < len; k0++) {
                double xx0 = RX[k0 * iv] * rand;
                double yy0 = rand * RZ[k0 * iv];

                // Offsets the ring point from the axis along the normal (−yy, xx), so each ring
                // stays perpendicular to the bent axis.
                double xx1 = -yy0 * yy + i;
                double yy1 = yy0 * xx + xi;

                // Turns the reach toward theta, with the ring's other coordinate xx0 lying across
                // it.
                double tx = yy1 * a + xx0 * b;
                double ty = yy1 * b - xx0 * a;

                tx += dx;
                ty += dz;


                // Rotation about the vertical by omega: sx is the screen x and sz the depth before
                // tilting.
                double sx = j * ty + k * tx;
                double sz = k * ty - j * tx;
                xx1 += dy;

                // Tilt by fai: ty1 is the screen height and xx1 the depth compared with the
                // buffer, where a larger value wins.
                double ty1 = xx1 * m - sz * l;
                xx1 = xx1 * l + sz * m;

                // The column advances with the point's index around the ring and spans the frame
                // width once; xOffset is 0 here.
                int u = (k0 * iv * fw / NUM_POINTS + xOffset) % fw;
                // The byte is masked to 0..255 as a palette index, and offset2 shifts the lookup
                // within the texture's pixels.
                int color = palette[pixel[v * tw + u + offset2] & 0xff];

                int p0 = (int) sx;
                int v0_ = (int) ty1;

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

                            // Copies the colour below, below-right and right at a depth 2 lower,
                            // so real hits at a similar depth still win; the bottom row gets no
                            // copies, and right-hand copies need a column to the right.
                            if (y0 < h2 - 1) {
                                int pixelIndex2 = pixelIndex + w;
                                z1 -= 2;
                                if (zb[pixelIndex2] < z1) {
                                    zb[pixelIndex2] = z1;
                                    pixels[pixelIndex2] = pixels[pixelIndex];
                                    if (fills != null && info != null) fills[pixelIndex2] = npixel;
                                }
                                if (x0 < w - 1) {
                                    pixelIndex2++;
                                    if (zb[pixelIndex2] < z1) {
                                        zb[pixelIndex2] = z1;
                                        pixels[pixelIndex2] = pixels[pixelIndex];
                                        if (fills != null && info != null) fills[pixelIndex2] = npixel;
                                    }
                                    pixelIndex2 = pixelIndex + 1;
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
}
