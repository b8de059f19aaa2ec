package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Snail.java
 *
 */

public class Snail extends Circular{
	
	// 座標とか
	private double radius;
	
	private int bottomR;
	private int topR;
	private double largeRadius;
	private int swirl;
	private double breadth;
	private int growth;

	
	private float[] baseHSV = new float[3];
	private Texture texture;
	
	private double sinT; private double cosT;
	private double sinP; private double cosP;
	
	private static final int X = 0;
	private static final int Y = 1;
	private static final int Z = 2;
	private static final int DIM_3D = 3;

	private static final int RED = 0x00ff0000;
	private static final int GREEN = 0x0000ff00;
	private static final int BLUE = 0x000000ff;
	private static boolean wireFrame;
	
	/**
     * コンストラクタ
     * @param x X座標（世界座標）
     * @param y Y座標（世界座標）
     * @param z Z座標（世界座標）
     * @param theta Y軸の回転角θ
     * @param phi   X・Z軸成分の回転角
     * @param radius 中心位置のずれの大きさ
     */
	public Snail(double x, double y, double z,
					double radius,
					double theta ,double phi,
					double largeRadius,
					int bottomR, int topR,
					int swirl, double breadth, int growth,
					int red, int green, int blue) {
		super(x, y, z);
		
		// 大きさ
		this.radius = radius;
		this.largeRadius = largeRadius;
		this.bottomR = bottomR;
		this.topR = topR;
		this.swirl = swirl;
		// breadth is stored negated, so a positive argument pushes the spiral along negative local
		// x as it grows.
		this.breadth = -1.0 * breadth;
		this.growth = growth;
		
		// 色を決める		
		this.baseHSV = Color.RGBtoHSB(red, green, blue, null);

		// 座標とか
		sinT = Math.sin(theta); cosT = Math.cos(theta);
		sinP = Math.sin(phi);   cosP = Math.cos(phi);
		
		// These products are fixed per instance, so they are computed once here rather than for
		// every point.
		radiusSinPCosT = radius * sinP * cosT;
		radiusCosP = radius * cosP;
		radiusSinPSinT = radius * sinP * sinT;
	}
	
	/**
	 * These fields start from the position at construction and are reset by every resolvePixels
	 * call. calculateModel's ground test reads yy, so it uses the most recent render's offset.
	 */
	private double xx = x;
	private double yy = y;
	private double zz = z;
		
	private double radiusSinPCosT;
	private double radiusCosP;
	private double radiusSinPSinT;
	
	static class Model {
		double x;
		double y;
		double z;
		double nx;
		double ny;
		double nz;
	}
	
	/**
	 * テクスチャ設定
	 */
	public void setTexture(Texture texture){
		this.texture = texture;
	}

	

