/*
 * Vermin filter that turns every plotted pixel grey, whatever the depth, effect or position.
 */
package melnomex.qute.client.filter.vermin;

import melnomex.client.util.ColorFilter;

/**
 * very very test.
 *
 */

public class Jason extends VerminFilter {
	Jason( ){
	}

	public void plot( int c , int[] pixels , int index , int px , int py , int pz , int x , int y , int z , int zb ){
		pixels[index] = ColorFilter.grayScale( c );
	}
}
