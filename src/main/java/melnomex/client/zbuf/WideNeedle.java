/*
 * Renders a fan of thin needles, each a straight line of pixels from a root point, into a depth
 * buffer. The constructor picks per-needle angles with fill, which spreads theta around the circle
 * via generateTheta, draws phi with randomPhai and retries placements that hasCollision rejects.
 * It then caches their sines and cosines plus a color ramp along the needle length. resolvePixels
 * later rotates every point of every needle by its own angles and the root angles, projects it
 * with the caller's view angles, and writes it where it is nearer than the stored depth, mixing
 * colors through blend. sort2 and its helpers sort doubles for generateTheta.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

import java.util.Random;

/**
 * 屋外樹絵描画ルーチン
 */
public final class WideNeedle extends DepthImage {
    private int quantity;
    private int length;
    /**
     * Sines and cosines of the root rotation, applied after each needle's own rotation in
     * resolvePixels.
     */
    private double sinT_root, cosT_root, sinP_root, cosP_root;
    private int alpha;
    private int[] colors;
    /**
     * Per-needle sines and cosines of theta and phi, indexed by needle slot, each array sized
     * quantity.
     */
    private double[] sinT, cosT, sinP, cosP;
    
    final public static int
    ATOP = 1,
    ADD  = 2;
    
    /**
     * Constructor.
     */
    public WideNeedle(
        double x, double y, double z, // 位置
        int length,                   // 長さ
        double thetaRoot, double phiRoot, // 回転角
        int quantity,                 // 部品の数
        double fai,                    // Φの上限
        int alpha,                    // アルファ値
        int startColor, int endColor,
        int fadePercent) {

        super(x, y, z);

        this.length = length;
        sinT_root = Math.sin(thetaRoot);
        cosT_root = Math.cos(thetaRoot);
        sinP_root = Math.sin(phiRoot);
        cosP_root = Math.cos(phiRoot);
        this.quantity = quantity;
        this.alpha = alpha;

        sinT = new double[quantity];
        cosT = new double[quantity];
        sinP = new double[quantity];
        cosP = new double[quantity];

        double[] theta = new double[quantity];
        double[] phai = new double[quantity];
        // The phi sequence is seeded by the truncated product x*y, so two needles sharing that
        // product get the same phi draws; theta draws come from Math.random and differ between
        // runs.
        int filled = fill(theta, phai, fai, 0, (long) (x * y));

        // Only the first filled slots get trig values; entries from filled up to quantity keep the
        // array default 0.0.
        for (int j = 0; j < filled; j++) {
            double t = theta[j];
            double p = phai[j];
            sinT[j] = Math.sin(t);
            cosT[j] = Math.cos(t);
            sinP[j] = Math.sin(p);
            cosP[j] = Math.cos(p);
        }
        
        // 色の作成
        colors = new int[length];
        // colors is filled from its last index backwards, so colors[length-1] holds startColor and
        // lower indices move toward endColor; resolvePixels indexes it by distance from the root,
        // so the tip gets the start color. Packed colors carry no alpha byte; blend adds full
        // opacity later.
        float r = (startColor >> 16) & 0xFF;
        float g = (startColor >> 8) &  0xFF;
        float b = startColor & 0xFF;
        int r2 = (endColor >> 16) & 0xFF;
        int g2 = (endColor >> 8) & 0xFF;
        int b2 = endColor & 0xFF;

        // Example: length 10 and fadePercent 30 give threshold 3, so colors[9], [8], [7] step from
        // startColor toward the midpoint of the two colors, and colors[6] down to colors[0]
        // continue from that midpoint toward endColor, reaching 6/7 of the way.
        int threshold = length * fadePercent / 100;

        if (threshold > 0) {
            // 濃い部分
            float delta1R = (r - r2) / 2.0f / threshold;
            float delta1G = (g - g2) / 2.0f / threshold;
            float delta1B = (b - b2) / 2.0f / threshold;

            for (int k = 0; k < threshold; k++) {
                // going from the end
                colors[length - k - 1] = (int)(r - delta1R * k) << 16
                | (int)(g - delta1G * k) << 8
                | (int)(b - delta1B * k);
            }
        }
        // With fadePercent 100 this part is skipped; with 0 the first part is skipped and the
        // whole ramp starts from the midpoint color.
        if (threshold < length) {
            // 薄い部分
            r = (r + r2) / 2.0f;
            g = (g + g2) / 2.0f;
            b = (b + b2) / 2.0f;

            float delta2R = (r - r2) / (length - threshold);
            float delta2G = (g - g2) / (length - threshold);
            float delta2B = (b - b2) / (length - threshold);

            for (int i = threshold, index = 0; i < length; i++, index++) {
                // going from the end
                colors[length - i - 1] = (int)(r - delta2R * index) << 16
                         | (int)(g - delta2G * index) << 8
                         | (int)(b - delta2B * index);
            }
        }
    }
    
