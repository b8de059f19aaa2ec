/*
 * Basic behavior that loops through a fixed list of frame numbers. reset shows the first frame and
 * each behave call moves to the next, wrapping at the end. For snapshots, a snapshot policy, if
 * one is set, picks the frame and direction. init must run before reset or behave, because both
 * read the frame array.
 */
package melnomex.qute.client.performer.behavior;

import melnomex.client.movie.Stage;
import melnomex.qute.client.performer.Performer;
import melnomex.qute.client.performer.PerformerFactory;
import melnomex.qute.client.performer.snapshot.SnapshotPolicy;
import melnomex.qute.client.system.DisplayInfo;

import java.util.Properties;

public class SimpleAnimation implements Behavior {
	
	public void init(final Properties p, final DisplayInfo info) {
		// The frame property is turned into the frame array by PerformerFactory.
		frames = PerformerFactory.getFrameList(p.getProperty("frame"));
	}
	
	public void setSnapshotPolicy(final SnapshotPolicy snapshotPolicy) {
		this.snapshotPolicy = snapshotPolicy;
	}
	
	public void reset(final Performer performer, final Stage canvas) {
		counter = 0;
		// Indexing frames[0] needs at least one frame.
		performer.setFrame(frames[counter]);
	}
	
	public void suspend(final Performer performer, final Stage canvas) {
		// Nothing to pause, because all state is the counter.
		;
	}
	
	public void resume(final Performer performer, final Stage canvas) {
		;
	}
	
	public void behave(final Performer performer, final Stage canvas) {
		// Steps the index and wraps it. With 3 frames the index runs 0, 1, 2, 0.
		if (++counter >= frames.length) counter = 0;
		performer.setFrame(frames[counter]);
	}
	
	public void prepareSnapshot(final Performer performer, final Stage canvas) {
		// Without a policy the performer keeps its current frame and direction.
		if (snapshotPolicy != null) {
			performer.setFrame(snapshotPolicy.getFrame(frames));
			performer.setDirection(snapshotPolicy.getDirection());
		}
	}
	
	//--------------------------------------------------------------------
	// Param
	
	protected int[] frames;
	
	protected int counter;
	
	protected SnapshotPolicy snapshotPolicy;

}
