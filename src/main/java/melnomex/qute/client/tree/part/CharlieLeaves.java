/*
 * A SakuraLeaves variant that reports it can always blossom.
 */
package melnomex.qute.client.tree.part;

public class CharlieLeaves extends SakuraLeaves {

	CharlieLeaves() {
		// nothing
	}

	public boolean canBlossom() {
		return true;
	}
}