    /**
     * 等間隔に配置する。
     */
    public static int fill(double[] theta, double[] phai, double fai, int start, long seed) {
        // This Random only feeds randomPhai; theta placement in generateTheta uses Math.random.
        Random r = new Random(seed);

        //0 < fai < Π
        if (fai > Math.PI) {
            throw new IllegalArgumentException();
        }

        int j = start;
        // i counts attempts, rejected ones included, so at most 1000 tries are made and fewer than
        // theta.length slots may be filled.
        for (int i = 0; j < theta.length && i < 1000; j++, i++) {
            // 均等に配置する。
            generateTheta(theta, j);

            phai[j] = randomPhai(fai, r);

            // Collision 判断
            double fai2;
            // fai/PI*PI reduces to fai; the divisor uses integer division, e.g. 8 slots give
            // (8+2)/2 = 5, so two needles collide only if their phi differ by at most fai/5.
            fai2 = (fai / Math.PI) * Math.PI / ((theta.length + 2) / 2);

            if (hasCollision(theta, phai, j, fai2)) {
                // Decrementing here cancels the loop's j++, so the same slot is redrawn on the
                // next attempt.
                j--; // やり直し
            }
        }

        // j is one past the last filled slot.
        return j;
    }


    /**
     * Θを充填する位置を決定する。
     */
    private static void generateTheta(double[] theta, int j) {
        // From the third slot on, the new theta goes into the largest existing gap, keeping
        // needles spread around the circle.
        if (j < 2) {
            // 始め2つは、ランダム
            theta[j] = Math.random() * Math.PI * 2;
            return;
        }
        //重複コピーを作成
        double[] copy = new double[j];
        // Sorting a copy leaves theta in slot order, which phai and hasCollision index by the same
        // slot.
        System.arraycopy(theta, 0, copy, 0, j);

        sort2(copy, 0, copy.length);

        //空き部分で最大なもの
        double kiriStart = 0;
        double a = 0;

        for (int u = 0; u < j - 1; u++) {
            if (copy[u + 1] - copy[u] > a) {
                a = copy[u + 1] - copy[u];
                kiriStart = copy[u];
            }
        }

        // The gap that wraps past 2*PI back to the smallest angle is checked too; it starts at the
        // largest angle.
        if (copy[0] + Math.PI * 2 - copy[j - 1] > a) {
            a = copy[0] + Math.PI * 2 - copy[j - 1];
            kiriStart = copy[j - 1];
        }

        // The new angle lands in the middle half of the chosen gap. Example: angles 0.5, 2.0, 4.0
        // have gaps 1.5, 2.0 and a wrapping gap of about 2.78 from 4.0, giving a value between
        // about 4.70 and 6.09.
        theta[j] = kiriStart + a / 4 + Math.random() * (a / 2);
        if (theta[j] > Math.PI * 2) {
            theta[j] -= Math.PI * 2;
        }
    }

    private static boolean hasCollision(double[] theta, double[] phi, int j,
            double fai_half) {

        // Φが極に近いほどΘの判定範囲を広げる。
        double theta_half = Math.PI * (1 - Math.sin(phi[j]));

        // theta_half is PI when phi is 0 and falls to 0 when phi is PI/2, so slot j collides with
        // an earlier slot only when both the phi and the theta differences lie within their
        // limits.
        for (int i = 0; i < j; i++) {
            if (Math.abs(phi[i] - phi[j]) > fai_half
                    || Math.abs(theta[i] - theta[j]) > theta_half) {
                continue;
            }

            return true;
        }

        return false;
    }

