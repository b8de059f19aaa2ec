package melnomex.v4.updater;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.server.GameServer;

/** Job 17: the update manifest lists the download folder's files that differ from the local ones. */
class UpdateCheckerTest {

    @Test
    void reportsChangedFilesAndNoneForAnEmptyFolder(@TempDir File folder) throws Exception {
        UpdateChecker checker = new UpdateChecker();
        // UpdateChecker always asks the host and port of etc/system.properties
        HttpServer server = GameServer.start(checker.host, checker.port, "stubs/server/world.xml", folder.getPath());
        try {
            assertEquals(0, checker.getUpdatables().size());

            Files.copy(new File("pom.xml").toPath(), new File(folder, "pom.xml").toPath());
            Files.write(new File(folder, "newer.txt").toPath(), "new".getBytes());
            assertEquals(Arrays.asList(new String[] {"newer.txt"}), checker.getUpdatables());
            assertEquals(3, checker.getRequiredLength("newer.txt"));
        } finally {
            server.stop(0);
        }
    }
}
