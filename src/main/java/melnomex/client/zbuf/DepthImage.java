package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

/**
 * Zバッファに描画する（奥行き一体型）の抽象クラス
 */
public abstract class DepthImage {
    // 座標情報
    protected double x;
    protected double y;
    protected double z;

    /**
     * 原点で初期化するコンストラクタ
     */
    protected DepthImage() {
        this(0d, 0d, 0d);
    }

    /**
     * コンストラクタ
     *
     * @param x X座標
     * @param y Y座標
     * @param z Z座標
     */
    protected DepthImage(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     *  ZBufferおよびToreeInfoに描画
     * @param angleX X軸回転角（ラジアン）
     * @param angleY Y軸回転角（ラジアン）
     * @param originX 描画原点のX座標
     * @param originY 描画原点のY座標
     * @param zbuf Zバッファ
     * @param info toree情報
     * @param infoPixels toree情報ピクセル配列
     */
    public void resolvePixels(double angleX, double angleY, int originX, int originY, ZBuffer zbuf, BoundsInfo info, int[] infoPixels) {
        // Shortcut for scale 1, with no offset and no filter.
        resolvePixels(angleX, angleY, originX, originY, 1.0, null, zbuf, info, infoPixels, null);
    }

    /**
     * 対応する画像をZバッファにピクセル座標再計算フォーマット
     *
     * @param angleX X軸回転角（ラジアン）
     * @param angleY Y軸回転角（ラジアン）
     * @param originX 描画原点のX座標
     * @param originY 描画原点のY座標
     * @param scale スケール値
     * @param offset オフセット
     * @param zbuf Zバッファ
     * @param info toree情報
     * @param infoPixels toree情報ピクセル配列
     */
    public void resolvePixels(double angleX, double angleY, int originX, int originY, double scale, Point3D offset, ZBuffer zbuf, BoundsInfo info, int[] infoPixels) {
        resolvePixels(angleX, angleY, originX, originY, scale, offset, zbuf, info, infoPixels, null);
    }

    /**
     * The base class draws nothing; every drawable shape overrides this form, and the shorter
     * overloads lead here.
     */
    public void resolvePixels(double angleX, double angleY, int originX, int originY, double scale, Point3D offset, ZBuffer zbuf, BoundsInfo info, int[] infoPixels, Filter filter) {
        // 各イメージ毎のドット絵描画は実装されていない
    }
}
