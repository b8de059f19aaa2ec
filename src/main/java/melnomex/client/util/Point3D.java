package melnomex.client.util;

/**
 * A point in 3D space with integer coordinates; the 3D counterpart of java.awt.Point.
 */
public class Point3D {
    /**
     * Fields are public and writable, as in java.awt.Point; the getters only read them.
     */
    public int x;
    public int y;
    public int z;

    /**
     * Leaves the point at the origin (0, 0, 0).
     */
    public Point3D() {
    }

    public Point3D(int x, int y, int z) {
	this.x = x;
	this.y = y;
	this.z = z;
    }

    public int getX() {
	return x;
    }

    public int getY() {
	return y;
    }

    public int getZ() {
	return z;
    }
}
