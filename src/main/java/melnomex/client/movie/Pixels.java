/*
 * Holds one shared 256 by 256 surface. Each pixel is an int whose high bits are flags for terrain
 * and features, and there is a second int layer plus a short depth layer for transparent drawing.
 * Callers get the arrays themselves and write into them directly. They set flags with setMask and
 * test them with the is... helpers, which read through getPixel. The clear methods copy from an
 * all-zero array.
 */
package melnomex.client.movie;

/**
 * Pixels is a class that represents a pixel array of the surface.
 * The surface is divided into 256 x 256 pixels.
 * The pixel at (x, y) has the index x + y * 256.
 */
public final class Pixels
{
    // tree
    public static final int TREE_MASK = 0x80000000;

    // block
    public static final int BLOCK_MASK = 0x40000000;

    // water
    public static final int WATER_MASK = 0x20000000;

    // ground
    public static final int PLAIN1_MASK = 0x10000000;
    public static final int PLAIN2_MASK = 0x08000000;
    public static final int DESERT_MASK = 0x04000000;
    public static final int HILL_MASK   = 0x02000000;
    public static final int ROCK_MASK   = 0x01000000;

    // glass
    public static final int GLASS_MASK = 0x00800000;
    public static final int GLASS_EDGE_MASK = 0x00400000;

    // community house
    public static final int COMMUNITY_HOUSE_MASK = 0x00200000;

    // clouds on the sky
    public static final int CLOUD_1_MASK = 0x00100000;
    public static final int CLOUD_2_MASK = 0x00080000;

    private int[] pixels;
    private int[] transPixels;
    private short[] transZBuffer;

    /**
     * Only ever read as a copy source, so copying from it zeroes a whole 65536-entry layer.
     */
    private static final int[] ZERO;

    static
    {
        ZERO = new int[65536];
    }

    private Pixels()
    {
	pixels = new int[65536];
	transPixels = new int[65536];
	transZBuffer = new short[65536];
    }

    /**
     * Created when the class loads, so every caller of instance() shares these same arrays.
     */
    private static final Pixels instance = new Pixels();

    /**
     * returns an instance of Pixels.
     */
    public static Pixels instance()
    {
	return instance;
    }

    /**
     * returns 65536 length pixel array.
     */
    public int[] pixels()
    {
	return pixels;
    }

    /**
     * returns 65536 length transparent pixel array.
     */
    public int[] transPixels()
    {
	return transPixels;
    }

    /**
     * returns 65536 length transparent Z-buffer array.
     */
    public short[] transZBuffer()
    {
	return transZBuffer;
    }

    public void clearTransPixels()
    {
	// Zeroes the transparent layer only; pixel flags and the depth layer are left unchanged.
	System.arraycopy(ZERO, 0, transPixels, 0, ZERO.length);
    }

    public void clearTransZBuffer(short[] zBuffer)
    {
	// Fills the transparent depth layer from the caller's buffer. A zBuffer longer than 65536
	// makes arraycopy throw IndexOutOfBoundsException.
	System.arraycopy(zBuffer, 0, transZBuffer, 0, zBuffer.length);
    }

    public void setMask(int index, int mask)
    {
	// ORs the flag in, so flags already set stay set. Unlike getPixel, this does not check the
	// index range.
	pixels[index] |= mask;
    }

    public int toIndex(int x, int y)
    {
	// Row-major with 256 pixels per row: (3, 2) gives 3 + 512 = 515. x is not bounded, so (256, 0)
	// gives 256, which is the index of (0, 1).
	return x + (y << 8);
    }

    public int getPixel(int x, int y)
    {
	return getPixel(toIndex(x, y));
    }

    public int getPixel(int index)
    {
	// Out-of-range indices read as 0, meaning no flags, so callers need no bounds test of their
	// own at the edges.
	return index >= 0 && index < pixels.length ? pixels[index] : 0;
    }

    public boolean isTreeAt(int x, int y)
    {
	return isTree(getPixel(x, y));
    }

    public boolean isTree(int pixel)
    {
	// TREE_MASK is the sign bit, so a tree pixel is a negative int; testing != 0 still detects it.
	return (pixel & TREE_MASK) != 0;
    }

    public boolean isBlockAt(int x, int y)
    {
	return isBlock(getPixel(x, y));
    }

    public boolean isBlock(int pixel)
    {
	return (pixel & BLOCK_MASK) != 0;
    }

    public boolean isGroundAt(int x, int y)
    {
	return isGround(getPixel(x, y));
    }

    public boolean isGround(int pixel)
    {
	// Water counts as ground here along with the five land masks. Tree, block, glass, house and
	// cloud flags alone do not.
	return (pixel & (WATER_MASK | PLAIN1_MASK | PLAIN2_MASK | DESERT_MASK | HILL_MASK | ROCK_MASK)) != 0;
    }

    public boolean isWaterAt(int x, int y)
    {
	return isWater(getPixel(x, y));
    }

    public boolean isWater(int pixel)
    {
	return (pixel & WATER_MASK) != 0;
    }

    public boolean isGlassAt(int x, int y)
    {
	return isGlass(getPixel(x, y));
    }

    public boolean isGlassAt(int index)
    {
	return isGlass(getPixel(index));
    }

    public boolean isGlass(int pixel)
    {
	// Tests GLASS_MASK only; a pixel with just GLASS_EDGE_MASK reads as not glass.
	return (pixel & GLASS_MASK) != 0;
    }

    public boolean isCommunityHouseAt(int x, int y)
    {
	return isCommunityHouse(getPixel(x, y));
    }

    public boolean isCommunityHouseAt(int index)
    {
	return isCommunityHouse(getPixel(index));
    }

    public boolean isCommunityHouse(int pixel)
    {
	return (pixel & COMMUNITY_HOUSE_MASK) != 0;
    }

    public void clearPixels()
    {
	// Clears every flag of every pixel; the transparent layers are left untouched.
	System.arraycopy(ZERO, 0, pixels, 0, ZERO.length);
    }
}
