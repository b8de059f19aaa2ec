/*
 * Builds a GetBlock element for one lot, identified by zone and lot.
 */
package melnomex.v4.request;

import melnomex.client.ext.sys.LotAddress;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class GetBlock extends Request {
    private LotAddress address;

    public GetBlock(LotAddress address) {
        this.address = address;
    }

    public Element toElement(Document docs) {
        Element node = docs.createElement("GetBlock");
        node.setAttribute("zone", this.address.getZone());
        node.setAttribute("lot", this.address.getLot());
        // The cache key joins "block", zone and lot with no separator, so zone Z and lot 7 give
        // blockZ7.
        node.setAttribute("cache", "block" + this.address.getZone() + this.address.getLot());
        return node;
    }
}
