/*
 * Vermin filter that greys a part from the low end of the depth range upward. Up to a set depth
 * the colour becomes a darkened grey, and above it the grey blends back toward the original as z
 * grows relative to zb. getPosition raises the anchor by a minimum y that steps up with effect.
 */
package melnomex.qute.client.filter.vermin;

import melnomex.client.util.ColorFilter;
import melnomex.client.util.Point3D;

public class Gel extends VerminFilter {
	Gel(){}

	public Point3D getPosition( int x , int y , int z ){
		Point3D position = part.getPosition( positionHint );
		int minY = effect < 40 ? 7 : effect < 80 ? 13 : 17;
		int py = Math.max( minY , position.y );
		return stage.transform( position.x + x , py , position.z + z );
	}

	public void plot( int c , int[] pixels , int index , int px , int py , int pz , int x , int y , int z , int zb ){
		if( zb != 0 ){
			double per = (z * 100.0) / zb;

			// With effect 50 and per 45, a = 0.9 - 0.4 = 0.5, a partial blend; per 20 gives a = 0
			// and full grey; per 70 or more gives a >= 1 and leaves c unchanged.
			double a = per / effect - 0.4;
			a = Math.max( a , 0 );

			if( a < 1.0 ){
				int bw = filter( c );
				if( a <= 0 )
					c = bw;
				else
					c = ColorFilter.brend( bw , c , a );
			}
		}
		pixels[index] = c;
	}

	private static int filter( int c ){
		int alpha = (c >> 24) & 0xff;
		int r = (c >> 16) & 0xff;
		int g = (c >> 8) & 0xff;
		int b = c & 0xff;
		// Dividing the channel sum by 5 rather than 3 darkens the grey, so white becomes 153.
		int bw = (r + g + b) / 5;
		return (alpha << 24) | ((bw & 0xff) << 16) | ((bw & 0xff) << 8) | (bw & 0xff);
	}
}
