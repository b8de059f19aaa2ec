package melnomex.client.zbuf;

/**
 * 円形を元に作成する立体の基底クラス
 */
public abstract class Circular extends DepthImage {
    // 円周上の点の数
    protected static int NUM_POINTS = 2048;
    // 円の描画計算の適応方法 define用
    protected static int adaptive = 2;
    // 円状の描画幅
    protected static int hstep = 1;
    // 縦方向の描画幅
    protected static int vstep = 1;
    // 単位円上のXZ座標(sin/cos)
    protected static double[] RX = new double[Circular.NUM_POINTS];
    protected static double[] RZ = new double[Circular.NUM_POINTS];

    static {
        for (int i = 0; i < Circular.NUM_POINTS; i++) {
            double angle = 2 * Math.PI * i / Circular.NUM_POINTS;
            // RX holds sin and RZ holds cos, so index 0 is the +Z direction.
            Circular.RX[i] = Math.sin(angle);
            Circular.RZ[i] = Math.cos(angle);
        }
    }

    /**
     * コンストラクタ
     * @param x X座標
     * @param y Y座標
     * @param z Z座標
     */
    protected Circular(double x, double y, double z) {
        super(x, y, z);
    }
}
