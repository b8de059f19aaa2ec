/*
 * Builds a ListBoardImage element for one board of a lot, with an optional page number.
 */
package melnomex.v4.request;

import melnomex.client.ext.sys.LotAddress;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ListBoardImage extends Request {
    private LotAddress address;
    private String board;
    private int page;

    public ListBoardImage(LotAddress address, String board) {
        // Integer.MAX_VALUE marks "no page"; toElement then writes an empty page attribute.
        this(address, board, Integer.MAX_VALUE);
    }

    public ListBoardImage(LotAddress address, String board, int page) {
        this.address = address;
        this.board = board;
        this.page = page;
    }

    public Element toElement(Document docs) {
        Element node = docs.createElement("ListBoardImage");
        node.setAttribute("zone", this.address.getZone());
        node.setAttribute("lot", this.address.getLot());
        node.setAttribute("board", this.board);
        // Page 2 writes "2"; the sentinel writes an empty string, so the page attribute is never
        // omitted.
        node.setAttribute("page", this.page != Integer.MAX_VALUE ? String.valueOf(this.page) : "");
        return node;
    }
}
