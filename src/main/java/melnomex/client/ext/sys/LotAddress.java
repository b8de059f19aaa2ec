/*
 * Identifies one cell of a zone's 60 by 40 lot grid and converts between that cell and the text
 * zone:x@y; for example, "a:3@7" is zone "a", x 3, y 7. Every factory ends in the range-checked
 * create, so no instance lies off the grid. The lot and full text are built lazily into transient
 * caches, which are rebuilt after deserialization. Instances sort by zone, then x, then y.
 */
package melnomex.client.ext.sys;

import java.awt.Point;
import java.io.Serializable;

/**
 * LotAddress represents a zone and a lot address.
 */
public class LotAddress implements Comparable, Serializable
{
    private String zone;
    private int x;
    private int y;
    public static final int COLUMNS = 60;
    public static final int ROWS = 40;

    private transient String lot;
    private transient String address;

    private LotAddress(String zone, int x, int y)
    {
	this.zone = zone;
	this.x = x;
	this.y = y;
    }

    public String getZone()
    {
	return zone;
    }

    public String getLot()
    {
	if(lot == null)
        {
	    lot = new StringBuffer(8).append(x).append('@').append(y).toString();
	}

	return lot;
    }

    public int getX()
    {
	return x;
    }

    public int getY()
    {
	return y;
    }

    public String toString()
    {
	if(address == null){
	    address = new StringBuffer(32)
		.append(zone).append(':').append(getLot()).toString();
	}

	return address;
    }

    public static LotAddress create(String address)
    {
	// Splits at the first colon. Text with no colon gives index -1, and substring then throws
	// StringIndexOutOfBoundsException.
	int index = address.indexOf(':');
	return create(address.substring(0, index),
		      address.substring(index + 1));
    }

    public static LotAddress create(String zone, String lot)
    {
	int index = lot.indexOf('@');
	LotAddress addr = create(zone,
				 Integer.parseInt(lot.substring(0, index)),
				 Integer.parseInt(lot.substring(index + 1)));
	// Caches the caller's own lot text, so getLot returns it as given rather than rebuilding it.
	addr.lot = lot;
	return addr;
    }

    public static LotAddress create(String zone, Point pt) {
	return create(zone, pt.x, pt.y);
    }

    public static LotAddress create(String zone, int x, int y) {
	// Rejects x outside 0..59 or y outside 0..39 with IllegalArgumentException.
	if(x < 0 || x >= COLUMNS
	   || y < 0 || y >= ROWS)
	{
	    throw new IllegalArgumentException();
	}

	return new LotAddress(zone, x, y);
    }

    public boolean equals(Object o)
    {
	if(this == o)
        {
	    return true;
	}

	if(o == null || !(o instanceof LotAddress))
        {
	    return false;
	}

	LotAddress addr = (LotAddress)o;
	return zone.equals(addr.getZone())
	    && x == addr.getX()
	    && y == addr.getY();
    }

    public int compareTo(Object o)
    {
	LotAddress addr = (LotAddress)o;
	int result = zone.compareTo(addr.getZone());

	if(result == 0)
        {
	    // These subtractions cannot overflow, because both coordinates are range-checked to small
	    // non-negative values.
	    result = x - addr.getX();
	    if(result == 0)
            {
		result = y - addr.getY();
	    }
	}

	return result;
    }

    public int hashCode()
    {
	return toString().hashCode();
    }
}
