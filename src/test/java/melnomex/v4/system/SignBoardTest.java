package melnomex.v4.system;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.board.SignBoardPanel;
import melnomex.v4.request.GetBoardImage;
import melnomex.v4.request.ListBoardImage;
import melnomex.v4.request.Request;

import org.junit.jupiter.api.Test;

import standin.server.GameServer;

/** Job 10: a sign board's page list and pictures, paged with next (which sends no session). */
class SignBoardTest {

    @Test
    void opensBoardAndTurnsPages() throws Exception {
        HttpServer server = GameServer.start("localhost", 0, "stubs/server/world.xml", "target/test-download");
        try {
            MelnoMexConnection.init("localhost", server.getAddress().getPort());
            final List pages = new ArrayList(), shown = new ArrayList();
            // Registered before sign-in so no list or page change goes unseen.
            SignBoardManager.addSignBoardListener(new SignBoardManager.Listener() {
                public void signBoardPageChanged(SignBoardPage page) { shown.add(page); }
                public void signBoardListChanged(List list) { pages.addAll(list); }
                public void signBoardClosed() {}
            });
            SessionManager.signIn("taro", "melno");

            // the document MelnoMexSystem.openSignBoard sends
            LotAddress lot = LotAddress.create("Payang", 29, 19);
            // The list and page 0 go as one document, so one send fills both pages and shown.
            Request req = new ListBoardImage(lot, "3@15");
            req.appendRequest(new GetBoardImage(lot, "3@15", 0));
            MelnoMexConnection.sendRequest(req, SessionManager.getSession());
            assertEquals(3, pages.size());
            assertEquals("たろう", ((SignBoardPage)pages.get(0)).getOwner());
            assertEquals(0, ((SignBoardPage)shown.get(0)).getIndex());
            assertNotNull(SignBoardPanel.image);

            // Cleared so the next assertion proves the next page's picture was decoded anew.
            SignBoardPanel.image = null;
            SignBoardManager.showNextPage();
            assertEquals("はじめまして", ((SignBoardPage)shown.get(1)).getTitle());
            assertNotNull(SignBoardPanel.image, "page 1 picture decoded");
        } finally {
            server.stop(0);
        }
    }
}
