/*
 * Draws a textured flat sprite into the Z-buffer. Its anchor point is rotated by the camera angles
 * once, then the texture frame is copied as an upright rectangle scaled by nearest-neighbour
 * sampling, with a depth that varies by row. Optional rainbow tinting and darkening alter each
 * opaque texel. Transparent modes send the output to the shared buffers from Pixels.instance() and
 * flag the info pixels. Both setTexture and setRainbowTexture must be called before resolvePixels,
 * since it reads both textures even when rainbow is off.
 */
package melnomex.client.zbuf;

import melnomex.client.movie.Pixels;
import melnomex.client.util.ColorFilter;
import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

/**
 * 雲
 */
public final class Cloud extends DepthImage {
    /**
     * offsetX and offsetY shift the sprite on screen after scaling. offsetZ only raises its depth
     * and stays 0 until setOffsetZ is called.
     */
    private int offsetX, offsetY, offsetZ;
    private int transparent, darkness;
    private boolean rainbow;
    private Texture texture;
    private Texture rainbowTexture;

    /**
     * 雲コンストラクタ
     *
     * @param x X座標
     * @param y Y座標
     * @param z Z座標
     * @param offsetX X座標オフセット
     * @param offsetY Y座標オフセット
     * @param transparent 透過モード
     * @param darkness 暗さ
     * @param rainbow 虹色
     */
    public Cloud(double x, double y, double z, int offsetX, int offsetY, int transparent, int darkness, boolean rainbow) {
        super(x, y, z);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.transparent = transparent;
        this.darkness = darkness;
        this.rainbow = rainbow;
    }

    /**
     * Textureセット
     *
     * @param texture Texture
     */
    public void setTexture(Texture texture) {
        this.texture = texture;
    }
    public Texture getTexture() { return this.texture; }

    /**
     * Rainbow用Textureセット
     *
     * @param texture Texture
     */
    public void setRainbowTexture(Texture texture) {
        this.rainbowTexture = texture;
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

        // 描画バッファ
        int imgw = zbuf.width();
        int imgh = zbuf.height();
        int[] palette = texture.palette();
        byte[] pix = texture.pixels();
        int fw = texture.frameWidth();
        int fh = texture.frameHeight();
        int tmpw = texture.width();
        int toff = texture.offset();
        int[] paletteBow = rainbowTexture.palette();
        byte[] pixelBow = rainbowTexture.pixels();
        int tmphBow = rainbowTexture.height();

        double sinx = Math.sin(angleX);
        double cosx = Math.cos(angleX);
        double siny = Math.sin(angleY);
        double cosy = Math.cos(angleY);
        double xx2 = zz * sinx + xx * cosx;
        double yy0 = zz * cosx - xx * sinx;
        double yy1 = yy * cosy - yy0 * siny;
        double zz2 = yy * siny + yy0 * cosy;

        // The projected anchor is truncated to whole pixels and is also handed to the filter.
        int ima = (int) xx2;
        int imb = (int) yy1;

        // 描画開始位置
        int left = originX + ima + (int) (offsetX * scale);
        int top = originY - imb + (int) (offsetY * scale);
        // スケール後のフレームサイズ
        int w = (int) (fw * scale);
        int h = (int) (fh * scale);

        // 透過する雲は透過用のバッファに描画する
        short[] Z;
        int[] dst;
        if(this.transparent == 0) {
            Z = zbuf.zbuf();
            dst = zbuf.pixels();
        } else {
            Z = Pixels.instance().transZBuffer();
            dst = Pixels.instance().transPixels();
        }
        // 透過モードに応じて情報ピクセルにフラグを立てる
        int pixel = 0;
        if(bi != null) {
            pixel = bi.getPixel();
        }
        if(this.transparent == 1) {
            // Mode 1 and mode 2 each set their own bit in the info pixel. Other nonzero modes
            // still use the transparent buffers but add no bit.
            pixel |= 0x100000;
        } else if (this.transparent == 2) {
            pixel |= 0x80000;
        }

        for(int row = 0; row < h; row++) {
            int py = top + row;
            // Rows above the top edge but within fh of it still enter the loop. Their plot index
            // is negative, so the 0 <= plot test below skips their pixels.
            if(py + fh < 0 || imgh <= py) continue;
            int plot = imgw * py + left;
            // The source row is the output row divided by scale, so scale 2 maps output row 5 to
            // texture row 2 of the frame starting at toff.
            int texRow = tmpw * (int) (row / scale) + toff;
            // The bottom row gets depth zz2 + offsetZ + 1 and each higher row adds siny, so with h
            // 4 and siny 0.5 row 0 gets +1.5.
            int depth = (int) (zz2 + (h - 1 - row) * siny + offsetZ + 1);
            for(int col = 0; col < w; col++) {
                int px = left + col;
                // Later columns lie further right, so the row ends at the first column past the
                // edge.
                if(imgw <= px) break;

                // The <= test lets the sprite overwrite a pixel of equal depth.
                if(0 <= px && 0 <= plot && Z[plot] <= depth) {
                    int col0 = palette[pix[texRow + (int) (col / scale)] & 0xFF];
                    if((col0 & 0xFF000000) != 0) {
                        if(rainbow) {
                            // The rainbow index scales the row against the output height, so
                            // tmphBow 32 and h 64 give byte 5 on row 10. That colour is passed to
                            // ColorFilter.brend with 0.5.
                            int tdx = pixelBow[tmphBow * row / h] & 0xFF;
                            col0 = ColorFilter.brend(col0, paletteBow[tdx], 0.5);
                        }
                        // darkness 1, 2 and above 2 scale the channels to 0.8, 0.6 and 0.4. Zero
                        // or negative leaves the colour unchanged.
                        if(this.darkness == 1) {
                            col0 = darker(col0, 0.8);
                        } else if(this.darkness == 2) {
                            col0 = darker(col0, 0.6);
                        }  else if(2 < this.darkness) {
                            col0 = darker(col0, 0.4);
                        }
                        Z[plot] = (short) depth;
                        if(filter != null) {
                            filter.plot(col0, dst, plot, ima, imb, depth, col, row, 0, 0);
                        } else {
                            dst[plot] = col0;
                        }
                        if(infoPixels != null && bi != null) {
                            infoPixels[plot] = pixel;
                        }
                    }
                }
                plot++;
            }
        }
    }

    /**
     * 雲の色を暗くする関数
    **/
    private int darker(int col, double pow) {
        // Forces full alpha and scales each channel with truncation, so 0x80C040 at 0.5 gives
        // 0x406020.
        return  ((0xFF << 24) |
                (int) ((col >> 16 & 0xFF) * pow) << 16 |
                (int) ((col >> 8 & 0xFF) * pow) << 8 |
                (int) ((col & 0xFF) * pow));
    }

    public void setOffsetZ(int offset) { this.offsetZ = offset; }
}
