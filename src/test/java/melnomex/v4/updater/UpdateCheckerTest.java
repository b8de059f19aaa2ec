package melnomex.v4.updater;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.awt.Frame;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.server.GameServer;

/**
 * Job 17: the update manifest lists the download folder's files that differ from the local ones,
 * and the updater fails on a file that arrives shorter than its listed length.
 */
class UpdateCheckerTest {

    @Test
    void reportsChangedFilesAndNoneForAnEmptyFolder(@TempDir File folder) throws Exception {
        UpdateChecker checker = new UpdateChecker();
        // UpdateChecker always asks the host and port of etc/system.properties
        HttpServer server = GameServer.start(checker.host, checker.port, "stubs/server/world.xml", folder.getPath());
        try {
            assertEquals(0, checker.getUpdatables().size());

            // An identical copy of the working directory's pom.xml must not be listed; only
            // newer.txt differs.
            Files.copy(new File("pom.xml").toPath(), new File(folder, "pom.xml").toPath());
            Files.write(new File(folder, "newer.txt").toPath(), "new".getBytes());
            assertEquals(Arrays.asList(new String[] {"newer.txt"}), checker.getUpdatables());
            // "new" is 3 bytes long, so its listed length is 3.
            assertEquals(3, checker.getRequiredLength("newer.txt"));
        } finally {
            // Stopping frees the address, which the next test binds again.
            server.stop(0);
        }
    }

    @Test
    @Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void updaterFailsOnAFileCutShort() throws Exception {
        UpdateChecker checker = new UpdateChecker();
        // Binds the same host and port the checker reads.
        HttpServer server = HttpServer.create(new InetSocketAddress(checker.host, checker.port), 0);
        // the connection drops after 5 of the file's 10 bytes
        server.createContext(UpdateChecker.DOWNLOAD_PATH, exchange -> {
            // Only a path ending in PROP_NAME gets the manifest; every other path gets the file
            // body.
            boolean manifest = exchange.getRequestURI().getPath().endsWith(UpdateChecker.PROP_NAME);
            byte[] body = (manifest ? "files=cut.txt\ncut.txt.md5=x\ncut.txt.length=10\n" : "12345").getBytes();
            // Announces 10 bytes, the manifest's length, but writes the 5 bytes of "12345".
            exchange.sendResponseHeaders(200, manifest ? body.length : 10);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            new Updater().launch();
            Frame frame = Frame.getFrames()[0];
            UpdaterTest.waitForCloseButton(frame);
            // The short download is not left in the working directory.
            assertFalse(new File("cut.txt").exists());
            frame.dispose();
        } finally {
            server.stop(0);
        }
    }
}