    /**
     * Φをランダムに決める。
     */
    public static double randomPhai(double fai, Random r) {
        //0 < fai < Π
        if (fai > Math.PI) {
            throw new IllegalArgumentException();
        }

        // Up to PI/2 a single draw suffices because randomPhaiInternal already stays within [0,
        // fai].
        if (fai <= Math.PI / 2) {
            return randomPhaiInternal(fai, r);
        }

        // Above PI/2, draws from [0, PI/2] are mirrored to PI - phi half the time (decided by
        // Math.random, not r) and rejected when they exceed fai, so the result lies in [0, fai] on
        // either side of PI/2.
        for (;;) {
            double phai = randomPhaiInternal(Math.PI / 2, r);

            // 上半分、下半分を参加させる
            if (Math.random() < 0.5) {
                phai = Math.PI - phai;
            }
            if (!(phai > fai)) {
                return phai;
            }
        }
    }


    /**
     * 0 &lt;= ans &lt;= fai
     */
    public static double randomPhaiInternal(double fai, Random r) {
        double ang;
        ang = r.nextDouble();
        double m = r.nextDouble();
        // Example: ang 0.3 and m 0.9 give 0.27 < 0.5, so ang becomes 0.7 and the result is
        // 0.7*fai; ang 0.8 with m 0.9 gives 0.72 and stays 0.8.
        if (ang * m < 0.5) {
            ang = 1 - ang;
        }
        return ang * fai;
    }


    /**
     * with specified ZBuffer
     */
    public void resolvePixels(double theta, double fai, int inset_h, int inset_v,
            double scl, Point3D translation, ZBuffer zb, BoundsInfo bi, int[] boundsPixels, Filter filter) {
        double x, y, z;

        // The root position is offset by translation, then scaled together with the needle length
        // by scl.
        x = this.x;
        y = this.y;
        z = this.z;

        if (translation != null) {
            x += translation.x;
            y += translation.y;
            z += translation.z;
        }

        x *= scl;
        y *= scl;
        z *= scl;

        int len2 = (int) (length * scl);

        double ss = Math.sin(theta);
        double sc = Math.cos(theta);

        double fs = Math.sin(fai), fc = Math.cos(fai);
        double worldZ, viewX, sfx, sfy, sfz, sfxf, sfyf, sfyt, screen_x, screen_y, depth;

        int width = zb.width();
        int height = zb.height();
        short[] zbuf = zb.zbuf();
        int[] data = zb.pixels();

        // pixel is the source id written into boundsPixels; it stays 0 when bi is null.
        int pixel = 0;
        if (bi != null) {
            pixel = bi.getPixel();
        }

        // 中点から先端まで
        for (int i = 0, fx, fy, fz; i < len2; i++) {
            // Each step i is a point at distance i along the unrotated needle, which points along
            // +y; fi maps it back to the unscaled length to pick its color.
            fy = i;
            fx = fz = 0;
            int fi = (int) (i / scl);

            for (int f = 0; f < quantity; f++) {
                // The point is rotated by the needle's phi about the x axis and its theta about
                // the y axis, then by the same two rotations with the root angles.
                sfy = fy * cosP[f] - fz * sinP[f];
                sfz = fy * sinP[f] + fz * cosP[f];
                sfx = fx;

                sfxf = sfz * sinT[f] + sfx * cosT[f];
                sfz = sfz * cosT[f] - sfx * sinT[f];
                sfx = sfxf;

                sfyf = sfy * cosP_root - sfz * sinP_root;
                sfz = sfy * sinP_root + sfz * cosP_root;
                sfy = sfyf;

                sfxf = sfz * sinT_root + sfx * cosT_root;
                sfz = sfz * cosT_root - sfx * sinT_root;
                sfx = sfxf;

                // Points whose world y is below 0 are not drawn.
                if (sfy + y < 0) {
                    continue;
                }

                // The view applies theta about the y axis and then tilts by fai; depth is the
                // rotated coordinate compared against the depth buffer.
                worldZ = sfz + z;
                viewX = worldZ * ss + (sfx + x) * sc;
                sfz = worldZ * sc - (sfx + x) * ss;
                sfyt = (sfy + y) * fc - sfz * fs;
                depth = (sfy + y) * fs + sfz * fc;

                // Screen x grows with viewX and screen y grows downward as sfyt falls, both offset
                // by the insets.
                screen_x = (inset_h + (int) viewX);
                screen_y = (inset_v - (int) sfyt);

                if (screen_x < 0 || width <= screen_x || screen_y < 0 || height <= screen_y) {
                    continue;
                }

                int p = (int) screen_y * width + (int) screen_x;

                // Larger depth wins; the stored value is truncated to short.
                if (zbuf[p] < depth) {
                    zbuf[p] = (short) depth;
                    // Z値が大きい場合のみ、
                    int c = colors[fi];
                    int m2 = data[p];

                    // boundsPixels is read here before the null check below, so callers must pass a
                    // non-null boundsPixels.
                    if (boundsPixels[p] != 0) {
                        // Where boundsPixels marks the pixel as already drawn, the needle color is
                        // mixed into the existing pixel at alpha percent; elsewhere it is mixed
                        // into white.
                        c = blend(m2, c, alpha, ATOP);
                    } else {
                        c = blend(0xFFFFFFFF, c, alpha, ATOP);
                    }

                    if (filter != null) {
                        filter.plot(c, data, p, 0, 0, 0, f, i, 0, 0);
                    } else {
                        data[p] = c;
                    }

                    // encoding source image ID
                    if (boundsPixels != null && bi != null) {
                        // Tags the pixel with the caller's source id only when bi was given.
                        boundsPixels[p] = pixel;
                    }
                }
            }
        }
    }

