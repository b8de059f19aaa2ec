/*
 * Draws a textured trunk that tapers linearly and bows sideways into a Z-buffer. For each unit
 * step up the scaled height it bends the axis point, pitches it by phai and yaws it by theta. It
 * then places a horizontal ring of points around that point, projects each through the camera
 * angles and keeps the nearest per pixel, also filling the pixel below. The texture column follows
 * the angle around the ring shifted by the view angle, and the row follows the height. setTexture
 * must be called before resolvePixels.
 */
package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

/**
   曲がった木の茎
*/
public final class CurvedStump extends Circular {
    private double height, bradius, tradius, alpha, theta, phai;
    private Texture texture;

    /**
       木の茎
       @param x,y,z はじまり座標
       @param height 幹の高さ
       @param bradius 根元の半径
       @param tradius てっぺんの半径
       @param alpha 曲がり方係数
       @param theta Y軸まわりのヨー角
       @param phai X軸回りのピッチ角
    */
    public CurvedStump(double x, double y, double z,
                  double height, double bradius, double tradius,
                  double alpha, double theta, double phai){
        super(x,y,z);
        this.height = height;
        this.bradius = bradius;
        this.tradius = tradius;
        this.alpha = alpha;
        this.theta = theta;
        this.phai = phai;
    }
    /**
       Textureをセット
       @param texture Texture
     */
    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    /**
     * ピクセル座標に描画
     *
     * @param angleX X軸回転角（ラジアン）
     * @param angleY Y軸回転角（ラジアン）
     * @param originX 描画原点のX座標
     * @param originY 描画原点のY座標
     * @param scale スケール値
     * @param offset 座標オフセット
     * @param buffer Zバッファ
     * @param info toree情報
     * @param infoPixels toree情報ピクセル配列
     * @param filter フィルター
     */
    @Override
    public void resolvePixels(double angleX, double angleY, int originX, int originY,
                              double scale, Point3D offset, ZBuffer buffer,
                              BoundsInfo info, int[] infoPixels, Filter filter) {
        double xx = x;
        double yy = y;
        double zz = z;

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
        double height = this.height * scale;
        double bradius = this.bradius * scale;
        double tradius = this.tradius * scale;

        // 枝軸回転
        double stheta = Math.sin(theta);
        double ctheta = Math.cos(theta);
        double sphai = Math.sin(phai);
        double cphai = Math.cos(phai);

        // カメラ軸回転
        double sx = Math.sin(angleX);
        double cx = Math.cos(angleX);
        double sy = Math.sin(angleY);
        double cy = Math.cos(angleY);

        // Texture
        int toff = texture.offset();
        int tmpw = texture.width();
        int tmpfw = texture.frameWidth();
        int tmpfh = texture.frameHeight();
        int[] palette = texture.palette();
        byte[] pix = texture.pixels();

        // 視点角に応じたテクスチャの横オフセット
        int ioffset = (int) (tmpfw * (angleX + Math.PI * 4 / 3) / (2 * Math.PI));

        // 描画バッファ
        int imgw = buffer.width();
        int imgh = buffer.height();
        short[] zb = buffer.zbuf();
        int[] pixels = buffer.pixels();

        double cir = 2 * Math.PI;

        // The radius changes linearly from bradius at the base to tradius at the top.
        double v0 = bradius - tradius;
        int col0 = 0;
        int h = (int) height;
        int info0 = 0;
        if(info != null) {
            info0 = info.getPixel();
        }
        // Height is already scaled here, so the loop makes one ring per screen unit of axis.
        for(int i = 0; i < height; i ++) {
            double xx0 = i;
            // The bow follows half a sine wave: zero at the base and top, and alpha·scale at
            // mid-height.
            double xx1 = Math.sin(i * Math.PI / height) * alpha * scale;
            double xx2 = xx0 * cphai - xx1 * sphai;
            double xx3 = xx0 * sphai + xx1 * cphai;
            // Only the axis point is yawed. The ring offsets are added afterwards, so each
            // cross-section stays a horizontal circle whatever the pitch and yaw.
            double xx4 = xx3 * stheta;
            double xx5 = xx3 * ctheta;

            // Rings whose centre lies below the ground plane y = 0 are skipped whole.
            if(xx2 + yy < 0) continue;
            double tmpr = bradius - v0 * i / height;
            double circumference = cir * tmpr;
            // Sample spacing is chosen for about one point per pixel of circumference, and is never
            // below 1, so a circumference larger than NUM_POINTS takes every point.
            int dx = Math.max((int) (Circular.NUM_POINTS / circumference), 1);
            int ix, iy;

            // Frame rows are filled bottom-up. i 0 uses the last row, and with tmpfh 32 and height
            // 64, i 32 uses row 15.
            iy = tmpfh - 1 - (int) (i * tmpfh / height);
            do {
                // With radius 10 the circumference is about 62.8, so dx is 32 and 64 points are
                // drawn.
                int dx2 = Circular.NUM_POINTS / dx;
                for(int j = 0; j < dx2; j++) {
                    double xx6 = xx4 + tmpr * Circular.RX[j * dx];
                    double xx7 = xx5 + tmpr * RZ[j * dx];

                    double hx = xx7 + zz;
                    double hy = xx6 + xx;
                    // The camera turns by angleX about the vertical axis, then tilts by angleY.
                    // hzz becomes the screen height and hzzz the depth.
                    double hhx = hx * sx + hy * cx;
                    double hz = hx * cx - hy * sx;
                    double hzz = (xx2 + yy) * cy - hz * sy;
                    double hzzz = (xx2 + yy) * sy + hz * cy;

                    int x = originX + (int) hhx;
                    int y = originY - (int) hzz;

                    if(x < 0 || imgw <= x) continue;
                    if(y < 0 || imgh <= y) continue;
                    int idx = x + y * imgw;

                    if(zb[idx] < hzzz) {
                        zb[idx] = (short) hzzz;
                        // The ring angle as a fraction of a turn picks the frame column, shifted
                        // by ioffset and wrapped to the frame width.
                        ix = (j * dx * tmpfw / Circular.NUM_POINTS + ioffset) % tmpfw;
                        col0 = palette[pix[ix + iy * tmpw + toff] & 0xFF];
                        if(filter != null) {
                            // The filter gets the depth already truncated to short.
                            filter.plot(col0, pixels, idx, (int)hhx, (int)hzz, zb[idx], ix, iy, i, h);
                        } else {
                            pixels[idx] = col0;
                        }
                        if(infoPixels != null && info != null) {
                            infoPixels[idx] = info0;
                        }
                        if(y < imgh - 1) {
                            int idx2 = idx + imgw;
                            short s1 = (short) (zb[idx] - 2);
                            // The gap-filling copy one row down, 2 units deeper, replaces a pixel
                            // only when that pixel is farther away.
                            if(zb[idx2] < s1) {
                                zb[idx2] = s1;
                                pixels[idx2] = pixels[idx];
                                if(infoPixels != null && info != null) {
                                    infoPixels[idx2] = info0;
                                }
                            }
                        }
                    }
                }
                tmpr -= 1;
            } while(i >= height && 0 < tmpr);
        }
    }
}
