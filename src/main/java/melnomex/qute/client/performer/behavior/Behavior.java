/*
 * Defines the calls a performer's behavior receives. A behavior is first given properties and
 * display info through init, and optionally a snapshot policy. After that, reset, behave, suspend,
 * resume and prepareSnapshot each act on the given performer and stage.
 */
package melnomex.qute.client.performer.behavior;

import melnomex.client.movie.Stage;
import melnomex.qute.client.performer.Performer;
import melnomex.qute.client.performer.snapshot.SnapshotPolicy;
import melnomex.qute.client.system.DisplayInfo;

import java.util.Properties;
import java.util.Random;

public interface Behavior {
	
	void init(final Properties p, final DisplayInfo info);
	
	void setSnapshotPolicy(final SnapshotPolicy policy);
	
	void reset(final Performer performer, final Stage canvas);
	
	void suspend(final Performer performer, final Stage canvas);
	
	void resume(final Performer performer, final Stage canvas);
	
	void behave(final Performer performer, final Stage canvas);
	
	void prepareSnapshot(final Performer performer, final Stage canvas);
	
/**
 * One generator shared by every implementation. Interface fields are implicitly public, static and
 * final.
 */
public static final Random RANDOM = new Random();
	
}
