package melnomex.v4.system;

import java.util.ArrayList;
import java.util.List;

/**
 * An item in the user's box. The name may carry an "@..." suffix.
 */
public final class Item {

	private String name;
	/**
	 * -1 means no count, and stays so until setCount is called.
	 */
	private int count = -1;

	public Item( String name ) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * @param count the number of items, or -1 for no count
	 */
	public void setCount( int count ) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Shared by every item; listeners can be added but never removed.
	 */
	private static List LISTENERS = new ArrayList( 1 );

	public static void addItemListener( Listener l ) {
		LISTENERS.add( l );
	}

	/**
	 * Calls each listener in registration order, on the caller's thread.
	 */
	public static void notifyItemListChanged( List items ) {
		// Size is read on each pass, so a listener added during notification is also called this
		// time.
		for( int i = 0; i < LISTENERS.size(); i++ ) {
			( ( Listener ) LISTENERS.get(i) ).itemListChanged( items );
		}
	}

	public static interface Listener {
		public void itemListChanged( List list );
	}

}