	/**
	 * Render.
	 *
	 * @param th x-change
	 * @param ph y-change
	 * @param basePlainX location of base
	 * @param basePlainY location of base
	 * @param scale scale of plain
	 * @param offset diff of position
	 * @param zbuf of ZBuffer Class
	 * @param bounds of mouse's event
	 * @param boundsPixels per-pixel map of bounds info
	 * @param filter an access for filter
	 */
	public void resolvePixels(
				double th, double ph,
				int basePlainX, int basePlainY, double scale,
				Point3D offset, ZBuffer zbuf,
				BoundsInfo bounds, int[] boundsPixels, Filter filter ) {
		
		// 中心座標を決めておく
		xx = this.x;
		yy = this.y;
		zz = this.z;
		
		// オフセットを加える
		if (null != offset) {
			xx += offset.x;
			yy += offset.y;
			zz += offset.z;
		}

		
		// 回転角の処理
		double sin_th = Math.sin(th); double sin_ph = Math.sin(ph);
		double cos_th = Math.cos(th); double cos_ph = Math.cos(ph);
		
		// テクスチャの中心描画点をみつけておく
		int textureWidth  = texture.frameWidth();
		int textureHeight = texture.frameHeight() /2 ;
		int width = texture.width();
		int offset_ = texture.offset();
		int[] palette = texture.palette();
		byte[] pixels = texture.pixels();
		
		// z-buffer/screenのインタフェース
		int screenWidth  = zbuf.width();
		int screenHeight = zbuf.height();
		short[] zbuffer = zbuf.zbuf();
		int[] screen = zbuf.pixels();
		
		int defaultH = vstep;
		// 外延するスタックの深さ（最終側のみ外延）
		int lastDim = 1;
		
		// 長辺・縦側方向の面生成数
		double lastGrowth = NUM_POINTS * this.growth / 100;
		
		int info = 0;
		if (null != bounds) {
			info = bounds.getPixel();
		}
		Model model = new Model();
		
		double[] preParams = new double[4];
		int dimH;
		for (int iParam = 0; iParam<lastGrowth; iParam+=dimH) {

			calculatePreParam(iParam, preParams);
			double preLargeParam = preParams[0];
			double preParam      = preParams[1];
			double timesSinSwirl = preParams[2];
			double timesCosSwirl = preParams[3];

			// 渦の長さ方向の刻み幅
			dimH = (int)(NUM_POINTS / Math.min(
						 	swirl*preLargeParam * 9.0 * scale, NUM_POINTS));
			dimH *= vstep;
			
			// 最終側に達したら外延するスタックの深さを設定
			if (iParam+dimH >= NUM_POINTS) {
				lastDim = (int)preParam;
			}
			
			for (int times = 0; times<lastDim; times++) {
				// times 0 and 1 use the same radius, and each later shell is one unit smaller,
				// floored at 0.
				if (times > 1) {
					preParam -= 1.0;
				}
				if (preParam < 0) {
					preParam = 0;
				}
				// 横方向の刻み幅（円周長に応じる）
				int dimV = (int)(NUM_POINTS / (2.0 * preParam * Math.PI * scale));
				dimV *= hstep;
				if (preParam >= 10) {
					// 半径が大きいときは刻みを細かくする
					dimV /= 2;
				}
				dimV = Math.max(dimV, 1);

				double longDim = Math.min(preParam * Math.PI, NUM_POINTS);

				// 法線ベクトル
				double nx = 0.0; double ny = 0.0; double nz = 0.0;
				double delta = 0.0;
				int dotStatus = 0;
				
				int j = 0;
				scan:
				while (j < NUM_POINTS) {
					calculateModel(preLargeParam,
							 		preParam, timesSinSwirl, timesCosSwirl,
							 		j, iParam, 1.0, model, true);
					
					// 地面より下の点は描かない
					if (model.y + yy < 0) {
						j += dimV;
						continue;
					}
					
					// 法線と視線の内積の符号から面の表裏を判定
					nx = model.nx; ny = model.ny; nz = model.nz;
					delta = -nx*sin_th + nz*cos_th;
					// Back-face skipping applies only to the outer shell and only when the facing
					// value is clearly positive or negative. Points near the silhouette are always
					// drawn.
					if (times == 0 && (  delta > 0.5 
									  || delta < -0.5)) {
						switch (dotStatus) {
						case 0:
							if (-nx*sin_th + nz*cos_th > 0) {
								dotStatus = 1;
								j += dimV;
								continue;
							} else {
								dotStatus = 2;
							}
							break;
						case 1:
							if (-nx*sin_th + nz*cos_th < 0) {
								j += NUM_POINTS/2 - 4;
								dotStatus = 4;
								j += dimV;
								continue;
							}
							break;
						case 2:
							if (-nx*sin_th + nz*cos_th > 0) {
								dotStatus = 3;
							}
							break;
						case 3:
							if (-nx*sin_th + nz*cos_th < 0) {
								dotStatus = 4;
								break scan;
							}
							break;
						default:
							break;
						}
					}
					
					// 回転
					double rx =          (model.z+zz)*sin_th + (model.x+xx)*cos_th;
					double ry =          (model.z+zz)*cos_th - (model.x+xx)*sin_th;
					double rz =          (model.y+yy)*cos_ph - ry*sin_ph;
					ry =               (model.y+yy)*sin_ph + ry*cos_ph;
					// 描画点決定 : 原点が画面の原点となるように
					rx *= scale;
					rz *= scale;
					ry *= scale;
					
					int iPos = basePlainX + (int)rx;
					int jPos = basePlainY - (int)rz;
					
					// 画面範囲判定
					if (   -1 < iPos && screenWidth > iPos
						&& -1 < jPos && screenHeight > jPos) {
						// 描画点でz深度判定
						int pos = jPos*screenWidth + iPos;
						if (zbuffer[pos] < ry) {
							// テクスチャ座標
							int tx = j * textureWidth / NUM_POINTS;
							// ty counts from the bottom of the frame, since rows are read at
							// textureHeight - ty. Points whose ty would pass the top of the frame
							// are not drawn.
							int ty = iParam * textureHeight / NUM_POINTS;
						
							if (textureHeight >= ty) {
								
								// 画面に描画
								int color = lambert(
												colorTranse(
								 						palette[
								  						pixels[(textureHeight-ty)*width + tx + offset_] & 0xff], baseHSV),
												nx, ny, nz, sin_th, cos_th);
												
								if (null != filter) {
									filter.plot(color, screen, pos, (int)rx, (int)rz, (int)ry, 
																tx, ty, 0, 0);
								} else {
									screen[pos] = color;
								}
								
								// 遮蔽物判定のため画面深度更新
								zbuffer[pos] = (short)ry;
							
								// マウスイベント判定用
								if (null != boundsPixels && null != bounds)
									boundsPixels[pos] = info;

							}

						}
					}
					
					j += dimV;
				}
			}
		}
	}

