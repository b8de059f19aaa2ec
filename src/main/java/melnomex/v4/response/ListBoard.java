/*
 * Places sign boards on a lot while the reply is still being parsed. The lot address is taken from
 * the reply's attributes. The sub-handler then builds and registers one board for each board
 * element, so the default no-op invoke has nothing left to do.
 */
package melnomex.v4.response;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.event.EventManager;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.SignBoard;

import org.xml.sax.Attributes;

public final class ListBoard extends Response {

	private LotAddress address;

	public void setAttributes(org.xml.sax.Attributes atts) {
		address = LotAddress.create(atts.getValue("zone"), atts.getValue("lot"));
	}

	GenericHandler createHandler() {
		return new GenericHandler() {
			void startElementInternal(String name, Attributes atts) {
				if (name.equals("board")) {
					int count = Integer.parseInt(atts.getValue("count"));
					int cover = Integer.parseInt(atts.getValue("cover"));
					String position = atts.getValue("position");
					// Position is written as "x@z"; for example "12@34" gives x=12 and z=34, and y
					// is always 0.
					int c = position.indexOf('@');
					// A missing '@' or a non-numeric part throws here, outside the try below, so
					// the exception leaves the SAX callback.
					int x = Integer.parseInt(position.substring(0, c));
					int z = Integer.parseInt(position.substring(c + 1));

					try {
						// Any positive cover value means the board is covered.
						SignBoard board = new SignBoard(address, x, 0, z, count, (cover > 0));
						MelnoMexSystem.INSTANCE.getAnimationManager().addSignBoard(board);
						EventManager.addSignBoardEvent(board, address, x, 0, z, 2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			void endElementInternal(String name, String chars) {
				if (name.equals("ListBoard"))
					alive = false;
			}
		};
	}
}
