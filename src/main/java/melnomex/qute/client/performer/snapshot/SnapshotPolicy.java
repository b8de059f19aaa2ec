/*
 * Chooses a snapshot's frame and facing direction, configured once from properties.
 */
package melnomex.qute.client.performer.snapshot;

import java.util.Properties;

public interface SnapshotPolicy {
	
	void init(final Properties p);
	
	int getFrame(final int[] frames);
	
	int getDirection();

}
