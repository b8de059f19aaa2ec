/*
 * Replaces the signed-in user's item list with the items in the reply. Each item element adds one
 * item with its name and count. invoke installs the list once parsing is complete.
 */
package melnomex.v4.response;

import melnomex.v4.system.Item;
import melnomex.v4.system.SessionManager;
import melnomex.v4.system.User;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class ListItem extends Response {

	private List items;

	public void setAttributes(org.xml.sax.Attributes atts) {
		// Created here so the sub-handler always has a list to append to; a reply with no items
		// installs an empty list.
		items = new ArrayList();
	}

	public void invoke() throws Exception {
		User user = SessionManager.getUser();
		if (user != null)
			user.setItems(items);
	}

	GenericHandler createHandler() {
		return new GenericHandler() {
			void startElementInternal(String name, Attributes atts) {
				if (name.equals("item")) {
					Item item = new Item(atts.getValue("name"));
					// A missing or non-numeric count throws here and is not caught.
					item.setCount(Integer.parseInt(atts.getValue("count")));
					items.add(item);
				}
			}

			void endElementInternal(String name, String chars) {
				if (name.equals("ListItem"))
					alive = false;
			}
		};
	}
}
