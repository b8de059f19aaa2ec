/*
 * Decodes one sign board page image and passes it to the sign board manager. The lot, board and
 * page index come from the attributes, and the image comes from the XBinary element's text. If
 * decoding fails, only the stack trace is printed, data stays null, and invoke still passes that
 * null on.
 */
package melnomex.v4.response;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.SignBoardManager;

import org.xml.sax.Attributes;

public final class SetBoardImage extends Response {

	private LotAddress address;
	private String     board;
	private int        index;

	private byte[] data;

	public void setAttributes(Attributes atts) {
		address = LotAddress.create(atts.getValue("zone"), atts.getValue("lot"));
		board =   atts.getValue("board");
		index =   Integer.parseInt(atts.getValue("index"));
	}

	public void invoke() throws Exception {
		SignBoardManager.setBoardImage(address, board, index, data);
	}

	GenericHandler createHandler() {
		return new GenericHandler() {
			void endElementInternal(String name, String chars) {
				if (name.equals("melnomex.core.xml.XBinary")) {
					try {
						data = SignBoardManager.decode(chars);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (name.equals("SetBoardImage"))
					alive = false;
			}
		};
	}
}
