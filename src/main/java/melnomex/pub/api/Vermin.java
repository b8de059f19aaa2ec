package melnomex.pub.api;

import java.io.Serializable;

public interface Vermin extends Serializable {
	/**
	 * Also used as a simple class name in the vermin filter package by VerminFilter.create.
	 */
	public String getName();
	public Part getPart();						//Which part the vermin has landed
	/**
	 * SnapshotPainter makes a performer only when this is zero or more.
	 */
	public int getAge();						//Age
	public int getEffect();						//Power of the vermin
	/**
	 * Chuchu and Gel compare this with the depth percentage of each pixel.
	 */
	public int getPosition();					//Unspecified position that the vermin sticks
	public int getTheta();						//Unspecified direction of the vermin sticks

}
