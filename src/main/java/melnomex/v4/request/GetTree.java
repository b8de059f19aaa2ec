/*
 * Builds an element for one lot's tree; the element written is named GetTree2, not GetTree.
 */
package melnomex.v4.request;

import melnomex.client.ext.sys.LotAddress;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class GetTree extends Request {
    private LotAddress address;

    public GetTree(LotAddress address) {
        this.address = address;
    }

    public Element toElement(Document docs) {
        Element node = docs.createElement("GetTree2");
        node.setAttribute("zone", this.address.getZone());
        node.setAttribute("lot", this.address.getLot());
        // The cache key is "tree" plus zone plus lot with no separator, so zone Z and lot 7 give
        // treeZ7.
        node.setAttribute("cache", "tree" + this.address.getZone() + this.address.getLot());
        return node;
    }
}
