/*
 * Builds a SignOut element that carries the zone and lot of the given address, read from it when
 * toElement is called.
 */
package melnomex.v4.request;

import melnomex.client.ext.sys.LotAddress;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SignOut extends Request {
    private LotAddress address;

    public SignOut(LotAddress address) {
        this.address = address;
    }

    public Element toElement(Document docs) {
        Element node = docs.createElement("SignOut");
        node.setAttribute("zone", this.address.getZone());
        node.setAttribute("lot", this.address.getLot());
        return node;
    }
}