	// 回転しながら頂点座標と法線ベクトルに変換
	// 途中計算メソッド
	private void calculatePreParam(int i, double[] d) {
		// 渦の大きさ
		d[0] = largeRadius * Math.cos(Math.PI*i / (NUM_POINTS*2))
				+ (double)topR * i / NUM_POINTS ;
		
		// 断面の半径
		d[1] = bottomR - (double)(bottomR-topR) * i / NUM_POINTS ;
		
		// 渦の回転角
		double betweenSwirl = (2*swirl - 0.5)*Math.PI*i / NUM_POINTS;
		d[2] = Math.sin(betweenSwirl);
		d[3] = Math.cos(betweenSwirl);
	}
	// 最終計算メソッド
	private void calculateModel(double preLargeParam,
								double preParam,
								double timesSinSwirl,
								double timesCosSwirl,
								int i,
								int iParam,
								double rate,
								Snail.Model model,
								boolean isNormal) {
		// 曲率
		double actualRadiusY = - 1.0 * preParam * RZ[i] * rate;
		// rate scales only the cross-section. With rate 0, the point lies on the spiral's centre
		// line.
		double actualRadiusX =       preParam * RX[i] * rate;
		double yt = (preLargeParam + actualRadiusY)*timesSinSwirl;
		double zt = (preLargeParam + actualRadiusY)*timesCosSwirl;
		double xt =      (actualRadiusX + breadth * iParam / NUM_POINTS);
		
		// 外向き・上向き
		model.x =   yt * cosT + xt * sinT;
		model.y =   zt;
		model.z =   xt * cosT - yt * sinT;
		// 中心位置のずれ
		model.x += radiusSinPCosT;
		model.y += radiusCosP;
		model.z -= radiusSinPSinT;
		if (model.y + yy < 0) {
			return;
		}
		
		// When isNormal is false, the normal fields keep their previous values. This is used by
		// the wire frame, which never reads them.
		if (isNormal) {
			// 法線座標
			model.nx =     actualRadiusX*sinT + actualRadiusY*timesSinSwirl*cosT             ;
			model.ny =     actualRadiusY*timesCosSwirl                                            ;
			model.nz =     actualRadiusX*cosT - actualRadiusY*timesSinSwirl*sinT             ;
		}
	}

	/**
	 * lambertShading.
	 * @param hsb base color in HSB.
	 * @param nx x element of normal
	 * @param ny y element of normal
	 * @param nz z element of normal
	 * @return RGB-color in which lambert-shading-applied. 
	 */
	private int lambert(float[] hsb,
			double nx, double ny, double nz) {

		return lambert(hsb, nx, ny, nz, 0.0, 1.0);
	}
	
	private static final double ROOT_3 = Math.sqrt(3.0);
	
