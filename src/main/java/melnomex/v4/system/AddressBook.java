/*
 * Each instance keeps its own list of entries, but the listener list is static and shared by all
 * instances. notifyAddressBookChanged does not run by itself when entries are added, so callers
 * must invoke it themselves.
 */
package melnomex.v4.system;

import java.util.ArrayList;
import java.util.List;

public final class AddressBook {

	private List entries = new ArrayList();

	public void addEntry( AddressBookEntry entry ) {
		entries.add( entry );
	}

	public List getEntries() {
		return entries;
	}

	private static List LISTENERS = new ArrayList( 1 );

	public static void addAddressBookListener( Listener l ) {
		LISTENERS.add( l );
	}

	/**
	 * Calls each listener in the order it was registered, passing the book that changed.
	 */
	public static void notifyAddressBookChanged( AddressBook addressBook ) {
		for( int i = 0; i < LISTENERS.size(); i++ ) {
			( ( Listener ) LISTENERS.get(i) ).addressBookChanged( addressBook );
		}
	}

	public static interface Listener {
		public void addressBookChanged( AddressBook addressBook );
	}

}
