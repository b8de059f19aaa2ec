/*
 * Vermin filter that stamps a tiled spot texture over a depth band of a part. It can shift the
 * tiling sideways by a random amount whenever a new row band of the texture begins, which gives a
 * zigzag. plot decides per pixel whether a spot colour replaces the incoming one.
 */
package melnomex.qute.client.filter.vermin;

import melnomex.client.util.Point3D;
import melnomex.client.zbuf.Texture;
import melnomex.qute.client.system.ImageLoader;

import java.util.Random;

public class Chuchu extends VerminFilter {
	private Texture spot;

	private boolean zigzag;
	/**
	 * Starts true, so the first band drawn keeps move at 0; a shift happens only after a pixel
	 * outside the band-start rows has reset this flag.
	 */
	private boolean shifted = true;
	private int move;
	private static final Random RANDOM = new Random();

	Chuchu(){}

	public void preset(){
		super.preset();
		spot = ImageLoader.getTextureLoader().getTexture( "resources/tree/spot.ipz" , 1 , 1 , 1 , true , true );
	}

	public void setZigzag( boolean zigzag ){
		this.zigzag = zigzag;
	}

	public boolean isZigzag(){
		return zigzag;
	}

	public Point3D getPosition( int x , int y , int z ){
		Point3D position = part.getPosition( positionHint );
		// Lifts the anchor to at least y 10.
		int py = Math.max( position.y , 10 );
		return stage.transform( position.x + x , py , position.z + z );
	}

	public void plot( int c , int[] pixels , int index , int px , int py , int pz , int x , int y , int z , int zb ){
		if( zb != 0 ){
			// per is z as a percentage of zb. With effect 20 and positionHint 50, half is 10, so
			// pixels with per from 41 to 60 get the spot.
			int per = (int)((z * 100.0) / zb);
			int half = effect / 2;

			if( positionHint - half < per && per <= positionHint + half ){
				int sw = spot.width();
				int sy = y % spot.height();

				// shift the spot sideways each time a new row band starts
				if( zigzag && sy < 4 ){
					if( !shifted ){
						// A new offset within the spot's width.
						move = RANDOM.nextInt(sw);
						shifted = true;
					}
				} else
					shifted = false;

				int sx = (x + move) % sw;

				// Spot pixels index the palette; only entries with nonzero alpha replace c, so
				// transparent texels keep the part's colour.
				int sc = spot.palette()[spot.pixels()[sx + sy * sw] & 0xff];
				if( (sc & 0xff000000) != 0 ){
					c = sc;
				}
			}
		}
		pixels[index] = c;
	}
}