	/**
	 * lambertShading.
	 * @param hsb base color in HSB.
	 * @param nx x element of normal
	 * @param ny y element of normal
	 * @param nz z element of normal
	 * @param sinT sine of the view angle
	 * @param cosT cosine of the view angle
	 * @return RGB-color in which lambert-shading-applied. 
	 */
	private int lambert(float[] hsb,
				double nx, double ny, double nz,
				double sinT, double cosT) {

		// 法線の長さの二乗
		double dot = nx*nx + ny*ny + nz*nz;
		
		// A zero-length normal skips shading and returns the colour unchanged.
		if (dot != 0) {
			// 割る手間をはぶく
			double lx = -1.0*sinT/2.0;
			double lz =      cosT/2.0;
			dot = (lx*nx + ROOT_3*ny/2.0 + lz*nz)
				/ Math.sqrt(dot);

			hsb[2] *= (dot+1)/2;
		}
		
		return Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
	}
	
	
	/**
	 * Picture-color transformation.
	 * @param color base color on TrueColor.
	 * @param g base color in HSB.
	 */
	private float[] colorTranse(int color, float[] g) {
		
		float[] mor = new float[3];
		float[] m = Color.RGBtoHSB((color & RED)   >> 16, 
									 (color & GREEN) >> 8, 
									  color & BLUE, null);

		// 黒と白以外に有効
		int rgb = color & 0x00ffffff;
		if (rgb != 0x00000000 && rgb != 0x00ffffff) {
			
			if (m[0] + g[0] >= 360f) {
				// 和が360以上なら一周分引いて平均
				m[0] = (m[0] + g[0] - 360f) / 2f;
			} else {
				// 色相を平均
				m[0] = (m[0] + g[0]) / 2f;
			}
			
			// 彩度, 明度も平均
			m[1] = (m[1] + g[1]) / 2f;
			m[2] = (m[2] + g[2]) / 2f;
		}
		return m;
	}
	
	
	/**
	 * Draws the wire frame.
	 * @param th x-change
	 * @param ph y-change
	 * @param basePlainX location of base
	 * @param basePlainY location of base
	 * @param scale scale of plain
	 * @param g the Graphics to draw on
	 */
	public void drawWireFrame( 
			double th, double ph, 
			int basePlainX, int basePlainY, double scale, 
				Graphics g) {
		
		// 回転角の処理
		double sin_th = Math.sin(th); double sin_ph = Math.sin(ph);
		double cos_th = Math.cos(th); double cos_ph = Math.cos(ph);
		
		int prevX = -1, prevZ = -1;

		
		// 長辺・縦側方向の面生成数
		double lastGrowth = NUM_POINTS * this.growth / 100;
		
		Model model = new Model();
		
		double[] preParams = new double[4];
		for (int i = 0; i<lastGrowth; i+=vstep) {
			
			calculatePreParam(i, preParams);
			double preLargeParam = preParams[0];
			double preParam      = preParams[1];
			double timesSinSwirl = preParams[2];
			double timesCosSwirl = preParams[3];
			
			// 回転
			int j = 0;
			calculateModel(preLargeParam,
							preParam, timesSinSwirl, timesCosSwirl,
							j, i, 0.0, model, false);
			
			// 地面より下の点は描かない
			if (model.y + yy < 0) {
				continue;
			}
				
			double rx =           (model.z+zz)*sin_th + (model.x+xx)*cos_th;
			double ry =           (model.z+zz)*cos_th - (model.x+xx)*sin_th;
			double rz =           (model.y+yy)*cos_ph            - ry*sin_ph;
			              ry = (model.y+yy)*sin_ph            + ry*cos_ph;
			
			// 描画点決定 : 原点が画面の原点となるように
			rx *= scale;
			rz *= scale;
			ry *= scale;
			
			int iPos = basePlainX + (int)rx;
			int jPos = basePlainY - (int)rz;
	
			// 画面範囲判定
			if (   0 <= iPos
				&& 0 <= jPos ) {
				if (0 < prevX && 0 < prevZ) {
					g.drawLine(prevX, prevZ, 
										iPos, jPos);
				}
				prevX = iPos;
				prevZ = jPos;
			}
		}

	}
	
	/**
	 * 最も表面で重みを持つ特徴的な点を求めたい
	 */
	public double[] getOutsideSurface(double th) {
		// 回転方向に座標を求める
		int i = (int)(th * NUM_POINTS / (2.0*swirl - 0.5) / Math.PI);
		
		double[] modelr = new double[6];
		double[] preParams = new double[4];
		Snail.Model model = new Snail.Model();
		calculatePreParam(i, preParams);
		calculateModel(preParams[0], preParams[1],
				 preParams[2], preParams[3], NUM_POINTS/2, i, 1.0, model, true);
		modelr[0] = model.x;
		modelr[1] = model.y;
		modelr[2] = model.z;
		modelr[3] = model.nx;
		modelr[4] = model.ny;
		modelr[5] = model.nz;
		
		return modelr;
	}
}
