/*
 * Replaces a zone's lot table with the lots listed in the reply. The zone name is read from the
 * attributes. The sub-handler adds one entry for each lot or comhouse element, using the element's
 * trimmed text as the lot. invoke then hands the map to the zone manager.
 */
package melnomex.v4.response;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.LotInformation;
import melnomex.v4.system.ZoneManager;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

public final class SetZoneInformation extends Response {

	private String zone;
	private Map lotList;

	public void setAttributes(Attributes atts) {
		this.zone = atts.getValue("zone");
		// 719 is only the map's initial capacity.
		this.lotList = new HashMap(719);
	}

	public void invoke() throws Exception {
		ZoneManager.setZoneInformation( zone, lotList );
	}

	GenericHandler createHandler() {
		return new GenericHandler() {
			void endElementInternal(String name, String chars) {
				if (name.equals("lot")) {

					// Trim removes the whitespace that the base handler merges into each element's
					// text.
					LotAddress address = LotAddress.create(zone, chars.trim());

					lotList.put(
						address,
						new LotInformation(address)
					);

				} else if ( name.equals("comhouse") ) {
					LotAddress address = LotAddress.create(zone, chars.trim());
					LotInformation lotInfo=new LotInformation(address);
					// A lot listed again as a comhouse replaces its earlier entry, since the map
					// is keyed by address.
					lotInfo.setCommunityHouse(true);
					lotList.put(
						address,
						lotInfo
					);

				} else if (name.equals("SetZoneInformation"))
					alive = false;
			}
		};
	}
}
