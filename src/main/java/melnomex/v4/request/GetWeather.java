/*
 * Builds a GetWeather element carrying only the zone and lot of the given address, with no cache
 * attribute, unlike GetBlock or GetTree.
 */
package melnomex.v4.request;

import melnomex.client.ext.sys.LotAddress;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class GetWeather extends Request {
    private LotAddress address;

    public GetWeather(LotAddress address) {
        this.address = address;
    }

    public Element toElement(Document docs) {
        Element node = docs.createElement("GetWeather");
        node.setAttribute("zone", this.address.getZone());
        node.setAttribute("lot", this.address.getLot());
        return node;
    }
}
