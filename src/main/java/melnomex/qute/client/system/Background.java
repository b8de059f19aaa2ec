/*
 * Holds fixed background dimensions: width and height both 256.
 */
package melnomex.qute.client.system;

public class Background {
	
	public static final int WIDTH = 256;

	public static final int HEIGHT = 256;

}
