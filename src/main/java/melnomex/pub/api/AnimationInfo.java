/*
 * Enumerates a set of animations and looks one up by name.
 */
package melnomex.pub.api;

import java.io.Serializable;
import java.util.Enumeration;

public interface AnimationInfo extends Serializable {
	public Enumeration elements();
	public Animation getAnimation( String name );
}
