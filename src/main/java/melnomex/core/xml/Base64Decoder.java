package melnomex.core.xml;

import java.io.Serializable;

public class Base64Decoder implements Serializable {
    
    private byte[] bbuf;
    private int pos = 0;

    private void put(byte b) {
		// Grows by 512 bytes as soon as the buffer fills, so the next put always has room.
		bbuf[pos++] = b;

		if (pos == bbuf.length) {
		    byte[] widebuf = new byte[pos + 512];
		    System.arraycopy(bbuf, 0, widebuf, 0, pos);
		    bbuf = widebuf;
		}
    }

    public Base64Decoder() {
    }
    
    public byte[] decodeBuffer(String str) {
		int size = str.length();
		// Starts at three quarters of the input length, at least 4; 8 characters give 6 bytes.
		bbuf = new byte[(size <= 4)? 4: (size * 3 / 4)];
		pos = 0;

		byte[] quad = new byte[4];
		byte[] triplet = new byte[3];
		
		int  i, numQuads = 0;
		int     buffCount = 1;
		
		for (i = 0; i < size; i++) {
		    char c = str.charAt(i);
	
		    // Whitespace is skipped, so line-wrapped input decodes the same.
		    if( c == ' ' || c == '\t' || c == '\r' || c == '\n') {
		    } else {
				if (c == '=') {
				    quad[numQuads++] = 0;
				    // buffCount is 1 plus the number of '=' in the quad. One '=' keeps 2 bytes,
				    // two keep 1.
				    ++buffCount;
				} else {
				    quad[numQuads++] = Base64Const.base64Index[c];
				}
			
				if (numQuads == 4) {
				    triplet[0] = (byte) ((quad[0] << 2) | 
				    					((quad[1] & 0x30) >>> 4));
				    triplet[1] = (byte) ((quad[1] & 0x0F) << 4 | 
				    					 ((quad[2] & 0x3C) >>> 2));
				    triplet[2] = (byte) ((quad[2] & 0x03) << 6 | 
				    					quad[3]);
				    switch (buffCount) {
		    			case 1:
		    				put(triplet[0]);
		    				put(triplet[1]);
		    				put(triplet[2]);
		    				break;
		    			case 2:
		    				put(triplet[0]);
		    				put(triplet[1]);
		    				break;
		    			case 3:
		    				put(triplet[0]);
		    				break;
					}
					numQuads = 0; buffCount = 1;
		    	}
		    }
		}
			
		// Returns exactly pos bytes. A trailing group of fewer than 4 characters is dropped.
		if(pos == bbuf.length) {
		    return bbuf;
		} else {
		    byte[] xbuf = new byte[pos];
		    System.arraycopy(bbuf, 0, xbuf, 0, pos);
		    return xbuf;
		}
    }
}
