/*
 * Updates the stored information for one lot while the attributes are read, so invoke has nothing
 * to do. The lot's entry is fetched from the zone's lot map, or created and added to it. The entry
 * is always marked as updated, and ownership details are applied only when an owner attribute is
 * present.
 */
package melnomex.v4.response;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.LotInformation;
import melnomex.v4.system.ZoneManager;

import java.util.Map;

import org.xml.sax.Attributes;

public final class SetLotInformation extends Response {

	private LotInformation lotInfo;

	public void setAttributes(Attributes atts) {
		String zone = atts.getValue("zone");
		LotAddress address = LotAddress.create(zone,atts.getValue("lot"));

		Map lotList = ZoneManager.getLotList(zone);
		// The map is keyed by LotAddress, so lookups depend on its equality with the freshly
		// created address.
		lotInfo = (LotInformation)lotList.get(address);
		if (lotInfo == null) {
			lotInfo = new LotInformation(address);
			lotList.put(address, lotInfo);
		}
		lotInfo.isUpdated = true;

		String owner = atts.getValue("owner");
		if (owner != null) {
			lotInfo.setOwner(owner);
			// If an owner is present, a counter attribute is required; a missing counter throws.
			lotInfo.setCounter(
				Integer.parseInt( atts.getValue("counter") ) );
			
			String treeName = atts.getValue("tree");
			// When no tree attribute is present, the previously stored tree name is kept.
			if ( treeName != null )
			{
				lotInfo.setTreeName( treeName );
			}
		}
	}

	public void invoke() throws Exception {
	}
}
