package melnomex.client.zbuf;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.filter.Filter;

import java.awt.Color;
import java.awt.Graphics;

/**
 * OvalCylinder.java 楕円柱
 *
 */

public class OvalCylinder extends Circular {
	
	/**
	 * aR and bR are the two semi-axes of the oval cross-section. The only difference between them
	 * is the sinP factor applied to bR.
	 */
	private double aR;
	private double bR;
	private double radius;
	
	private int bottomR;
	private int topR;
	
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
	private static final int CAL_POINT = 0;
	private static final int CAL_NORMAL = 1;
	

    /**
     * コンストラクタ
     * @param x X座標（世界座標）
     * @param y Y座標（世界座標）
     * @param z Z座標（世界座標）
     * @param radius 半径
     * @param theta Y軸の回転角θ
     * @param phi   X・Z軸成分の回転角
     * @param bottomR 下部半径
     * @param topR 頂上半径
     * @param red 赤の度合
     * @param green 緑の度合
     * @param blue 青の度合
     */
	public OvalCylinder(double x, double y, double z,
					double radius,
					double theta ,double phi, 
					int bottomR, int topR, 
					int red, int green, int blue) {
		super(x, y, z);
		
		// 座標とか
		this.sinT = Math.sin(theta); this.cosT = Math.cos(theta);
		this.sinP = Math.sin(phi);   this.cosP = Math.cos(phi);
		
		// 円柱の大きさ
		this.radius = radius;
		this.aR = radius    ;
		// When phi is 0, bR is 0 and the oval collapses onto one axis. When phi is π/2, bR equals
		// aR and the cross-section is a circle.
		this.bR = radius * sinP;
		this.bottomR = bottomR;
		this.topR = topR;
		
		// 色を決める		
		this.baseHSV = Color.RGBtoHSB(red, green, blue, null);

	}

	/**
	 * テクスチャ設定
	 */
	public void setTexture(Texture texture){
		this.texture = texture;
	}
	

