/*
 * Builds a ListGoods element for one lot, tagged with a fixed version attribute of 3.
 */
package melnomex.v4.request;

import melnomex.client.ext.sys.LotAddress;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ListGoods extends Request {
    private LotAddress address;

    public ListGoods(LotAddress address) {
        this.address = address;
    }

    public Element toElement(Document docs) {
        Element node = docs.createElement("ListGoods");
        node.setAttribute("version", "3");
        node.setAttribute("zone", this.address.getZone());
        node.setAttribute("lot", this.address.getLot());
        // The cache key is "goods" followed directly by zone and lot, as in GetBlock and GetTree.
        node.setAttribute("cache", "goods" + this.address.getZone() + this.address.getLot());
        return node;
    }
}
