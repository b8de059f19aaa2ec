/*
 * Builds a SetProfile element with one profile child per key, pairing keys and data by index.
 */
package melnomex.v4.request;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SetProfile extends Request {
    private String[] keys;
    private String[] data;

    public SetProfile(String[] keys, String[] data) {
        this.keys = keys;
        this.data = data;
    }

    public Element toElement(Document docs) {
        Element node = docs.createElement("SetProfile");
        // The loop length comes from keys, so extra data entries are ignored, and a data array
        // shorter than keys throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < this.keys.length; ++i) {
            Element child = docs.createElement("profile");
            child.setAttribute("key", this.keys[i]);
            child.setAttribute("value", this.data[i]);
            node.appendChild(child);
        }
        return node;
    }
}
