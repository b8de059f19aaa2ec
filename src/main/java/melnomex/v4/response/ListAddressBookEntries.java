/*
 * Rebuilds the user's address book from a reply. A fresh book is made when the reply's attributes
 * are read. The sub-handler adds one entry for each address element. invoke then installs the
 * finished book on the signed-in user.
 */
package melnomex.v4.response;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.AddressBook;
import melnomex.v4.system.AddressBookEntry;
import melnomex.v4.system.SessionManager;
import melnomex.v4.system.User;

import org.xml.sax.Attributes;

public final class ListAddressBookEntries extends Response {

	private AddressBook addressBook;

	public void setAttributes(org.xml.sax.Attributes atts) {
		// Each reply starts with an empty book, so the user's previous entries are replaced rather
		// than merged.
		addressBook = new AddressBook();
	}

	public void invoke() throws Exception {
		User user = SessionManager.getUser();
		// With no user in the session, the parsed book is dropped.
		if (user != null)
			user.setAddressBook(addressBook);
	}

	GenericHandler createHandler() {
		return new GenericHandler() {
			void startElementInternal(String name, Attributes atts) {
				if (name.equals("address")) {

					String zone = atts.getValue("zone");
					String lot  = atts.getValue("lot");

					try {
						// A bad zone or lot pair lands in the catch, so only that entry is skipped
						// and parsing goes on.
						LotAddress address = LotAddress.create(zone, lot);

						AddressBookEntry entry = new AddressBookEntry();
						entry.setLotAddress(address);
						entry.setOwner(atts.getValue("owner"));
						entry.setMemo(atts.getValue("memo"));

						addressBook.addEntry(entry);
					} catch (Exception e) {
						System.err.println("Error: " + zone + ' ' + lot);
						e.printStackTrace();
					}
				}
			}

			void endElementInternal(String name, String chars) {
				if (name.equals("ListAddressBookEntries"))
					alive = false;
			}
		};
	}
}