    /**
     * percent is the weight in 0..100 given to dest. ATOP example: src red 200, dest red 100,
     * percent 30 give (200*70 + 100*30)/100 = 170. Both modes return a fully opaque color.
     */
    public static int blend(int src, int dest, int percent, int type) {

        switch (type) {
        case ATOP:
            return 0xFF000000
            | Math.min(255, (((src >> 16) & 0xFF) * (100 - percent)
                    + ((dest >> 16) & 0xFF) * percent) / 100) << 16
                    | Math.min(255, (((src >> 8) & 0xFF) * (100 - percent)
                            + ((dest >> 8) & 0xFF) * percent) / 100) << 8
                            | Math.min(255, ((src & 0xFF) * (100 - percent)
                                    + (dest & 0xFF) * percent) / 100);
        case ADD:
            // ADD keeps src whole and adds dest at a third of percent, clamped at 255: percent 30
            // gives c 10, and red 200 with 100 gives (20000 + 1000)/100 = 210.
            final int c = percent / 3;
            int r = (((src >> 16) & 0xFF) * 100 + ((dest >> 16) & 0xFF) * c) / 100;
            if (r > 255) {
                r = 255;
            }
            int g = (((src >> 8) & 0xFF) * 100 + ((dest >> 8) & 0xFF) * c) / 100;
            if (g > 255) {
                g = 255;
            }
            int b = ((src & 0xFF) * 100 + (dest & 0xFF) * c) / 100;
            if (b > 255) {
                b = 255;
            }

            return 0xFF000000 | r << 16 | g << 8 | b;
        default:
            throw new RuntimeException();
        }
    }

