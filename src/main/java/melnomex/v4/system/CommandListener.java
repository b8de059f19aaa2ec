/*
 * Callbacks that CommandManager delivers to every registered listener, one method per command.
 */
package melnomex.v4.system;

import melnomex.client.ext.sys.LotAddress;

public interface CommandListener {

	public void box();
	public void map();
	public void block();
	public void addressBook();
	public void signBoardOpened( LotAddress address );
	public void signBoardClosed();
	public void resetLot();
	public void visitFirstLot();
}
