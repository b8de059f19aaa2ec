/*
 * Draws a textured, tapering, bent branch into a Z-buffer by sampling rings of points along its
 * length. Each ring point is placed in a local frame, pitched by phai and yawed by theta, moved to
 * the branch base, turned by the camera angles, scaled and projected, and the nearest point wins
 * per pixel. Ring density comes from the static sampling settings shared through Circular.
 * setTexture must be called before resolvePixels, which reads the texture unconditionally.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

/**
 * 枝
 */
public class CharlieBranch extends Circular {
    /**
     * height and radius are used unscaled in the sampling loop, and scale is applied only after
     * projection. alpha sets the bend, theta the yaw and phai the pitch.
     */
    private double height, radius, alpha, theta, phai;
    private Texture texture;

    /**
     * Static, so it switches every branch at once. When set, each ring draws only its first two
     * points along the bent axis instead of the full circle.
     */
    private static boolean wireFrame = false;

    /**
     * コンストラクタ
     *
     * @param x X座標
     * @param y Y座標
     * @param z Z座標
     * @param height 高さ
     * @param radius 半径
     * @param alpha 曲がり方係数
     * @param theta ヨー角
     * @param phai ピッチ角
     */
    public CharlieBranch(double x, double y, double z, double height, double radius,
                  double alpha, double theta, double phai) {
        super(x, y, z);
        this.height = height;
        this.radius = radius;
        this.alpha = alpha;
        this.theta = theta;
        this.phai = phai;
    }

