/*
 * Builds a GetZoneInformation element for a whole zone, taking the zone as a plain string rather
 * than a lot address.
 */
package melnomex.v4.request;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class GetZoneInformation extends Request {
    private String zone;

    public GetZoneInformation(String zone) {
        this.zone = zone;
    }

    public Element toElement(Document docs) {
        Element node = docs.createElement("GetZoneInformation");
        node.setAttribute("zone", this.zone);
        return node;
    }
}
