/*
 * Holds the camera of the 3D view: turn angle theta about the vertical axis, tilt phai, zoom
 * scale, screen offset, display mode and light direction. Changes to angle, scale, offset and
 * display mode are reported to registered StageListener objects. Each such setter acts only when
 * the value differs, and the angle setters refresh the cached sines, cosines and inverse matrices
 * before notifying. from3Dto2D and transform apply the turn and then the tilt; inverse undoes the
 * tilt and then the turn, mapping view coordinates back to world coordinates.
 */
package melnomex.client.movie;

import melnomex.client.system.Ground;
import melnomex.client.util.Point3D;

import java.awt.Point;
import java.util.Vector;

public class Stage
{
    private double theta;
    private double phai;
    private double scale = 1;
    private Point offset = new Point();
    private int displayMode = 1;
    private double[] rayOfLight = { -1, 5, 8 };
    private double sint;
    private double cost;
    private double sinp;
    private double cosp;
    /**
     * StageListener objects notified in the order they were added; addStageListener skips
     * duplicates.
     */
    private Vector listeners;
    private Ground ground;

    private static final int MIN_OFFSET_Y = -50;
    private static final int MAX_OFFSET_Y = 1000;
    private static final double MIN_PHAI = 0.03490658503988659;
    private static final double MAX_PHAI = 1.0471975511965976;

    private static final int X = 0;
    private static final int Y = 1;
    private static final int Z = 2;

    private static final double PI2 = 2 * Math.PI;
    private static final double DEFAULT_THETA = -0.5235987755982988;
    private static final double DEFAULT_PHAI = 0.3839724354387525;
    private static final double DEFAULT_SCALE = 1;
    public static final Point DEFAULT_OFFSET = new Point(190, 300);
    private static final int DEFAULT_SCALE_INDEX = 3;

    public Stage()
    {
	// The Vector must exist before reset, which notifies through it. Because theta is still 0
	// here, reset never takes its early return, so the caches and matrices are always filled.
	listeners = new Vector();
	reset();
    }

    public boolean reset()
    {
	// Returns false without notifying when theta, phai, zoom step index and offset already equal
	// the defaults. The step index is compared, not the scale value itself.
	if(theta == DEFAULT_THETA
	   && phai == DEFAULT_PHAI
	   && currentScaleIndex == DEFAULT_SCALE_INDEX
	   && DEFAULT_OFFSET.equals(offset))
        {
	    return false;
	}

	// resetStarted fires before any field changes and reseted fires after everything is
	// recomputed.
	for(int index = 0; index < listeners.size(); index++){
	    ((StageListener)listeners.elementAt(index)).resetStarted(this);
	}

	theta = DEFAULT_THETA;
	phai = DEFAULT_PHAI;
	scale = DEFAULT_SCALE;
	currentScaleIndex = DEFAULT_SCALE_INDEX;
	offset.setLocation(DEFAULT_OFFSET);

	sint = Math.sin(theta);
	cost = Math.cos(theta);
	sinp = Math.sin(phai);
	cosp = Math.cos(phai);

	// Must run after the sine and cosine updates, because the matrices are built from them.
	prepareInverse();

	for(int index = 0; index < listeners.size(); index++){
	    ((StageListener)listeners.elementAt(index)).reseted(this);
	}

	return true;
    }

    public final void setTheta(double theta)
    {
	if(this.theta != theta)
        {
	    // Normalizes into [0, 2π): 7 becomes about 0.717, and -1 becomes -1 + 2π, about 5.283.
	    this.theta = theta % PI2;
	    if(this.theta < 0){
		this.theta = PI2 + this.theta;
	    }
            
	    sint = Math.sin(this.theta);
	    cost = Math.cos(this.theta);

	    prepareInverse();

	    for(int index = 0; index < listeners.size(); index++){
		((StageListener)listeners.elementAt(index)).viewpointChanged(this);
	    }
	}
    }

    public final double getTheta()
    {
	return theta;
    }

    public final double sinTheta()
    {
	return sint;
    }

    public final double cosTheta()
    {
	return cost;
    }

    public final void setPhai(double p)
    {
	// Clamps the tilt to MIN_PHAI..MAX_PHAI. Pushing past a limit again changes nothing, so no
	// event fires.
	if(p < MIN_PHAI){p = MIN_PHAI;}
	else if(p > MAX_PHAI){p = MAX_PHAI;}

	if(phai != p)
        {
	    phai = p;
	    sinp = Math.sin(phai);
	    cosp = Math.cos(phai);

	    prepareInverse();

	    for(int index = 0; index < listeners.size(); index++){
		((StageListener)listeners.elementAt(index)).viewpointChanged(this);
	    }
	}
    }

    public final double getPhai()
    {
	return phai;
    }

    public final double sinPhai()
    {
	return sinp;
    }

