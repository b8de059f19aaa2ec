/*
 * Turns the binary text of a SetBlock reply into blocks for one lot and adds them to the animation
 * manager. setAttributes reads the lot. The sub-handler converts the XBinary element's text.
 * invoke adds the blocks, but only if some were decoded.
 */
package melnomex.v4.response;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.BlockUtil;
import melnomex.v4.system.MelnoMexSystem;

import java.util.List;

import org.xml.sax.Attributes;

public final class SetBlock extends Response {

	private LotAddress address;

	private List blocks;

	public void setAttributes(Attributes atts) {
		address = LotAddress.create(atts.getValue("zone"), atts.getValue("lot"));
	}

	public void invoke() throws Exception {
		// With no XBinary element or no text, blocks stays null and nothing is added.
		if (blocks == null || blocks.size() == 0)
			return;

		MelnoMexSystem.INSTANCE.getAnimationManager().addBlocks(blocks);
	}

	GenericHandler createHandler() {
		return new GenericHandler() {
			void endElementInternal(String name, String chars) {
				if (name.equals("melnomex.core.xml.XBinary")) {
					// If several XBinary elements appear, the last one wins.
					if (chars != null)
						blocks = BlockUtil.toBlocks(chars, address);
				} else if (name.equals("SetBlock"))
					alive = false;
			}
		};
	}
}
