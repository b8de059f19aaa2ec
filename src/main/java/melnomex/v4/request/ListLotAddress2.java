/*
 * Builds an empty ListLotAddress2 element with no attributes or children.
 */
package melnomex.v4.request;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ListLotAddress2 extends Request {
    public Element toElement(Document docs) {
        return docs.createElement("ListLotAddress2");
    }
}
