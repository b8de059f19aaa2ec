/*
 * Builds a GetBoardImage element that asks for one image by zone, lot, board name and numeric
 * index.
 */
package melnomex.v4.request;

import melnomex.client.ext.sys.LotAddress;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class GetBoardImage extends Request {
    private LotAddress address;
    private String board;
    private int index;

    public GetBoardImage(LotAddress address, String board, int index) {
        this.address = address;
        this.board = board;
        this.index = index;
    }

    public Element toElement(Document docs) {
        Element node = docs.createElement("GetBoardImage");
        node.setAttribute("zone", this.address.getZone());
        node.setAttribute("lot", this.address.getLot());
        node.setAttribute("board", this.board);
        // The index goes out as its decimal text, so 3 becomes "3" and a negative index keeps its
        // minus sign.
        node.setAttribute("index", String.valueOf(this.index));
        return node;
    }
}
