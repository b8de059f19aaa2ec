/*
 * Gathers the lot addresses listed in the reply and sets them as the signed-in user's lot list.
 * Each address element contributes one zone and lot pair, in document order. invoke replaces the
 * list only if a user is present.
 */
package melnomex.v4.response;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.SessionManager;
import melnomex.v4.system.User;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class ListLotAddress extends Response {

	private List addresses;

	public void setAttributes(org.xml.sax.Attributes atts) {
		// The capacity of 2 is only a starting size; the list grows as needed.
		addresses = new ArrayList(2);
	}

	public void invoke() throws Exception {
		User user = SessionManager.getUser();
		if (user != null)
			user.setLotList(addresses);
	}

	GenericHandler createHandler() {
		return new GenericHandler() {
			void startElementInternal(String name, Attributes atts) {
				if (name.equals("address")) {
					String zone = atts.getValue("zone");
					String lot  = atts.getValue("lot");
					addresses.add(LotAddress.create(zone, lot));
				}
			}

			void endElementInternal(String name, String chars) {
				if (name.equals("ListLotAddress"))
					alive = false;
			}
		};
	}
}
