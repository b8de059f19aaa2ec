package melnomex.v4.system;

import melnomex.client.ext.sys.LotAddress;

/**
 * One entry of the user's address book: a lot, its owner and a memo.
 */
public final class AddressBookEntry {

	private LotAddress address;
	/**
	 * Owner and memo never hold null; the setters store "" instead.
	 */
	private String owner = "";
	private String memo = "";

	public void setLotAddress( LotAddress address ) {
		this.address = address;
	}

	public LotAddress getLotAddress() {
		return address;
	}

	public void setOwner( String owner ) {
		this.owner = ( owner != null ) ? owner : "";
	}

	public String getOwner() {
		return owner;
	}

	public void setMemo( String memo ) {
		this.memo = ( memo != null ) ? memo : "";
	}

	public String getMemo() {
		return memo;
	}

	/**
	 * These three read through the lot address and throw NullPointerException until a non-null one
	 * is set.
	 */
	public String getZone() {
		return address.getZone();
	}

	public int getX() {
		return address.getX();
	}

	public int getY() {
		return address.getY();
	}
}
