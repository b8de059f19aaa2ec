package melnomex.v4.system;

import melnomex.client.ext.sys.LotAddress;

/**
 * One page of a lot's sign board. Index 0 is the cover page.
 */
public final class SignBoardPage {

	/**
	 * Address and board have no setters; only the constructor fixes them.
	 */
	private LotAddress address;
	private String board;

	/**
	 * Until set, index and time are 0 and the strings are null.
	 */
	private int index;
	private long time;
	private String title;
	private String owner;
	private String home;
	private String link;

	public SignBoardPage( LotAddress address, String board ) {
		this.address = address;
		this.board = board;
	}

	public LotAddress getLotAddress() {
		return address;
	}

	public String getBoard() {
		return board;
	}

	public void setIndex( int index ) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setTime( long time ) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setOwner( String owner ) {
		this.owner = owner;
	}

	public String getOwner() {
		return owner;
	}

	/**
	 * @param home "zone:x@y", or null
	 */
	public void setHome( String home ) {
		// Stored as given; the format is not checked here.
		this.home = home;
	}

	public String getHome() {
		return home;
	}

	/**
	 * @param link a URL or "Zone/x-y", or null
	 */
	public void setLink( String link ) {
		// Stored as given; neither form is checked here.
		this.link = link;
	}

	public String getLink() {
		return link;
	}
}
