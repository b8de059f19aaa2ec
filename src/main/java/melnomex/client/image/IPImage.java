package melnomex.client.image;

import java.util.Vector;

/**
 * IPImage class is set of an array of palette and an array of pixel values.
 * IPImage object is returned from IPImageDecoder.createIPImage method.
 *
 * @see melnomex.client.image.IPImageDecoder
 */
public class IPImage
{
    private int[] palette;
    private byte[] pixels;
    private int width;
    private int height;

    /**
     * @param palette the integer array of palette.
     * @param pixels the byte array of pixel values.
     * @param width the width of the image.
     * @param height the height of the image.
     */
    public IPImage(int[] palette, byte[] pixels, int width, int height)
    {
	// Arrays are stored as given, not copied.
	this.palette = palette;
	this.pixels = pixels;
	this.width = width;
	this.height = height;
    }

    /**
     * The constructor which is given an array of ARGB integer values.
     * @exception IllegalArgumentException if argb has more than 255 opaque colours.
     */
    public IPImage(int[] argb, int width, int height)
    {
	// Slot 0 goes to every pixel whose alpha byte is 0, whatever its RGB. Other colours take slots
	// in order of first appearance, and duplicates reuse their slot. The 256th distinct
	// non-transparent colour throws, since a byte index holds only 0..255.
	Vector vector = new Vector();
	vector.addElement(new Integer(0));

	this.pixels = new byte[argb.length];
	for(int index = 0; index < argb.length; index++)
        {
	    Integer value = new Integer(argb[index]);
	    int palIndex = (value.intValue() & 0xff000000) != 0 ? vector.indexOf(value) : 0;
	    if(palIndex == -1)
            {
		vector.addElement(value);
		palIndex = vector.size() - 1;
	    }
	    if(palIndex > 255)
            {
		throw new IllegalArgumentException("more than 255 colours");
	    }

	    // Indexes above 127 are stored as negative bytes; read them back with & 0xFF.
	    pixels[index] = (byte)palIndex;
	}

	palette = new int[vector.size()];
	for(int index = 0; index < vector.size(); index++)
        {
	    palette[index] = ((Integer)vector.elementAt(index)).intValue();
	}

	this.width = width;
	this.height = height;
    }

    public int[] palette()
    {
	return palette;
    }

    public byte[] pixels()
    {
	return pixels;
    }

    public int width()
    {
	return width;
    }

    public int height()
    {
	return height;
    }
}