    /**
     * Textureセット
     *
     * @param texture Texture
     */
    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    /**
     * ピクセル座標描画
     *
     * @param angleX X軸回転角（ラジアン）
     * @param angleY Y軸回転角（ラジアン）
     * @param originX 描画原点のX座標
     * @param originY 描画原点のY座標
     * @param scale スケール値
     * @param offset 座標オフセット
     * @param zbuf Zバッファ
     * @param bi toree情報
     * @param infoPixels toree情報ピクセル配列
     * @param filter フィルター
    */
    public void resolvePixels(double angleX, double angleY, int originX, int originY, double scale, Point3D offset, ZBuffer zbuf, BoundsInfo bi, int[] infoPixels, Filter filter) {
        // 中心点
        double cx = x;
        double cy = y;
        double cz = z;

        if (offset != null) {
            // 中心点オフセット
            cx += offset.x;
            cy += offset.y;
            cz += offset.z;
        }

        // 円周
        double circumference = radius * 2.0 *  Math.PI;

        double stheta = Math.sin(theta);
        double ctheta = Math.cos(theta);
        double sphai = Math.sin(phai);
        double cphai = Math.cos(phai);

        double sinx = Math.sin(angleX);
        double cosx = Math.cos(angleX);
        double siny = Math.sin(angleY);
        double cosy = Math.cos(angleY);

        // 描画バッファ
        int imgw = zbuf.width();
        int imgh = zbuf.height();
        short[] zb = zbuf.zbuf();
        int[] pixels = zbuf.pixels();

        // Texture
        int toff = texture.offset();
        int tmpw = texture.width();
        int tmph = texture.frameHeight();
        int[] palette = texture.palette();
        byte[] pix = texture.pixels();

        int pixel = 0;
        if(bi != null) {
            pixel |= bi.getPixel();
        }
        int color = 0;

        // i walks the axis in unscaled units. ratio falls from 1 at the base toward 0 at the tip,
        // tapering the ring radius. ez bends the axis by -i²/alpha, so alpha 100 at i 10 gives ez
        // -1.
        for(int i = 0; i < height; i += Circular.vstep) {
            double ratio = (height - i) / height;
            double ex = i;
            double tmpr = radius * ratio;
            double ez = -(ex * ex) / alpha;

            int n = 1;
            switch (Circular.adaptive) {
                case 0:
                    n = Circular.hstep;
                    break;
                case 1:
                    n = Circular.hstep * (int) (Circular.NUM_POINTS / (2 * Circular.NUM_POINTS * ratio));
                    break;
                case 2:
                    // Case 2 aims at about one sample per pixel of ring. With radius 10 the
                    // circumference is about 62.8, so at ratio 1 n is 2048/125.7 truncated to 16
                    // and 128 points are drawn. Case 1 reduces to 1/(2·ratio), which is 0 above
                    // ratio 0.5.
                    n = Circular.hstep * (int) (Circular.NUM_POINTS / (2 * ratio * circumference));
                    break;
                default :
                    break;
            }
            // Clamped because the truncating cases yield 0 for large rings, and a zero step would
            // divide by zero just below.
            if(n <= 0) n = 1;

            // 1周あたりの描画点数（最低1点）
            int max = Math.max(Circular.NUM_POINTS / n, 1);
            for(int j = 0; j < max; j ++) {
                double xx0 = tmpr * Circular.RX[j * n];
                double xx1 = tmpr * Circular.RZ[j * n] + ez;

                if(wireFrame) {
                    xx0 = 0;
                    xx1 = ez * j;
                }

                // 枝の傾きによる回転
                // Pitch by phai first, then yaw by theta, applied to the local point before the
                // camera rotation.
                double xx2 = ex * cphai - xx1 * sphai;
                double xx3 = ex * sphai + xx1 * cphai;
                double xx4 = xx3 * stheta + xx0 * ctheta;
                double xx5 = xx3 * ctheta - xx0 * stheta;

                // Points below the ground plane y = 0 are skipped.
                if(xx2 + cy < 0) continue;

                double zx0 = xx2 + cy;
                double zx1 = xx4 + cx;
                double zx2 = xx5 + cz;

                // 描画用座標の計算
                double hx = zx2 * sinx + zx1 * cosx;
                double hy = zx2 * cosx - zx1 * sinx;
                double hz = zx0 * cosy - hy * siny;
                double hzz = zx0 * siny + hy * cosy;

                // スケール
                hx *= scale;
                hz *= scale;
                hzz *= scale;

                int x1 = originX + (int) hx;
                int y1 = originY - (int) hz;

                if(x1 < 0 || imgw <= x1) continue;
                if(y1 < 0 || imgh <= y1) continue;
                int idx = x1 + y1 * imgw;

                // A larger depth is nearer, and the depth is stored truncated to short.
                if(zb[idx] < hzz) {
                    double h1 = height - i;
                    // Texture coordinates use a quarter of the ring index, so the sampled angle
                    // spans only a quarter turn. They are scaled by the remaining height h1, so
                    // the pattern shrinks toward the tip.
                    int ix = (int) (Circular.RX[j * n / 4] * h1);
                    int iy = (int) (Circular.RZ[j * n / 4] * h1);
                    // The modulo keeps the index inside the texture pixels; a negative sum would
                    // still throw.
                    color = palette[pix[(toff + ix + tmpw * iy) % pix.length] & 0xff];
                    zb[idx] = (short) hzz;
                    if(filter != null) {
                        filter.plot(color, pixels, idx, (int) hx, (int) hz, (int) hzz, ix, iy, i, (int) height);
                    } else {
                        pixels[idx] = color;
                    }
                    if(infoPixels != null && bi != null) {
                        infoPixels[idx] = pixel;
                    }

                    // The point is copied one row down with depth 2 less to close gaps between
                    // sampled rows. This copy is written without a depth comparison.
                    if(y1 < imgh - 1) {
                        int idx2 = idx + imgw;
                        zb[idx2] = (short) (zb[idx] - 2);

                        pixels[idx2] = pixels[idx];
                        if(infoPixels != null && bi != null) {
                            infoPixels[idx2] = pixel;
                        }
                    }
                }

                if(CharlieBranch.wireFrame && 0 < j) break;
            }
        }
    }
}
