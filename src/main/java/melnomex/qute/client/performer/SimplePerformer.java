/*
 * Keeps a performer's state in package-visible fields that the factories fill in directly. Each
 * stage lifecycle call goes to an optional Behavior, which gets this object to move or change.
 * Drawing places the billboard at the current location and renders the current frame, mirrored
 * when facing left.
 */
package melnomex.qute.client.performer;

import melnomex.client.movie.Stage;
import melnomex.client.util.Point3D;
import melnomex.client.zbuf.BillBoard;
import melnomex.client.zbuf.ZBuffer;
import melnomex.qute.client.performer.behavior.Behavior;

 public class SimplePerformer implements Performer{
	/**
	 * Optional display name; the subclasses fall back to their source object's name while it is
	 * null.
	 */
	String name;
	int x, y, z, width, height, offsetx, offsety, offsetz;
	int direction = RIGHT;
	boolean alive = true;
	boolean visible = true;
	/**
	 * Set by a factory. It must be non-null whenever the performer is visible and drawn.
	 */
	BillBoard billBoard;
	int frame;
	/**
	 * May be null; the lifecycle calls then do nothing.
	 */
	Behavior behavior;

	public String getName(){ return name;}
	public void setX(int x){ this.x = x;}
	public int getX(){ return x; }
	public void setY(int y){this.y = y;}
	public int getY(){ return y;}
	public void setZ(int z){ this.z = z;}
	public int getZ(){ return z; }
	public void setLocation(int x, int y, int z){ this.x=x;this.y = y; this.z=z;}
	public int getWidth(){ return width; }
	public int getHeight(){ return height; }
	public int getOffsetX(){ return offsetx; }
	public int getOffsetY(){ return offsety; }
	public void setDirection(int direction){ this.direction = direction;}
	public int getDirection(){ return direction;}
	/**
	 * Flips the facing and returns the new value, so RIGHT (1) becomes LEFT (-1).
	 */
	public int changeOfDirection(){ return direction = -direction; }
	public void setAlive(boolean flag){alive = flag;}
	public boolean isAlive(){ return alive; }
	public void setVisible(boolean flag){visible=flag;}
	public boolean isVisible(){ return visible; }
	public void setFrame(int frame){this.frame = frame;}
	public int getFrame(){ return frame; }
	public void nextMotion(Stage stage){
		if(behavior != null)
			behavior.behave(this, stage);
	}
	public void reset(Stage stage){
		if(behavior != null)
			behavior.reset(this, stage);
	}
	public void suspend(Stage stage){
		if(behavior != null)
			behavior.suspend(this, stage);
	}

	public void resume(Stage stage){
		if(behavior != null)
			behavior.resume(this, stage);
	}
	public void prepareSnapshot(Stage stage){
		if(behavior != null)
			behavior.prepareSnapshot(this, stage);
	}
	public void dispose(){}
	public 	void playSound(){}
	public void stopSound(){}

	public void resolvePixels(ZBuffer zbuf, double theta, double phai,double scale, int offsetx, int offsety, Point3D origin, int[] runtimeBuffer){
		if(!visible) return;
		// The location is copied on every draw because setX, setY, setZ and setLocation change
		// only the fields, not the billboard.
		billBoard.setLocation(x,y,z);
		billBoard.resolvePixels(theta, phai, offsetx, offsety, scale, origin, zbuf, direction==LEFT, frame);
	}
}
