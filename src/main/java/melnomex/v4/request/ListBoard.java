/*
 * Builds a ListBoard element carrying only the zone and lot attributes of the given address; no
 * board or page is sent.
 */
package melnomex.v4.request;

import melnomex.client.ext.sys.LotAddress;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ListBoard extends Request {
    private LotAddress address;

    public ListBoard(LotAddress address) {
        this.address = address;
    }

    public Element toElement(Document docs) {
        Element node = docs.createElement("ListBoard");
        node.setAttribute("zone", this.address.getZone());
        node.setAttribute("lot", this.address.getLot());
        return node;
    }
}
