/*
 * Builds a DeleteGoods element naming an item at a position within a lot, given by the zone and
 * lot from the address.
 */
package melnomex.v4.request;

import melnomex.client.ext.sys.LotAddress;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class DeleteGoods extends Request {
    private LotAddress address;
    private String position;
    private String name;

    public DeleteGoods(LotAddress address, String position, String name) {
        this.address = address;
        this.position = position;
        this.name = name;
    }

    public Element toElement(Document docs) {
        Element node = docs.createElement("DeleteGoods");
        node.setAttribute("zone", this.address.getZone());
        node.setAttribute("lot", this.address.getLot());
        node.setAttribute("position", this.position);
        // The name field is written under the attribute key item, not name.
        node.setAttribute("item", this.name);
        return node;
    }
}
