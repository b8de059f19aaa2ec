/*
 * Names an animation, gives its count and says whether snapshots may include it.
 */
package melnomex.pub.api;

import java.io.Serializable;

public interface Animation extends Serializable {
	public String getName();
	public String getDisplayName();
	public int count();
	public boolean canSnapshot();
}
