/*
 * Creates an AsunoRain for a tree animation. The object must be a TreeAnimationInfo whose part is
 * an AsunoCloud, or the casts throw.
 */
package melnomex.qute.client.performer;

import melnomex.qute.client.system.DisplayInfo;
import melnomex.qute.client.tree.part.AsunoCloud;

import java.util.Properties;

public class AsunoRainFactory extends PerformerFactory{

	protected AsunoRainFactory(){}

	protected Performer createPerformer(Properties pro, DisplayInfo info, Object obj){
		AsunoRain r = new AsunoRain();
		r.part = (AsunoCloud) ((TreeAnimationInfo) obj).getPart();
		return r;
	}
}