    /**
     * NaN以外を並び替え
     */
    private static void sort2(double[] a, int s, int e) {
        // Sorts a[s..e) ascending with NaN moved past the sorted part and each -0.0 placed before
        // 0.0, by treating -0.0 as 0.0 during the sort and restoring the counted ones afterwards.
        long zero = Double.doubleToLongBits(-0.0D);
        int nMinusZero = 0;

        int nan = e;
        // NaN is the only value unequal to itself; it is swapped into the shrinking tail and the
        // same index is rechecked.
        for (int i = s; i < nan; )
            if (a[i] != a[i]) {
                double temp = a[i];
                a[i] = a[--nan];
                a[nan] = temp;
            } else {
                if (a[i] == 0.0D
                        && Double.doubleToLongBits(a[i]) == zero) {
                    a[i] = 0.0D;
                    nMinusZero++;
                }
                i++;
            }

        sort1(a, s, nan - s);

        if (nMinusZero != 0) {
            // binarySearch finds some 0.0; stepping back past all zeros leaves x just before the
            // first one, so the counted -0.0 values overwrite the leading zeros.
            int x = binarySearch(a, 0.0D, s, nan - 1);
            while (--x >= 0 && a[x] == 0.0D);
            for (int i = 0; i < nMinusZero; i++)
                a[++x] = -0.0D;
        }
    }

    private static void sort1(double x[], int off, int len) {
        // Short ranges use insertion sort.
        if (len < 7) {
            for (int i = off; i < len + off; i++)
                for (int j = i; j > off && x[j - 1] > x[j]; j--)
                    swap(x, j, j - 1);
            return;
        }

        // The pivot is the middle element, the median of first, middle and last above 7 elements,
        // and a median of three medians above 40.
        int m = off + (len >> 1);
        if (len > 7) {
            int l = off;
            int n = off + len - 1;
            if (len > 40) {
                int s = len / 8;
                l = med3(x, l, l + s, l + (s << 1));
                m = med3(x, m - s, m, m + s);
                n = med3(x, n - (s << 1), n - s, n);
            }
            m = med3(x, l, m, n);
        }

        double v = x[m];

        // Three-way partition: values equal to the pivot collect at both ends (before a and after
        // d), smaller ones in [a, b) and larger ones in (c, d].
        int a = off, b = a, c = off + len - 1, d = c;
        while (true) {
            while (b <= c && x[b] <= v) {
                if (x[b] == v) {
                    swap(x, a++, b);
                }
                b++;
            }
            while (c >= b && x[c] >= v) {
                if (x[c] == v) {
                    swap(x, c, d--);
                }
                c--;
            }
            if (b > c) {
                break;
            }
            swap(x, b++, c--);
        }

        // The equal runs are swapped into the middle, then only the strictly smaller and strictly
        // larger parts are sorted recursively.
        int n = off + len;
        int s = Math.min(a - off, b - a);
        vecswap(x, off, b - s, s);
        s = Math.min(d - c, n - d - 1);
        vecswap(x, b, n - s, s);

        if ((s = b - a) > 1)
            sort1(x, off, s);
        if ((s = d - c) > 1)
            sort1(x, n - s, s);
    }

    private static void swap(double x[], int a, int b) {
        double t = x[a];
        x[a] = x[b];
        x[b] = t;
    }

    private static void vecswap(double x[], int a, int b, int n) {
        for (int i = 0; i < n; i++, a++, b++)
            swap(x, a, b);
    }

    private static int med3(double x[], int a, int b, int c) {
        return (x[a] < x[b] ? (x[b] < x[c] ? b : x[a] < x[c] ? c : a) : (x[b] > x[c] ? b
                : x[a] > x[c] ? c : a));
    }

    private static int binarySearch(double[] a, double key, int low, int high) {
        while (low <= high) {
            int mid = (low + high) >> 1;
            double midVal = a[mid];

            int cmp;
            if (midVal < key)
                cmp = -1;
            else if (midVal > key)
                cmp = 1;
            else {
                long midBits = Double.doubleToLongBits(midVal);
                long keyBits = Double.doubleToLongBits(key);
                // Values that compare equal but differ in bits are 0.0 and -0.0, since NaN never
                // compares equal; -0.0 orders first.
                cmp = midBits == keyBits ? 0
                        : midBits < keyBits ? -1 : 1;
            }

            if (cmp < 0)
                low = mid + 1;
            else if (cmp > 0)
                high = mid - 1;
            else
                return mid;
        }
        return -(low + 1);
    }


}
