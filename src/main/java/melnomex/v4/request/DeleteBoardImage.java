/*
 * Builds a DeleteBoardImage element that names one board image by zone, lot, board and index, all
 * taken from a SignBoardPage.
 */
package melnomex.v4.request;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.SignBoardPage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class DeleteBoardImage extends Request {
    private LotAddress address;
    private String board;
    private int index;

    /**
     * Board and index are copied here, so later page changes do not reach this request.
     */
    public DeleteBoardImage(SignBoardPage page) {
        this.address = page.getLotAddress();
        this.board = page.getBoard();
        this.index = page.getIndex();
    }

    public Element toElement(Document docs) {
        Element node = docs.createElement("DeleteBoardImage");
        node.setAttribute("zone", this.address.getZone());
        node.setAttribute("lot", this.address.getLot());
        node.setAttribute("board", this.board);
        node.setAttribute("index", String.valueOf(this.index));
        return node;
    }
}
