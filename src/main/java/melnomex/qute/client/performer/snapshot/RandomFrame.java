/*
 * Snapshot policy that picks a random frame and a fixed or random direction, configured from
 * properties.
 */
package melnomex.qute.client.performer.snapshot;

import melnomex.qute.client.performer.Performer;

import java.util.Properties;
import java.util.Random;

public class RandomFrame implements SnapshotPolicy {
	
	public void init(final Properties p) {
		String param = p.getProperty("snapshot.min");
		if (param != null) {
			// snapshot.max is read only when snapshot.min is present, and both must be integers.
			min = Integer.parseInt(param);
			max = Integer.parseInt(p.getProperty("snapshot.max"));
		}
		param = p.getProperty("snapshot.direction");
		// Any value other than right or left leaves direction 0, which means it is chosen at
		// random later.
		if (param.equals("right"))
			direction = Performer.RIGHT;
		else if (param.equals("left"))
			direction = Performer.LEFT;
		else
			direction = 0;
	}
	
	public int getFrame(final int[] frames) {
		// Without a minimum, any index is picked. Otherwise the range is min to max inclusive: min
		// 2 and max 4 give 2 + (int)(3r), which is 2, 3 or 4.
		return
			frames[
				min == -1
				        ? (int)(frames.length * RANDOM.nextDouble())
				        : min + (int)((max - (min - 1)) * RANDOM.nextDouble())
			];
	}
	
	public int getDirection() {
		if (direction == 0) {
			// An even value gives RIGHT. An odd value gives LEFT, including negative ones, whose
			// remainder is -1.
			return RANDOM.nextInt() % 2 == 0 ? Performer.RIGHT : Performer.LEFT;
		} else {
			return direction;
		}
	}
	
	//--------------------------------------------------------------------
	// Param
	
	private int min = -1;

	private int max;
	
	private int direction;
	
	private static final Random RANDOM = new Random();

}
