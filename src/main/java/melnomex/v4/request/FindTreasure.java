/*
 * Builds a FindTreasure element whose single item attribute is the integer passed in, written in
 * decimal.
 */
package melnomex.v4.request;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class FindTreasure extends Request {
    private int item;

    public FindTreasure(int item) {
        this.item = item;
    }

    public Element toElement(Document docs) {
        Element node = docs.createElement("FindTreasure");
        node.setAttribute("item", String.valueOf(this.item));
        return node;
    }
}