    public final double cosPhai()
    {
	return cosp;
    }

    /**
     * Position of the current zoom step in SCALES. From the default index 3 (scale 1), zoomIn
     * gives 1.55 and zoomOut gives 0.7; at index 6 or 0 the matching zoom does nothing.
     */
    private int currentScaleIndex = DEFAULT_SCALE_INDEX;
    private static final double[] SCALES = new double[]
    {
	0.25, 0.45, 0.7, 1, 1.55, 2.3, 3.7
    };

    public boolean canZoomIn()
    {
	if(currentScaleIndex >= SCALES.length - 1)
        {
	    return false;
	}

	return true;
    }

    public void zoomIn()
    {
	if(canZoomIn())
        {
	    setScale(SCALES[++currentScaleIndex]);
	}
    }

    public boolean canZoomOut()
    {
	if(currentScaleIndex <= 0)
        {
	    return false;
	}

	return true;
    }

    public void zoomOut()
    {
        if(canZoomOut())
        {
	    setScale(SCALES[--currentScaleIndex]);
	}
    }

    public final void setScale(double s)
    {
	// Does not move currentScaleIndex, so after a direct call canZoomIn and canZoomOut still
	// reflect the last zoom step.
	if(scale != s)
        {
	    scale = s;

	    for(int index = 0; index < listeners.size(); index++){
		((StageListener)listeners.elementAt(index)).scaleChanged(this);
	    }
	}
    }

    public final double getScale()
    {
	return scale;
    }

    public boolean isDefaultScale()
    {
	if(scale != DEFAULT_SCALE) return false;
	return true;
    }

    public void rotateX(double angle)
    {
	// Goes through setPhai, so the tilt stays clamped.
	setPhai(phai + angle);
    }

    public void rotateY(double angle)
    {
	angle = theta + angle;
	// Brings a negative sum into range first. With theta 0.1 and angle -0.3, -0.2 becomes 2π -
	// 0.2, about 6.083.
	if(angle < 0)
        {
	    angle = PI2 - Math.abs(angle % PI2);
	}

	setTheta(angle);
    }

    public final void setOffset(Point offset)
    {
	setOffset(offset.x, offset.y);
    }

    public final Point getOffset()
    {
        // Returns the internal Point itself, so changes made through it send no offsetChanged.
        return offset;
    }

    public final void setOffset(int x, int y)
    {
	if(this.offset.x != x || this.offset.y != y)
        {
	    // Unlike translate, this stores any y without clamping.
	    this.offset.setLocation(x, y);

	    for(int index = 0; index < listeners.size(); index++){
		((StageListener)listeners.elementAt(index)).offsetChanged(this);
	    }
	}
    }

    public final void translate(int dx, int dy)
    {
        if(dx != 0 || dy != 0)
	{
	    offset.translate(dx, dy);

	    // Only y is clamped, to -50..1000; x is left unbounded.
	    if(offset.y < MIN_OFFSET_Y)
	    {
		offset.y = MIN_OFFSET_Y;
	    }
	    else if(offset.y > MAX_OFFSET_Y)
	    {
		offset.y = MAX_OFFSET_Y;
	    }

	    for(int index = 0; index < listeners.size(); index++){
		((StageListener)listeners.elementAt(index)).offsetChanged(this);
	    }
	}
    }

    public final int getOffsetX()
    {
	return offset.x;
    }

    public final int getOffsetY()
    {
	return offset.y;
    }

    public final void setDisplayMode(int mode)
    {
	if(displayMode != mode)
        {
	    displayMode = mode;

	    for(int index = 0; index < listeners.size(); index++){
		((StageListener)listeners.elementAt(index)).displayModeChanged(this);
	    }
	}
    }

    public final int getDisplayMode()
    {
	return displayMode;
    }

    public void setRayOfLight(double x, double y, double z)
    {
	this.rayOfLight[X] = x;
	this.rayOfLight[Y] = y;
	this.rayOfLight[Z] = z;
    }

    public double[] getRayOfLight()
    {
	// Returns the live array; setRayOfLight and changes made through this array notify no one.
	return rayOfLight;
    }

    public void addStageListener(StageListener l){
	if(!listeners.contains(l)){
	    listeners.addElement(l);
	}
    }

    public void removeStageListener(StageListener l){
	listeners.removeElement(l);
    }

    public Point from3Dto2D(double x, double y, double z)
    {
	// Turns the point about the vertical axis, tilts it, and projects it orthographically; scale
	// is not applied here. With theta and phai at 0, the point (10, 20, 5) at offset (190, 300)
	// maps to (200, 280), because screen y grows downward.
	double x1 = z * sint + x * cost;
	double z1 = z * cost - x * sint;

	double y1 = y * cosp - z1 * sinp;

	int x2 = (int)Math.round(offset.x + x1);
	int y2 = (int)Math.round(offset.y - y1);

	return new Point(x2, y2);
    }

