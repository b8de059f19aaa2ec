/*
 * Base GLObject with protected alive, visible and location fields. Objects start alive and
 * visible, step() does nothing, and getLocation returns the field itself, which is null until a
 * subclass sets it.
 */
package melnomex.v4.system;

/**
 * 抽象的3D物体.
 * 
 * 
 */
public abstract class GenericGLObject implements GLObject {
	
	
	
	
	protected boolean alive = true;

	protected boolean visible = true;
	
	/**
	 * 物体的空间位置.
	 */
	protected double[] location;


    public boolean isAlive() { return alive;  }

    public boolean isVisible() {  return visible; }
    
    public void setVisible(boolean visible){  this.visible = visible;   }
	
	public void step() {
	}

    public double[] getLocation() {
        return location;
    }
    
	/**
	 * A single static 16-float buffer, the size of a 4×4 matrix, shared by every instance.
	 */
	protected static final float[] MODEL_VIEW = new float[16];

}
