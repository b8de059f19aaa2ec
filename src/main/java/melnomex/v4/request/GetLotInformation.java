/*
 * Builds a GetLotInformation element for a single lot; zone and lot are read from the address each
 * time toElement is called, so a null address fails there.
 */
package melnomex.v4.request;

import melnomex.client.ext.sys.LotAddress;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class GetLotInformation extends Request {
    private LotAddress address;

    public GetLotInformation(LotAddress address) {
        this.address = address;
    }

    public Element toElement(Document docs) {
        Element node = docs.createElement("GetLotInformation");
        node.setAttribute("zone", this.address.getZone());
        node.setAttribute("lot", this.address.getLot());
        return node;
    }
}
