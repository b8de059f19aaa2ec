/*
 * Collects the pages of one sign board and hands them over as a list. setAttributes records the
 * lot, the board name and a fresh list. The sub-handler adds one page for each boardimage element,
 * in document order. invoke then passes the whole list to the sign board manager.
 */
package melnomex.v4.response;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.SignBoardManager;
import melnomex.v4.system.SignBoardPage;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class ListBoardImage extends Response {

	private LotAddress address;
	private String     board;
	private int        count;

	private List pages;

	public void setAttributes(org.xml.sax.Attributes atts) {
		address = LotAddress.create(atts.getValue("zone"), atts.getValue("lot"));
		board =   atts.getValue("board");
		count =   Integer.parseInt(atts.getValue("count"));

		// A new list for each reply, so pages from earlier replies are not carried over.
		pages = new ArrayList();
	}

	public void invoke() throws Exception {
		SignBoardManager.setSignBoardPages(address, board, pages);
	}

	GenericHandler createHandler() {
		return new GenericHandler() {
			void startElementInternal(String name, Attributes atts) {
				if (name.equals("boardimage")) {
					SignBoardPage page = new SignBoardPage(address, board);

					page.setIndex(Integer.parseInt(atts.getValue("index")));
					page.setTime(Long.parseLong(atts.getValue("time")));
					page.setTitle(atts.getValue("title"));
					page.setOwner(atts.getValue("owner"));
					String value = atts.getValue("home");
					// An absent or empty home attribute is stored as null, so callers only need a
					// null check; the link attribute below follows the same rule.
					page.setHome((value != null && !value.equals("")) ? value : null);
					value = atts.getValue("link");
					page.setLink((value != null && !value.equals("")) ? value : null);

					try {
						pages.add(page);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			void endElementInternal(String name, String chars) {
				if (name.equals("ListBoardImage"))
					alive = false;
			}
		};
	}
}
