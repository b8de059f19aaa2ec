/*
 * Builds a behavior by reflection from a class name. It initialises the behavior from the
 * properties and, when the properties name one, attaches a snapshot policy that is built and
 * initialised from the same properties.
 */
package melnomex.qute.client.performer.behavior;

import melnomex.qute.client.performer.snapshot.SnapshotPolicy;
import melnomex.qute.client.system.DisplayInfo;

import java.util.Properties;

public class BehaviorFactory {

	public static Behavior createBehavior(
		final String behaviorClassName,
		final Properties props,
		final DisplayInfo info
	) {
		try {
			// The name is resolved inside this package, and the class needs an accessible
			// no-argument constructor.
			final Behavior b = (Behavior)Class.forName(PACKAGE + behaviorClassName).newInstance();
			b.init(props, info);
			// When this property is absent, no policy is attached.
			final String policyClassName = props.getProperty("snapshot.policy");
			if (policyClassName != null) {
				final SnapshotPolicy policy =
					(SnapshotPolicy)Class.forName("melnomex.qute.client.performer.snapshot." + policyClassName).newInstance();
				policy.init(props);
				b.setSnapshotPolicy(policy);
			}
			return b;
		} catch (final Exception e) {
			e.printStackTrace(System.err);
			return null;
		}
	}
	
	//--------------------------------------------------------------------
	// Param
	
	private static final String PACKAGE = "melnomex.qute.client.performer.behavior.";

}
