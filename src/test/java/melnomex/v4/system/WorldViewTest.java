package melnomex.v4.system;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.goods.Mamemane;
import melnomex.v4.request.ListGoods;

import org.junit.jupiter.api.Test;

import standin.server.GameServer;

/**
 * Jobs 5 and 11: after a member login the client loads the lots around the first lot into its
 * world; a mamemane that escapes is deleted on the server.
 */
class WorldViewTest {

    @Test
    void loadsTheLotsAroundAndDeletesAnEscapedMamemane() throws Exception {
        HttpServer server = GameServer.start("localhost", 0, "stubs/server/world.xml", "target/test-download");
        try {
            System.setProperty("debug", "true");
            System.setProperty("disable.update", "true");
            MelnoMexSystem.main(new String[0]);
            MelnoMexConnection.init("localhost", server.getAddress().getPort());
            MelnoMexSystem.INSTANCE.login("taro", "melno");

            AnimationManager am = MelnoMexSystem.INSTANCE.getAnimationManager();
            // Waits up to 30 s, in 100 ms steps, for four trees.
            for (int i = 0; i < 300 && am.getTrees().size() < 4; i++)
                Thread.sleep(100);
            // Payang 28..30@19..20: five lots, one a community house, one with a dead tree
            assertEquals(4, am.getTrees().size());
            assertEquals(1, count(am.getTrees(), melnomex.v4.tree.Grave.class));
            assertEquals(14, am.getGoods().size());
            assertEquals(1, am.getSignBoards().size());
            assertEquals(2, am.getGuardians().size());
            assertFalse(am.getBlocks().isEmpty());

            Mamemane mamemane = null;
            for (int i = 0; i < am.getGoods().size(); i++)
                if (am.getGoods().get(i) instanceof Mamemane)
                    mamemane = (Mamemane)am.getGoods().get(i);
            // Runs the escape to its end; the last step has the server delete the mamemane.
            while (mamemane.isAliveEvent())
                mamemane.invoke();
            // Cleared so what follows comes from this one listing alone: of Payang 29@19 only,
            // five goods with no mamemane.
            am.getGoods().clear();
            MelnoMexConnection.sendRequest(new ListGoods(LotAddress.create("Payang", 29, 19)),
                                           SessionManager.getSession());
            assertEquals(5, am.getGoods().size());
            assertEquals(0, count(am.getGoods(), Mamemane.class));
        } finally {
            server.stop(0);
        }
    }

    private static int count(List list, Class c) {
        int n = 0;
        for (int i = 0; i < list.size(); i++)
            if (c.isInstance(list.get(i)))
                n++;
        return n;
    }
}
