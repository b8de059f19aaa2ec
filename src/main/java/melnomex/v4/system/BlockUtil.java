/*
 * Decodes a Base64 string into the blocks of one lot. The bytes form 18 by 18 layers, bottom layer
 * first, with each 18-byte row giving one z and x running along the row. Bytes 0 and 255 are empty
 * cells. If the decoder returns null, the result is an empty list; if decoding or building throws,
 * the result is null.
 */
package melnomex.v4.system;

import melnomex.client.ext.sys.LotAddress;

import java.util.ArrayList;
import java.util.List;

import melnomex.core.xml.Base64Decoder;

public final class BlockUtil {

	public static List toBlocks( String buffer, LotAddress lotAddress ) {
		try {
			byte[] array = new Base64Decoder().decodeBuffer(buffer);
			List result = new ArrayList();
			if(array != null){
				// 一辺の長さ
				int side = 18;
				 // 一層あたりのバイト数(18*18)
				int layerSize = 324;
				// Bytes short of a full 324-byte layer are ignored, so 700 bytes give 2 layers.
				final int layers = array.length / layerSize;
				for( int y = 0; y < layers; y++) {
					int offsetY = y * layerSize;
					for( int i = 0; i < side; i++) {
						int offsetI = offsetY + ( i * side );
						for( int j = 0; j < side; j++) {
							// 0 か 255(0xff)を取り除く
							int color = array[offsetI + j] & 0xff;
							if(color != 0 && color != 255) {
								result.add( new Block( lotAddress, j, y, i, color ) );
							}
						}
					}
				}
			}
			return result;

		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
