package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

/**
 * チャーリー原型
 */
public class CharlieCone extends CappedCylinder {

    /**
     * チャーリー
     *
     * @param x X座標
     * @param y Y座標
     * @param z Z座標
     * @param height 高さ
     * @param radius 半径
     * @param theta ヨー角
     * @param phai ピッチ角
     */
    public CharlieCone(double x, double y, double z, int height, double radius, double theta, double phai) {
        super(x, y, z, height, radius, theta, phai);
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
    @Override
    public void resolvePixels(double angleX, double angleY, int originX, int originY, double scale, Point3D offset, ZBuffer zbuf, BoundsInfo bi, int[] infoPixels, Filter filter) {
        xx = x;
        yy = y;
        zz = z;

        if (offset != null) {
            // オフセット
            xx += offset.x;
            yy += offset.y;
            zz += offset.z;
        }

        // スケール
        xx *= scale;
        yy *= scale;
        zz *= scale;
        // Height is truncated to whole pixels after scaling, which sets the number of rows drawn.
        int height = (int)(this.height * scale);
        double radius = this.radius * scale;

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
        int w = texture.frameWidth();
        int h = texture.frameHeight();
        int[] palette = texture.palette();
        byte[] pix = texture.pixels();

        int pixel = 0;
        if(bi != null) {
            pixel = bi.getPixel();
        } else {
            // Without bounds info the info pixels are cleared, so putPixels never writes them.
            infoPixels = null;
        }
        double cir = 2 * Math.PI;

        for(int i = 0; i < height; i += Circular.vstep) {
            // テクスチャから画素を取り出す．
            int u = (int) (i / scale) % h;
            // The texture row is flipped (h - u - 1) so the bottom of the frame lines up with the
            // base of the cone.
            putPixels(h - u - 1, i, height, radius, radius * cir, sinx, cosx, siny, cosy, toff, tmpw, w, h, palette, pix, imgw, imgh, zb, pixels, originX, originY, stheta, ctheta, sphai, cphai, filter, pixel, infoPixels);
        }
    }
}
