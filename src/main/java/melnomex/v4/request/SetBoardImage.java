/*
 * Builds a SetBoardImage element for one board slot of a lot, with the image data in a child
 * element, not an attribute.
 */
package melnomex.v4.request;

import melnomex.client.ext.sys.LotAddress;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SetBoardImage extends Request {
    private LotAddress address;
    private String board;
    private int index;
    private String title;
    private String link;
    private String data;

    public SetBoardImage(LotAddress address, String board, int index, String title, String link, String data) {
        this.address = address;
        this.board = board;
        this.index = index;
        this.title = title;
        this.link = link;
        this.data = data;
    }

    public Element toElement(Document docs) {
        Element node = docs.createElement("SetBoardImage");
        node.setAttribute("zone", this.address.getZone());
        node.setAttribute("lot", this.address.getLot());
        node.setAttribute("board", this.board);
        node.setAttribute("index", String.valueOf(this.index));
        // The home attribute is always sent empty.
        node.setAttribute("home", "");
        // A null title becomes an empty attribute, whereas a null link below drops the link
        // attribute entirely.
        node.setAttribute("title", this.title != null ? this.title : "");
        if (link != null) {
            node.setAttribute("link", this.link);
        }
        // The child labels its text as the image and names Base64 as its encoding; data is
        // inserted as given, not encoded here.
        Element child = docs.createElement("melnomex.core.xml.XBinary");
        child.setAttribute("name", "image");
        child.setAttribute("encoderDecoder", "melnomex.core.xml.Base64");
        child.appendChild(docs.createTextNode(this.data));
        node.appendChild(child);
        return node;
    }
}