	/**
	 * Make Pictures.
	 * 
	 * @param xth x-change
	 * @param yth y-change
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
					double xth, double yth, 
					int basePlainX, int basePlainY, double scale, 
					Point3D offset, ZBuffer zbuf, 
					BoundsInfo bounds, int[] boundsPixels, Filter filter) {
		
		// 中心座標を決めておく
		double xx = this.x;
		double yy = this.y;
		double zz = this.z;

		// オフセットを加える
		if (null != offset) {
			xx += offset.x;
			yy += offset.y;
			zz += offset.z;
		}
		
		// 回転角の処理
		double sin_th = Math.sin(xth); double sin_ph = Math.sin(yth);
		double cos_th = Math.cos(xth); double cos_ph = Math.cos(yth);
		
		// テクスチャの中心描画点をみつけておく
		int textureWidth  = texture.width();
		int frameWidth = texture.frameWidth();
		int textureHeight = texture.frameHeight()/2;
		// Texture reads start half a frame down from offset(). For example, a width of 64 and
		// frameHeight 32 give shift = offset + 16*64 = offset + 1024.
		int shift = texture.offset() + textureHeight 
							* textureWidth;
		int[] palette = texture.palette();
		byte[] pixels = texture.pixels();
		
		// z-buffer/screenのインタフェース
		int screenWidth  = zbuf.width();
		int screenHeight = zbuf.height();
		short[] zbuffer = zbuf.zbuf();
		int[] screen = zbuf.pixels();
		
		// 途中計算
		int defaultH = NUM_POINTS/4;		// 縦側方向の半球分
		int info = 0;
		if (null != bounds) {
			info = bounds.getPixel();
		}
		Snail.Model model = new Snail.Model();
		
		for (int i=0; i<defaultH; i+=vstep) {
			double preParam = calculatePreParam(i);

			// 横方向の刻み幅（円周長に応じる）
			int dimH = (int)(NUM_POINTS / 
						(2.0 * preParam * Math.PI * scale));
			dimH *= hstep;
			if (preParam >= 10) {
				// 半径が大きいときは刻みを細かくする
				dimH /= 2;
			}
			dimH = Math.max(dimH, 1);
			
			// 法線ベクトル
			double nx = 0.0; double ny = 0.0; double nz = 0.0;
			int dotStatus = 0;
			int j = 0;
			
			scan:
			while (j < NUM_POINTS) {
				calculateModel(preParam, j, i, model, 1.0);
				
				// 地面より下の点は描かない
				if (model.y + yy < 0) {
					j += dimH;
					continue;
				}
				
				// 法線と視線の内積の符号から面の表裏を判定
				nx = model.nx; ny = model.ny; nz = model.nz;
				// dotStatus tracks where the scan is relative to the visible side. 0 means the
				// first point has not been checked yet. 1 means it started on the back and is
				// waiting for the front. 2 means it started on the front, and on reaching the back
				// it jumps about half a turn ahead. 3 means it is on the front after starting from
				// the back, and it stops at the next back-facing point. 4 means no further checks.
				switch (dotStatus) {
				case 0:
					if (-nx*sin_th + nz*cos_th < 0) {
						dotStatus = 1;
						j += dimH;
						continue;
					} else {
						dotStatus = 2;
					}
					break;
				case 1:
					if (-nx*sin_th + nz*cos_th > 0) {
						dotStatus = 3;
					}
					break;
				case 2:
					if (-nx*sin_th + nz*cos_th < 0) {
						// The jump of NUM_POINTS/2 - 4 skips the back half in one step. The 4
						// slack points let the scan re-enter slightly before the front side
						// begins.
						j += NUM_POINTS/2 - 4;
						dotStatus = 4;
						j += dimH;
						continue;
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
				
				// 回転
				double rx =    (model.z+zz)*sin_th + (model.x+xx)*cos_th;
				double ry =    (model.z+zz)*cos_th - (model.x+xx)*sin_th;
				double rz =    (model.y+yy)*cos_ph - ry*sin_ph;
				ry =      (model.y+yy)*sin_ph + ry*cos_ph;
				// 描画点決定 : 原点が画面の原点となるように
				rx *= scale;
				rz *= scale;
				ry *= scale;
				
				int iPos = basePlainX + (int)rx;
				int yPos = basePlainY - (int)rz;
				
				// 画面範囲判定
				if (   -1 < iPos && screenWidth > iPos
					&& -1 < yPos && screenHeight > yPos) {		
					// 描画点でz深度判定
					int pos = yPos*screenWidth + iPos;
					// A larger ry is nearer, so a pixel is only replaced by a point in front of
					// what is already stored.
					if (zbuffer[pos] < ry) {
						// テクスチャ座標
						int textureX = j * frameWidth / NUM_POINTS;
						// Because i < NUM_POINTS/4, textureY stays below textureHeight. For
						// example, NUM_POINTS 400, i 50 and textureHeight 16 give 4*50*16/400 = 8.
						int textureY = 4 * i * textureHeight / NUM_POINTS;
				
						// 画面に描画
						int color 
						= lambert(colorTranse(
								   palette [pixels[textureY*textureWidth 
					                     + textureX + shift] & 0xff], 
				                   baseHSV),
								  nx, ny, nz, sin_th, cos_th);

						if (null != filter) {
							filter.plot(color, screen, pos, (int)rx, (int)rz, (int)ry,
								textureX, textureY, defaultH-i, defaultH);
						} else {
							screen[pos] = color;
						}
						
						// 遮蔽物判定のため画面深度更新
						zbuffer[pos] = (short)ry;
						
						// マウスイベント判定用
						if (null != boundsPixels && null != bounds)
							boundsPixels[pos] = info;
					
						// 下の行にも同じ点を置いて隙間を埋める
						if (yPos < screenHeight-1) {
							// The copied pixel in the row below gets a depth 2 lower than its
							// source. A real point at that pixel with the same or slightly nearer
							// depth will still overwrite it.
							pos += screenWidth; 
							zbuffer[pos] = (short) (zbuffer[pos-screenWidth]-2);
							screen[pos] = screen[pos-screenWidth];
							if (null != boundsPixels && null != bounds)
								boundsPixels[pos] = info;
						}
					}
				}
				
				j += dimH;
			}
		}
	}
	
	// 回転しながら頂点座標と法線ベクトルに変換
	// 途中計算メソッド
	private double calculatePreParam(int i) {
		// This is all integer arithmetic, so the radius moves in whole steps from topR at i = 0 to
		// bottomR at i = NUM_POINTS/4. For example, topR 10, bottomR 20, NUM_POINTS 400 and i 50
		// give 10 + 10*50*4/400 = 15.
		return topR + (bottomR - topR) * i *4 / NUM_POINTS ;
	}
	// 最終計算メソッド
	private void calculateModel(double param, int j, int i,
				Snail.Model model, double rate) {
		// 半径
		double actualRadiusY = - 1.0 * param * RZ[j] * rate;
		double actualRadiusX =       param * RX[j] * rate;
		// 曲率調整
		double wY = (aR + actualRadiusY)*RZ[i];
		double wX = (bR + actualRadiusY)*RX[i];
		double wZ =       actualRadiusX;
		// -1.0は左右反転
		wX = -1.0 * (wX-bR);
		
		// 外向き・上向き
		model.x =  wZ * sinT + wX * cosT;
		model.y =  wY;
		model.z =  wZ * cosT - wX * sinT;
		// This test uses the field y without any offset. On an early return, nx/ny/nz keep the
		// previous point's values, and callers skip such points themselves.
		if (model.y + y < 0) {
			return;
		}
		
		// 法線座標
		model.nx = model.x - bR*(1.0-RX[i]) * cosT ;
		model.ny = model.y - aR*RZ[i];
		model.nz = model.z + bR*(1.0-RX[i]) * sinT ;
		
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
	
	/**
	 * lambertShading.
	 * @param hsb base color in HSB.
	 * @param nx x element of normal
	 * @param ny y element of normal
	 * @param nz z element of normal
	 * @param sin_th sine of the view angle
	 * @param cos_th cosine of the view angle
	 * @return RGB-color in which lambert-shading-applied. 
	 */
	private int lambert(float[] hsb,
				double nx, double ny, double nz,
				double sin_th, double cos_th) {

		// 法線の長さ
		double size = Math.sqrt(nx*nx + ny*ny + nz*nz);
		
		if (0 < size) {
			// 割る手間をはぶく
			double lx = -1.0*sin_th/2.0;
			double lz =      cos_th/2.0;
			double dot = lx*nx + Math.sqrt(3.0)*ny/2.0 + lz*nz;
			dot /= size;

			// This maps the cosine in [-1, 1] onto a brightness factor in [0, 1]. The hsb array
			// passed in is changed in place.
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
		// A new array is built on each call, so lambert's in-place change never reaches baseHSV.
		float[] m = Color.RGBtoHSB((color & RED)   >> 16, 
									 (color & GREEN) >> 8, 
									  color & BLUE, null);

		// 黒と白以外に有効
		int rgb = color & 0x00ffffff;
		// Pure black and pure white texels keep their own colour and are not tinted by the base
		// colour.
		if (rgb != 0x00000000 && rgb != 0x00ffffff) {
			
			if (Math.abs(m[0] - g[0]) > 0.5f) {
				// 色相(0..1)の差が半周を超えるなら一周分引いて平均
				m[0] = (m[0] + g[0] - 1f) / 2f;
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
	public void drawWireFrame(double th, double ph, int basePlainX, int basePlainY, double scale, 
					Graphics g) {
		
		// 回転角の処理
		double sin_th = Math.sin(th); double sin_ph = Math.sin(ph);
		double cos_th = Math.cos(th); double cos_ph = Math.cos(ph);
		

		// -1 marks that no previous point exists yet, so the first visible point only starts the
		// polyline.
		int prevX = -1, prevZ = -1;
		int defaultH = NUM_POINTS /4;		// 縦側方向の半球分
		Snail.Model model = new Snail.Model();
		
		for (int i=0; i<defaultH; i+=vstep) {
			double preParam = calculatePreParam(i);
			
			// 回転
			int j = 0;
			// With rate 0, only the centre-line point of each ring is produced, so the wire frame
			// is a single curve along the profile.
			calculateModel(preParam, j, i, model, 0.0);
			
			// 地面より下の点は描かない
			if (model.y + y < 0) {
				continue;
			}
			
			double rx =           (model.z+z)*sin_th + (model.x+x)*cos_th;
			double ry   =         (model.z+z)*cos_th - (model.x+x)*sin_th;
			double rz =       (model.y+y)*cos_ph            - ry*sin_ph;
			              ry = (model.y+y)*sin_ph            + ry*cos_ph;
			
			// 描画点決定 : 原点が画面の原点となるように
			rx *= scale;
			rz *= scale;
			ry *= scale;

			int iPos = (int)(basePlainX + rx);
			int yPos = (int)(basePlainY - rz);

			if (   0 <= iPos
				&& 0 <= yPos ) {
				if (0 < prevX && 0 < prevZ) {
					g.drawLine(prevX, prevZ, 
										iPos, yPos);
				}
				
				prevX = iPos;
				prevZ = yPos;
				
			}

		}
	}
	
	/**
	 * 最も表面で重みを持つ特徴的な点を求めたい
	 */
	public double[] getOutsideSurface(double xth) {
		// 回転方向に座標を求める
		int i = (int)(xth * NUM_POINTS / Math.PI / 2.0);
		
		Snail.Model model = new Snail.Model();
		// j = NUM_POINTS/2 takes the point half-way around the cross-section. The result is {x, y,
		// z, nx, ny, nz} in model space, without the object's position added.
		calculateModel(calculatePreParam(i), NUM_POINTS/2, i, model, 1.0);
		double[] modelr = new double[6];
		modelr[0] = model.x;
		modelr[1] = model.y;
		modelr[2] = model.z;
		modelr[3] = model.nx;
		modelr[4] = model.ny;
		modelr[5] = model.nz;

		return modelr;
	}
	
}
