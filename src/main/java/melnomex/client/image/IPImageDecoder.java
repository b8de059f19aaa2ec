/*
 * Parses the IPI byte format. The three magic bytes come first, then one skipped byte. An ASCII
 * line follows, holding palette size, width and height and ending in '\n'. After it come size
 * four-byte alpha, red, green, blue entries, then width*height one-byte palette indices. decode
 * builds an ImageProducer over an 8-bit IndexColorModel; createIPImage packs each entry into one
 * ARGB int and returns an IPImage. Both run checkHeader first and checkDimensions after the text
 * line.
 */
package melnomex.client.image;

import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * IPImageDecoder class decodes byte array of the IPI format File to ImageProducer or IPImage.
 */
public class IPImageDecoder
{
    private static final String MAGIC = "IPI";

    public ImageProducer decode(byte[] data)
        throws IOException
    {
	if(!checkHeader(data))
        {
	    throw new IOException("Not an IPI image format");
	}

	// index starts at 3 and is pre-incremented, so byte 3 is skipped and the text is read from
	// byte 4. For "IPI 2 3 1\n" the loop stops with index 9 on the newline.
	int index = MAGIC.length();
	StringBuffer buf = new StringBuffer();
	while (true) {
	    // Data with no newline fails here as a format error instead of reading past the array.
	    if (index + 1 >= data.length) {
		throw new IOException("Not an IPI image format");
	    }
	    if (data[++index] == '\n') break;

	    buf.append((char)data[index]);
	}

	StringTokenizer token = new StringTokenizer(buf.toString());
	// Fewer than three tokens throws NoSuchElementException, and non-digits throw
	// NumberFormatException; neither is caught here.
	int size = Integer.parseInt(token.nextToken());
	int width = Integer.parseInt(token.nextToken());
	int height = Integer.parseInt(token.nextToken());
	checkDimensions(data, index, size, width, height);

	byte[] alpha = new byte[size];
	byte[] reds = new byte[size];
	byte[] green = new byte[size];
	byte[] blue = new byte[size];

	for(int i = 0; i < size; i++)
        {
	    alpha[i] = data[++index];
	    reds[i] = data[++index];
	    green[i] = data[++index];
	    blue[i] = data[++index];
	}

	byte[] result = new byte[width * height];
	// After the palette loop, index points at the last palette byte, or at the newline when size
	// is 0, so ++index moves to the first pixel byte. In the example this is 9 + 8 + 1 = 18.
	System.arraycopy(data, ++index, result, 0, result.length);

	IndexColorModel model = new IndexColorModel(8, size, reds, green, blue, alpha);
	return new MemoryImageSource(width, height, model, result, 0, width);
    }

    public boolean checkHeader(byte[] data)
        throws IOException
    {
        if(data.length < MAGIC.length())
        {
	    return false;
	}

        for(int index = 0; index < MAGIC.length(); index++)
        {
	    // The comparison is byte by byte and case-sensitive.
	    if((char)data[index] != MAGIC.charAt(index)) return false;
	}

        return true;
    }

    public IPImage createIPImage(byte[] data)
        throws IOException
    {
	if(!checkHeader(data))
        {
	    throw new IOException("Not an IPI image format");
	}

	int index = MAGIC.length();
	StringBuffer buf = new StringBuffer();
	while(true)
        {
	    if(index + 1 >= data.length)
            {
		throw new IOException("Not an IPI image format");
	    }
	    if(data[++index] == '\n') break;
	    buf.append((char)data[index]);
	}

	StringTokenizer token = new StringTokenizer(buf.toString());
	int size = Integer.parseInt(token.nextToken());
	int width = Integer.parseInt(token.nextToken());
	int height = Integer.parseInt(token.nextToken());
	checkDimensions(data, index, size, width, height);

	int[] palette = new int[size];
	for(int i = 0; i < size; i++)
        {
	    palette[i] =
		(data[++index] & 0xFF) << 24
		| (data[++index] & 0xFF) << 16
		| (data[++index] & 0xFF) << 8
		| (data[++index] & 0xFF);
	}

	byte[] result = new byte[width * height];
	System.arraycopy(data, ++index, result, 0, result.length);

	return new IPImage(palette, result, width, height);
    }

    private static void checkDimensions(byte[] data, int index, int size,
					int width, int height)
        throws IOException
    {
	// Caps size at 256, the most entries an 8-bit pixel index can address.
	if(size < 0 || size > 256 || width < 0 || height < 0)
        {
	    throw new IOException("Invalid IPI image header");
	}

	// The sum is computed in long so that large header values cannot overflow. In the example,
	// pixelStart is 18, so a 3 by 1 image needs data.length of at least 21; trailing bytes are
	// allowed.
	long pixelStart = (long)index + 4L * size + 1;
	if((long)width * height > data.length - pixelStart)
        {
	    throw new IOException("Invalid IPI image header");
	}
    }
}
