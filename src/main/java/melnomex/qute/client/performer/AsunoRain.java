/*
 * Draws rain streaks below a cloud part straight into a 256-pixel-wide z-buffer. Position, size,
 * frame and direction accessors are fixed no-ops. reset or resume must run before drawing, because
 * they set the base and top points that resolvePixels reads. Each draw scatters a fresh random set
 * of vertical streaks between those points.
 */
package melnomex.qute.client.performer;

import melnomex.client.movie.Stage;
import melnomex.client.util.Point3D;
import melnomex.client.zbuf.ZBuffer;
import melnomex.qute.client.tree.part.AsunoCloud;

public final class AsunoRain implements Performer {
	/**
	 * Cloud whose position, size and rain level shape the streaks; AsunoRainFactory assigns it
	 * before any other call.
	 */
	AsunoCloud part;
	private Point3D base;
	private Point3D top;
	
	public String getName(){ return getClass().getName(); }
	public void setX(int x){}
	public int getX(){ return 0; }
	public void setY(int y){}
	public int getY(){ return 0; }
	public void setZ(int z){}
	public int getZ(){ return 0; }
	public void setLocation(int x, int y, int z){}
	public int getWidth(){ return 0;}
	public int getHeight(){ return 0; }
	public int getOffsetX(){ return 0;}
	public int getOffsetY(){ return 0; }

	public void setDirection(int direction){}
	public int getDirection(){ return RIGHT; }
	public int changeOfDirection(){ return RIGHT; }

	public void setAlive(boolean flag){}
	public boolean isAlive(){ return true; }
	public void setVisible(boolean flag){}
	public boolean isVisible(){ return true; }

	public void setFrame(int frame){}
	public int getFrame(){ return 0; }

	public void nextMotion(Stage stage){}
	/**
	 * base is the cloud's ground point at y 0. top sits a quarter of the cloud height below its y,
	 * clamped at 0; for example, y 100 and height 40 give 90. Both points are transformed by the
	 * stage and then multiplied by its scale.
	 */
	public void reset(Stage stage){
		base = stage.transform(part.getX(), 0, part.getZ());
		base.x *= stage.getScale();
		base.y *= stage.getScale();
		base.z *= stage.getScale();
		top = stage.transform(part.getX(), Math.max((int) (part.getY() - (part.getHeight() * 0.25)), 0), part.getZ());
		top.x *= stage.getScale();
		top.y *= stage.getScale();
		top.z *= stage.getScale();
	}
	public void suspend(Stage stage){}
	/**
	 * Recomputes the same two points as reset, so drawing after a resume uses the stage's current
	 * transform and scale.
	 */
	public void resume(Stage stage){
		base = stage.transform(part.getX(), 0, part.getZ());
		base.x *= stage.getScale();
		base.y *= stage.getScale();
		base.z *= stage.getScale();
		top = stage.transform(part.getX(), Math.max((int) (part.getY() - (part.getHeight() * 0.25)), 0), part.getZ());
		top.x *= stage.getScale();
		top.y *= stage.getScale();
		top.z *= stage.getScale();
	}
	public void prepareSnapshot(Stage stage){}
	public void dispose(){}
	public 	void playSound(){}
	public void stopSound(){}
	public void resolvePixels(ZBuffer zbuf, double theta, double phai, double scale, int offsetx, int offsety, Point3D origin, int[] runtimeBuffer){
		if(!isVisible()) return;
		int[] pixels = zbuf.pixels();
		short[] zpixels = zbuf.zbuf();

		// Each streak is l to 2l-1 pixels long. Its first length+1 pixels stay one pixel wide, and
		// the pixels after that, except the last, get a second pixel.
		int l = (int) (10 * scale);
		int length = 4 + (int) (Math.random() * 4);
		double upper_y = top.y - base.y;
		double upper_x = part.getWidth() * scale * 0.9;
		double upper_x2 = upper_x / 2.0; 

		// Example: cloud y 100 and height 50 give 5 + 150 * 0.02 = 8 streaks, or 16 at rain level
		// 2.
		double drops = 5 + ((double) (part.getY() + part.getHeight()))* 0.02;
		// heavier rain doubles the number of streaks
		int count;
		if(part.getRain() == 2)
			count = (int) (drops * 2.0);
		else
			count = (int) drops;

		for(int m = 0; m < count; m++){
			// A streak starts at a random x within 90% of the cloud width, centred on top.x, and
			// at a random y between base.y and top.y.
			int cx = (int) (top.x - upper_x2 + Math.random() * upper_x) + offsetx;
			int cy = (int) (base.y + (upper_y * Math.random()));
			int cl =  l + (int) (Math.random() * l);

			for(int n = 0; n < cl; n++){
				// The streak runs toward lower stage y. Pixels below base.y are skipped, and the
				// screen row is offsety minus py, so reaching row 256 ends the streak.
				int py = cy - n;
				if(py < base.y) continue;
				int shift = offsety - py;
				if(shift >= 256) break;
				if(cx >= 0 && cx < 256 && shift >= 0){
					int absx = cx + shift * 256;
					// A pixel is written only where the stored depth is below top.z. Every pixel
					// of every streak takes top.z as its depth.
					if(zpixels[absx] < top.z){
						int depth = top.z;
						pixels[absx] = 0xFFBDE2F7;
						zpixels[absx] = (short) depth;

						if(n > length &&  n < cl - 1){
							// The second pixel goes right on even streaks and left on odd ones,
							// but always inward at columns 0 and 255 so it stays in the row. It is
							// written without its own depth test.
							if(cx == 0)
								absx += 1;
							else if(cx == 255)
								absx -= 1;
							else if(m % 2 == 0)
								absx += 1;
							else
								absx -= 1;

							pixels[absx] = 0xFFA8CCDA;
							zpixels[absx] = (short) depth;
						}
					}
				}
			}
		}
	}
}
