/*
 * Identifies one lot in a named zone by column and row, and writes it as text in the form
 * zone:column@row. Every create overload, whether it parses text or takes a Point, ends in the int
 * form, which checks the grid bounds. The constructor is private, so create is the only way in.
 */
package melnomex.pub.api;

import java.awt.Point;
import java.io.Serializable;

public class LotAddress implements Serializable {
	private String zone;
	private int x;
	private int y;

	public static final int COLUMNS = 60;
	public static final int ROWS = 40;

	private LotAddress( String zone , int column , int row ){
		this.zone	= zone;
		x	= column;
		y	= row;
	}

	public String getZone(){
		return zone;
	}

	public String getLot(){
		StringBuffer sb = new StringBuffer( 8 );
		sb.append( x ).append( '@' ).append( y );
		return sb.toString();
	}

	public int getX(){
		return x;
	}

	public int getY(){
		return y;
	}

	public String toString(){
		StringBuffer sb = new StringBuffer( 32 );
		sb.append( zone ).append( ':' );
		sb.append( x ).append( '@' ).append( y );
		return sb.toString();
	}

	/**
	 * Splits at the first colon, so "north:12@5" gives zone "north" and path "12@5". With no
	 * colon, indexOf gives -1 and substring throws.
	 */
	public static LotAddress create( String address ){
		int colon = address.indexOf( ':' );
		String zone = address.substring( 0 , colon );
		address = address.substring( colon + 1 );
		return create( zone , address );
	}

	public static LotAddress create( String zone , String path ){
		// Both halves must parse as ints; "12x5" has no '@', and substring(0, -1) throws.
		int at = path.indexOf( '@' );
		int column = Integer.parseInt( path.substring( 0 , at ) );
		int row = Integer.parseInt( path.substring( at + 1 ) );
		return create( zone , column , row );
	}

	public static LotAddress create( String zone , Point lot ){
		return create( zone , lot.x , lot.y );
	}

	/**
	 * The column must be 0 to 59 and the row 0 to 39; column 60 or row -1 throws
	 * IllegalArgumentException.
	 */
	public static LotAddress create( String zone , int column , int row ){
		if( column < 0 || column >= COLUMNS || row < 0 || row >= ROWS )
			throw new IllegalArgumentException();
		return new LotAddress( zone , column , row );
	}

	public boolean equals( Object o ){
		if( this == o )
			return true;

		if( o == null || !(o instanceof LotAddress) )
			return false;

		LotAddress address = (LotAddress)o;

		return	zone.equals( address.getZone() ) &&
			x == address.getX() &&
			y == address.getY();
	}

	/**
	 * Hashes the same zone:x@y text that equals compares field by field, so equal addresses hash
	 * alike.
	 */
	public int hashCode(){
		return toString().hashCode();
	}
}
