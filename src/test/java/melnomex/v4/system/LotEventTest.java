package melnomex.v4.system;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Map;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.board.SignBoardCheckPanel;
import melnomex.v4.board.SignBoardPanel;
import melnomex.v4.event.EventManager;
import melnomex.v4.event.Treasure;
import melnomex.v4.gui.LogoutDialog;
import melnomex.v4.gui.TreasureDialog;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import sora.gl.GLComponent;

/**
 * Jobs 10, 12, 13 and 16: what taro meets on the cells of a lot (each stepped on through
 * EventManager.action, as the walk does), and logging out.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LotEventTest extends RunningClient {

    @Test
    void signBoardShowsItsCheckPanelThenItsPages() throws Exception {
        goTo("Payang", 29, 19);
        LotAddress lot = LotAddress.create("Payang", 29, 19);
        // x and z are world cells, the lot index times 18 plus the cell in the lot: 29*18+3 = 525
        // and 19*18+15 = 357.
        EventManager.action(lot, 29 * 18 + 3, 0, 19 * 18 + 15); // board at 3@15
        SignBoardCheckPanel check = SignBoardCheckPanel.INSTANCE;
        assertTrue(check.isVisible());
        assertEquals("たろう\nさんの看板", text(get(check, "nameLabel")));
        assertEquals("3 枚", text(get(check, "pageLabel")));

        // The check panel is only reachable once the address book window is shut; sideButton(1)
        // toggles it.
        if (((GLComponent)get(get(SYSTEM, "mainPanel"), "addressBookWindow")).isVisible())
            click(sideButton(1)); // the address book, open from the start, covers the panel
        click(child(check, 0));
        Object board = get(get(SYSTEM, "mainPanel"), "signBoardPanel");
        assertEquals("看板表紙", text(get(board, "titleLabel")));
        assertEquals("たろうさんの看板", text(get(board, "nameLabel")));
        assertNotNull(SignBoardPanel.image);
        GLComponent tools = child(board, 2);
        click(child(tools, 1)); // next
        assertEquals("はじめまして", text(get(board, "titleLabel")));
        click(child(tools, 4)); // back
        // Going back from the pages clears the decoded picture again.
        assertNull(SignBoardPanel.image);
    }

    @Test
    void treasureIsPickedUp() throws Exception {
        goTo("Payang", 29, 19);
        Map events = (Map)get(EventManager.class, "GOODS_EVENTS");
        Treasure treasure = null;
        int cell = 0;
        // Takes the first Treasure among the cell events; if the map holds none, i.next() throws
        // NoSuchElementException.
        for (Iterator i = events.keySet().iterator(); treasure == null; ) {
            Integer key = (Integer)i.next();
            if (events.get(key) instanceof Treasure) {
                treasure = (Treasure)events.get(key);
                cell = key.intValue();
            }
        }
        // The key holds the x cell from bit 20 up and the z cell in the low 12 bits; y is passed
        // as 0, as for the sign board.
        assertTrue(EventManager.action(treasure.getLotAddress(), cell >> 20, 0, cell & 0xfff));
        GLComponent pickUp = opened(get(TreasureDialog.class, "INSTANCE"));
        click(pickUp);
        String request = "<FindTreasure item=\"" + treasure.getTreasureId() + "\"";
        until(() -> sent(request));
        // Picking up closes the dialog, so nothing stays modal.
        assertNull(SYSTEM.getGLContext().getModalComponent());
    }

    @Test
    void guardianTellsItsMessage() throws Exception {
        goTo("Payang", 29, 19);
        // The guardian stands on the next lot east, 30*18+12 = 552 by 19*18+8 = 350, so the lot
        // passed is 30@19.
        EventManager.action(LotAddress.create("Payang", 30, 19), 30 * 18 + 12, 0, 19 * 18 + 8);
        Object dialog = get(SYSTEM, "dialog");
        GLComponent ok = opened(dialog);
        assertEquals("じろうさんの荷物を\n守っています。", text(get(dialog, "message")));
        click(ok);
        assertNull(SYSTEM.getGLContext().getModalComponent());
    }

    @Test
    @Order(Integer.MAX_VALUE - 1)
    void ctrlWLogsOutToTheCover() throws Exception {
        assertNotNull(SessionManager.getUser()); // otherwise Ctrl+W quits the JVM
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_W, KeyEvent.CTRL_DOWN_MASK);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_W, KeyEvent.CTRL_DOWN_MASK);
        click(opened(LogoutDialog.INSTANCE)); // LOGOUT
        // The cover is added back only after the sign-out round trip, so wait for it rather than
        // check at once.
        until(() -> SYSTEM.indexOf((GLComponent)get(SYSTEM, "cover")) >= 0);
        assertNull(SessionManager.getUser());
        assertTrue(sent("<SignOut"));
        assertEquals(-1, SYSTEM.indexOf((GLComponent)get(SYSTEM, "mainPanel")));
    }

    /**
     * Runs after logout by its order and needs the user to be gone.
     */
    @Test
    @Order(Integer.MAX_VALUE)
    void aLotReachedAfterLogoutLeavesTheUpdateThreadRunning() throws Exception {
        assertNull(SessionManager.getUser());
        SYSTEM.updateMelnoMexData2(LotAddress.create("Payang", 30, 19)); // as a last walking step does
        Thread update = (Thread)get(SYSTEM, "updateThread");
        // Two seconds must not be enough for the thread to end.
        update.join(2000);
        assertTrue(update.isAlive());
    }

    /** the apply button of the dialog, once its opening animation is over */
    private static GLComponent opened(Object dialog) throws Exception {
        GLComponent apply = (GLComponent)get(dialog, "applyButton");
        // The apply button gets a parent only when the opening animation has finished, so a click
        // before then would miss it.
        until(() -> apply.getParent() != null);
        assertSame(dialog, SYSTEM.getGLContext().getModalComponent());
        return apply;
    }
}
