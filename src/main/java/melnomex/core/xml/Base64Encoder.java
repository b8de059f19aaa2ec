package melnomex.core.xml;

import java.io.Serializable;

public class Base64Encoder implements Base64Const, Serializable {

    private static final int LINE_LENGTH = 76;

    public Base64Encoder() {
    }

    /**
     * Encodes the data in lines of 76 characters, separated by '\n'.
     */
    public String encodeBuffer(byte[] data) {
		// Room for 4 characters per started group of 3 bytes, plus one newline per 57 bytes; 100
		// bytes give 34 * 4 + 1 = 137.
		StringBuffer buf = new StringBuffer((data.length + 2) / 3 * 4 + data.length / 57);

		for (int i = 0; i < data.length; i += 3) {
		    // 76 / 4 * 3 = 57 input bytes fill one line; a newline goes before each later line,
		    // never at the end. Empty data gives "".
		    if (i > 0 && i % (LINE_LENGTH / 4 * 3) == 0)
				buf.append('\n');

		    int b0 = data[i] & 0xff;
		    // Bytes past the end read as 0, and their output characters become '='.
		    int b1 = (i + 1 < data.length)? data[i + 1] & 0xff: 0;
		    int b2 = (i + 2 < data.length)? data[i + 2] & 0xff: 0;

		    buf.append(base64Codes[b0 >>> 2]);
		    buf.append(base64Codes[((b0 & 0x03) << 4) | (b1 >>> 4)]);
		    buf.append((i + 1 < data.length)? base64Codes[((b1 & 0x0F) << 2) | (b2 >>> 6)]: '=');
		    buf.append((i + 2 < data.length)? base64Codes[b2 & 0x3F]: '=');
		}
		return buf.toString();
    }
}
