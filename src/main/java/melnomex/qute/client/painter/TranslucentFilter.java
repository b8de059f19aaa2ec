/*
 * Blends a translucent layer over a finished z-buffer image. A pixel is blended where its solid
 * depth is below the translucent depth, and flag bits in pixelInfo pick the weight. Where the
 * solid depth is still Short.MIN_VALUE, the result is the translucent colour with an alpha taken
 * from the weight.
 */
package melnomex.qute.client.painter;

import melnomex.client.movie.Pixels;
import melnomex.client.zbuf.ZBuffer;
import melnomex.client.zbuf.filter.PixelFilter;

public final class TranslucentFilter implements PixelFilter {
	private int[] transPixels;
	private short[] transZBuffer;

	/**
	 * All bits set, which is opaque white; it is used both as the glass edge colour and to spot
	 * edge pixels in transPixels.
	 */
	private static final int COLOR_EDGE = -1;

	public TranslucentFilter( int[] transPixels , short[] transZBuffer ){
		this.transPixels = transPixels;
		this.transZBuffer = transZBuffer;
	}

	public void filter( ZBuffer dest , int[] pixelInfo ){
		short[] zbuf = dest.zbuf();

		int[] pixels = dest.pixels();

		int i;
		for( i = 0 ; i < pixelInfo.length ; ++i ){
			if( zbuf[i] < transZBuffer[i] ){
				int info = pixelInfo[i];

				// Flag bits in pixelInfo pick the opacity; CLOUD_1_MASK is checked first.
				if( (info & Pixels.CLOUD_1_MASK) != 0 )
					pixels[i] = zbuf[i] == Short.MIN_VALUE ? brend0( transPixels[i] , 0.4 ) : brend( transPixels[i] , pixels[i] , 0.4 );
				else if( (info & Pixels.CLOUD_2_MASK) != 0 )
					pixels[i] = zbuf[i] == Short.MIN_VALUE ? brend0( transPixels[i] , 0.6 ) : brend( transPixels[i] , pixels[i] , 0.6 );
				else if( (info & Pixels.GLASS_EDGE_MASK) != 0 )
					pixels[i] = zbuf[i] == Short.MIN_VALUE ? brend0( COLOR_EDGE , 0.9 ) : brend( COLOR_EDGE , pixels[i] , 0.9 );
				else
					if( transPixels[i] == COLOR_EDGE )
						pixels[i] = zbuf[i] == Short.MIN_VALUE ? brend0( transPixels[i] , 0.8 ) : brend( transPixels[i] , pixels[i] , 0.8 );
					else
						pixels[i] = zbuf[i] == Short.MIN_VALUE ? brend0( transPixels[i] , 0.6 ) : brend( transPixels[i] , pixels[i] , 0.6 );
			}
		}
	}

	/**
	 * Alpha is per times 255, so 0.6 gives 153, and the colour channels come from trans.
	 */
	private static int brend0( int trans , double per ){
		int a = (int)(per * 255) & 0xff;

		int r = (trans >> 16) & 0xff;
		int g = (trans >> 8) & 0xff;
		int b = trans & 0xff;

		return (a << 24)|(r << 16)|(g << 8)|b;
	}

	/**
	 * per weights the existing pixel and 1 - per weights trans. With per 0.4, a trans red of 200
	 * and a pixel red of 100 give 120 + 40 = 160, and the result is always opaque.
	 */
	private static int brend( int trans , int pixel , double per ){
		double opa = 1.0 - per;

		int r = ((int)(((trans >> 16) & 0xff) * opa) + (int)(((pixel >> 16) & 0xff) * per)) & 0xff;
		int g = ((int)(((trans >> 8) & 0xff) * opa) + (int)(((pixel >> 8) & 0xff) * per)) & 0xff;
		int b = ((int)((trans & 0xff) * opa) + (int)((pixel & 0xff) * per)) & 0xff;

		return 0xff000000|(r << 16)|(g << 8)|b;
	}
}
