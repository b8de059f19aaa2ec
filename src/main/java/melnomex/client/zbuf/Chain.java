package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

import java.awt.Color;

/**
 * 鎖
 */
public class Chain extends DepthImage {
    /**
     * End point of the chain; the start point is the inherited x, y, z.
     */
    private double x2, y2, z2;
    private int red, green, blue;
    private double r;

    /**
     * 鎖コンストラクタ
     *
     * @param x1 始点のX座標
     * @param y1 始点のY座標
     * @param z1 始点のZ座標
     * @param x2 終点のX座標
     * @param y2 終点のY座標
     * @param z2 終点のZ座標
     * @param red R値
     * @param green G値
     * @param blue B値
     */
    public Chain(double x1, double y1, double z1, double x2, double y2, double z2,
                  int red, int green, int blue) {
        super(x1, y1, z1);
        this.x2 = x2;
        this.y2 = y2;
        this.z2 = z2;
        this.red = red;
        this.green = green;
        this.blue = blue;
        // Computed from unscaled coordinates, so r is in model units while resolvePixels walks
        // scaled positions; a chain whose ends share X and Z gives r = 0, and the per-step moves
        // later divide by it.
        r = Math.sqrt((x2-x1)*(x2-x1)+(z2-z1)*(z2-z1)); // チェインをX-Z平面に射影したときの長さ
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
        // チェイン始点終点
        double x1 = x;
        double y1 = y;
        double z1 = z;
        double x2 = this.x2;
        double y2 = this.y2;
        double z2 = this.z2;

        if (offset != null) {
            // チェイン始点終点オフセット
            x1 += offset.x;
            y1 += offset.y;
            z1 += offset.z;
            x2 += offset.x;
            y2 += offset.y;
            z2 += offset.z;
        }

        // チェイン始点終点スケール
        x1 *= scale;
        y1 *= scale;
        z1 *= scale;
        x2 *= scale;
        y2 *= scale;
        z2 *= scale;

        // 1ステップあたりのX-Z平面上の移動量
        double x3 = (x2 - x1) / r;
        double z3 = (z2 - z1) / r;

        // 回転の計算
        double sinx = Math.sin(angleX);
        double cosx = Math.cos(angleX);
        double siny = Math.sin(angleY);
        double cosy = Math.cos(angleY);

        // 描画バッファ
        int imgw = zbuf.width();
        int imgh = zbuf.height();
        short[] zb = zbuf.zbuf();
        int[] pixels = zbuf.pixels();

        // RGBからHSBに変換
        float[] hsb = java.awt.Color.RGBtoHSB(red, green, blue, null);

        int pixel = 0;
        if(bi != null) {
            pixel = bi.getPixel();
        }


        // c is the half length used as the sag reference; de is how far the end height sits from
        // it, and de = 0 turns the brightness ratio into a division by zero.
        double c = r / 2;
        double centerY = y2 - y1;
        double de = Math.abs(c - centerY);
        // 0.1刻みで進める
        int step = 0;
        // The counter is recomputed as 0.1 * step instead of being summed, so rounding error does
        // not build up over long chains.
        for(double i = 0; i <= r; i = 0.1 * ++step) {
            double b = neville(i, c, centerY, r);

            // Xのステップ値
            double zz0 = x3 * i;
            // Zのステップ値
            double zz1 = z3 * i;

            // Points that fall below the ground plane (negative Y) are skipped.
            if(b + y1 < 0) continue;

            double xx0 = zz1 + z1;
            double xx1 = zz0 + x1;

            // 描画用座標の計算
            double xx2 = xx1 * cosx + xx0 * sinx ;
            double yy0 = xx0 * cosx - xx1 * sinx;
            double yy1 = (b + y1) * cosy - yy0 * siny;
            double zz = (b + y1) * siny + yy0 * cosy;

            int x = originX + (int) xx2;
            int y = originY - (int) yy1;

            if(x < 0 || imgw <= x) continue;
            if(y < 0 || imgh <= y) continue;
            int idx = x + y * imgw;

            // チェイン描画部分の明度計算
            float br = (float) (hsb[2] * ((de - Math.abs(c - b)) / de));
            int col = java.awt.Color.HSBtoRGB(hsb[0], hsb[1], br);
            // Larger depth values are nearer; a pixel is written only when it beats the stored
            // depth.
            if(zb[idx] < zz) {
                if (filter != null) {
                    filter.plot(col, pixels, idx, 0, 0, 0, 0, 0, 0, 0);
                } else {
                    pixels[idx] = col;
                }
                zb[idx] = (short) zz;

                if (infoPixels != null && bi != null) {
                    infoPixels[idx] = pixel;
                }

                // 線が途中で切れないように強制的に下側の座標も塗る
                if(y < imgh - 1) {
                    int idx2 = idx + imgw;
                    pixels[idx2] = pixels[idx];
                    // The copied pixel below gets a depth 2 lower so a later nearer object can
                    // still cover it.
                    zb[idx2] = (short) (zb[idx] - 2);
                    if (infoPixels != null && bi != null) {
                        infoPixels[idx2] = pixel;
                    }
                }
            }
        }
    }

    /**
     * ネヴィル曲線を求めるメソッド
     *
     * @param i 補間する位置
     * @param x 中間点の位置
     * @param y 終点の高さ
     * @param r 全体の長さ
     * @return ネヴィル曲線上の値
     */
    private double neville(double i, double x, double y, double r) {
        // Blends two linear interpolants, one through the midpoint and one through the end height,
        // into a quadratic curve in i.
        double c = r / 2;
        double qx = x + x * (i - c) / c;
        double qy = y + (y - x) * (i - r) / (r - c);
        return qy + (qy - qx) * (i - r) / r;
    }
}
