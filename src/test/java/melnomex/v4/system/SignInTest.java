package melnomex.v4.system;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.GameServer;

/** Jobs 2 and 3: member and guest sign-in against the stand-in game server. */
class SignInTest {

    static HttpServer server;
    /**
     * Filled by the listener; the first failure message is looked up as a key in MelnoMexDefs.
     */
    static final List FAILURES = new ArrayList();

    @BeforeAll
    static void start() throws Exception {
        server = GameServer.start("localhost", 0, "stubs/server/world.xml", "target/test-download");
        MelnoMexConnection.init("localhost", server.getAddress().getPort());
        SessionManager.addSessionManagerListener(new SessionManager.Listener() {
            public void loginSucceeded(User user) {}
            public void loginFailed(String message) { FAILURES.add(message); }
        });
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void memberSignsInAndLoadsHisData() throws Exception {
        // A wrong password must fail before the right one succeeds, so FAILURES.get(0) is this
        // failure.
        SessionManager.signIn("taro", "wrong");
        assertNull(SessionManager.getUser());
        assertNotNull(MelnoMexDefs.getProperty((String)FAILURES.get(0)), "warning text for " + FAILURES);

        SessionManager.signIn("taro", "melno");
        User user = SessionManager.getUser();
        // what MelnoMexSystem.loginSucceeded asks for
        user.startSession();
        user.updateAddressBook();
        user.updateItemList();
        user.updateLotList();
        assertEquals("たろう", user.getOwner());
        assertEquals(3, user.getAddressBook().getEntries().size());
        assertEquals("はなこ", ((AddressBookEntry)user.getAddressBook().getEntries().get(0)).getOwner());
        assertEquals(2, ((Item)user.getItems().get(0)).getCount());
        assertEquals(-1, ((Item)user.getItems().get(1)).getCount());
        assertEquals("Payang 29@19", user.getFirstLot().getZone() + " " + user.getFirstLot().getLot());
    }

    @Test
    void guestSignsIn() throws Exception {
        SessionManager.signIn("guest", "guest");
        User user = SessionManager.getUser();
        assertTrue(user.isGuest());
        // A guest gets a session and a first lot, but no address book, item or lot list is loaded
        // here.
        user.startSession();
        assertEquals("guest", user.getOwner());
        assertEquals("Payang 29@19", user.getFirstLot().getZone() + " " + user.getFirstLot().getLot());
    }
}
