/*
 * Passes a lot's tree data to the tree generator. The lot and the harvest flag come from the
 * attributes, and the data is the XBinary element's text, kept as a string.
 */
package melnomex.v4.response;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.MelnoMexSystem;

import org.xml.sax.Attributes;

public final class SetTree extends Response {

	private LotAddress address;
	private boolean harvest;

	private String base64;

	public void setAttributes(Attributes atts) {
		address = LotAddress.create(atts.getValue("zone"), atts.getValue("lot"));
		// Only the exact value "1" means harvest; an absent attribute or any other value means
		// false.
		harvest = "1".equals(atts.getValue("harvest"));
	}

	public void invoke() throws Exception {
		if (base64 != null) {
			MelnoMexSystem.INSTANCE.getTreeGenerator().addTreeData(address, base64, harvest);
			// Cleared after the handoff, so a second invoke does not add the same data again.
			base64 = null;
		}
	}

	GenericHandler createHandler() {
		return new GenericHandler() {
			void endElementInternal(String name, String chars) {
				if (name.equals("melnomex.core.xml.XBinary")) {
					if (chars != null)
						base64 = chars;
				} else if (name.equals("SetTree"))
					alive = false;
			}
		};
	}
}