    public Point3D transform(Point3D point){
	return transform(point.x, point.y, point.z);
    }

    /**
     * transform 3D to 2D
     * @see Stage.transform(double x, double y, double z, double[] vector)
     */
    public Point3D transform(int x, int y, int z){
	double x1 = z * sint + x * cost;
	double z1 = z * cost - x * sint;

	double y1 = y * cosp - z1 * sinp;
	double z2 = y * sinp + z1 * cosp;

	// The int casts truncate toward zero: 2.7 becomes 2 and -2.7 becomes -2.
	return new Point3D((int)x1, (int)y1, (int)z2);
    }

    /**
     * transform 3D to 2D
     * vector is set as followes,<br>
     * vector[0] = (double)x<br>
     * vector[1] = (double)y<br>
     * vector[2] = (double)z<br>
     */
    public double[] transform(double x, double y, double z, double[] vector){
	if(vector == null){
	    vector = new double[3];
	}

	// vector[Z] first holds the intermediate depth, which the Y line reads before the last line
	// overwrites it, so these lines must stay in this order. A null vector makes the method
	// allocate a new one.
	vector[X] = z * sint + x * cost;
	vector[Z] = z * cost - x * sint;

	vector[Y] = y * cosp - vector[Z] * sinp;
	vector[Z] = y * sinp + vector[Z] * cosp;

	return vector;
    }

    public void setGround(Ground ground){
	this.ground = ground;
    }

    public Ground getGround(){
	return ground;
    }

    /**
     * Inverse tilt and inverse turn matrices, rebuilt by prepareInverse whenever the angles or
     * their caches change.
     */
    private double[][] invrXmat;
    private double[][] invrYmat;

    /*
      R(x, theta) = { {1, 0, 0},
                     {0, cosp, sinp}, 
		     {0, -sinp, cosp} },

      R(y, theta) = { {cost, 0, -sint},
                     {0, 1, 0},
                     {sint, 0, cost} }
    */

    public void prepareInverse()
    {
	// In row-vector form, [x y z] times mat1 gives the turned point, and multiplying that by mat2
	// applies the tilt, matching transform.
	double[][] mat1 = new double[][]
	{
	    {cost, 0, -sint},
	    {0, 1, 0},
	    {sint, 0, cost},
	};

	double[][] mat2 = new double[][]
	{
	    {1, 0, 0},
	    {0, cosp, sinp},
	    {0, -sinp, cosp},
	};

	// inverse matrix

	inverse(mat2);
	// Both matrices are inverted in place; for rotation matrices the inverse equals the transpose.
	inverse(mat1);

	invrXmat = mat2;
	invrYmat = mat1;
    }

    public int[] inverse(int x, int y, int z, int[] vector){
	// Multiplies the row vector by the inverse tilt and then by the inverse turn, reversing
	// transform. With both angles 0 the matrices are identity, so inverse(5, 6, 7, null) returns
	// (5, 6, 7); results are truncated to int.
	double x1 = x * invrXmat[0][0] + y * invrXmat[1][0] + z * invrXmat[2][0];
	double y1 = x * invrXmat[0][1] + y * invrXmat[1][1] + z * invrXmat[2][1];
	double z1 = x * invrXmat[0][2] + y * invrXmat[1][2] + z * invrXmat[2][2];

	if(vector == null){
	    vector = new int[3];
	}

	vector[X] = (int)(x1 * invrYmat[0][0] + y1 * invrYmat[1][0] + z1 * invrYmat[2][0]);
	vector[Y] = (int)(x1 * invrYmat[0][1] + y1 * invrYmat[1][1] + z1 * invrYmat[2][1]);
	vector[Z] = (int)(x1 * invrYmat[0][2] + y1 * invrYmat[1][2] + z1 * invrYmat[2][2]);

	return vector;
    }

    /**
     * Gauss-Jordan inversion done in place, taking each diagonal entry in turn as the pivot
     * without swapping rows.
     */
    private void inverse(double[][] mat){
	int dim = mat.length;

	double det = 1;
	double p;
	for(int k = 0; k < dim; k++){
	    double pivot = mat[k][k];
	    det *= pivot;

	    for(int j = 0; j < dim; j++){
		mat[k][j] /= pivot;
	    }

	    // Putting the reciprocal in the pivot cell, and -p/pivot in column k of the other rows, is
	    // the in-place bookkeeping that builds the inverse without a separate identity matrix.
	    mat[k][k] = 1 / pivot;

	    for(int i = 0; i < dim; i++){
		if(i != k){
		    p = mat[i][k];
		    for(int j = 0; j < dim; j++){
			if(j != k){
			    mat[i][j] -= mat[k][j] * p;
			}
			else{
			    mat[i][j] = - p / pivot;
			}
		    }
		}
	    }
	}
    }
}
