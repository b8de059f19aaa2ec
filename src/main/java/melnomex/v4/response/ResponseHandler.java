/*
 * Root SAX handler that turns reply elements into Response objects. A static table maps each known
 * element name to its class. When such an element starts, an instance is made and given the
 * attributes. It is then appended to the chain, and its own sub-handler, if any, takes over until
 * the reply's closing tag.
 */
package melnomex.v4.response;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

public final class ResponseHandler extends GenericHandler {

	private Response response;

	public Response getResponse() {
		return response;
	}

	/**
	 * Only reached when no sub-handler is active, so reply elements nested inside another reply
	 * are never seen here.
	 */
	void startElementInternal(String name, Attributes atts) {
		try {
			Class c = (Class)CLASSES.get(name);
			if (c != null) {
				// Needs a public no-argument constructor; if setAttributes throws, the instance is
				// never chained.
				Response next = (Response)c.newInstance();
				next.setAttributes(atts);
				if (response == null)
					response = next;
				else
					response.appendResponse(next);
				GenericHandler h = next.createHandler();
				// Tag names missing from the table are ignored, as are replies without a handler,
				// which are complete after their attributes.
				if (h != null)
					this.handler = h;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps element names to classes in this package; a class that fails to load is left out, so
	 * its element is ignored.
	 */
	private static final Map CLASSES = new HashMap();

	static {
		String[] names = new String[] {
			"SignIn",
			"SignOut",
			"StartSession",
			"ListLotAddress",
			"ListAddressBookEntries",
			"ListItem",
			"SetZoneInformation",
			"SetWeather",
			"SetLotInformation",
			"ListGoods",
			"ListBoard",
			"ListGuardian",
			"SetBlock",
			"SetTree",
			"SetBoardImage",
			"ListBoardImage",
			"FindTreasure",
		};

		for (int i = 0; i < names.length; i++) {
			try {
				CLASSES.put(names[i],
					Class.forName("melnomex.v4.response." + names[i]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
