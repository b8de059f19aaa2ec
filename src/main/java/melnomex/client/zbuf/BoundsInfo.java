/*
 * Pairs a short id with a flag word and packs them into one int value for a bounds pixel buffer.
 */
package melnomex.client.zbuf;

import java.io.Serializable;

public class BoundsInfo implements Serializable
{
    int minX, minY, maxX, maxY;

    public BoundsInfo (short id, int flag)
    {
        this.id = id;
        this.flag = flag;
    }

    public short getID ()
    {
        return id;
    }

    public int getPixel ()
    {
        // The mask stops sign extension, so id -1 contributes 0xFFFF and not all ones.
        return flag | (0x0000FFFF & (int)id);
    }

    private short id;
    private int flag;
}
