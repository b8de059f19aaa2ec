/*
 * Static dispatcher for CommandListener callbacks. addCommandListener puts listeners into one
 * shared list. Each notify method calls the matching callback on every listener, in registration
 * order, on the caller's thread. The private constructor prevents instances. Listeners cannot be
 * removed. Because size() is re-read on each pass, a listener added during a notification is
 * called in that same pass.
 */
package melnomex.v4.system;

import melnomex.client.ext.sys.LotAddress;

import java.util.ArrayList;
import java.util.List;

public final class CommandManager {

	private static List LISTENERS = new ArrayList( 1 );
	
	private CommandManager() {}

	public static void addCommandListener( CommandListener l ) {
		LISTENERS.add( l );
	}
	 
	public static void notifyBox() {
		for( int i = 0; i < LISTENERS.size(); i++ ) {
			( ( CommandListener ) LISTENERS.get(i) ).box();
		}
	}

	public static void notifyMap() {
		for( int i = 0; i < LISTENERS.size(); i++ ) {
			( ( CommandListener ) LISTENERS.get(i) ).map();
		}
	}

	public static void notifyBlock() {
		for( int i = 0; i < LISTENERS.size(); i++ ) {
			( ( CommandListener ) LISTENERS.get(i) ).block();
		}
	}

	public static void notifyAddressBook() {
		for( int i = 0; i < LISTENERS.size(); i++ ) {
			( ( CommandListener ) LISTENERS.get(i) ).addressBook();
		}
	}
	
	/**
	 * The same LotAddress object is handed to every listener.
	 */
	public static void notifySignBoardOpened( LotAddress lotAddress ) {
		for( int i = 0; i < LISTENERS.size(); i++ ) {
			( ( CommandListener ) LISTENERS.get(i) ).signBoardOpened( lotAddress );
		}
	}

	public static void notifySignBoardClosed() {
		for( int i = 0; i < LISTENERS.size(); i++ ) {
			( ( CommandListener ) LISTENERS.get(i) ).signBoardClosed();
		}
	}

	public static void notifyResetLot() {
		for( int i = 0; i < LISTENERS.size(); i++ ) {
			( ( CommandListener ) LISTENERS.get(i) ).resetLot();
		}
	}
	
	/**
	 * Named differently from the callback; it calls visitFirstLot.
	 */
	public static void notifyFirstLot() {
		for( int i = 0; i < LISTENERS.size(); i++ ) {
			( ( CommandListener ) LISTENERS.get(i) ).visitFirstLot();
		}
	}
}
