package melnomex.core.client.command;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CommandManager: entries of a jar that arrives in pieces, as over the network.
 */
class CommandManagerTest {

    @TempDir
    File dir;

    @Test
    void storedEntryIsReadWhole() throws Exception {
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte)(i % 250 + 1);
        CRC32 crc = new CRC32();
        crc.update(data);
        ZipEntry entry = new ZipEntry("command-data.bin");
        // A STORED entry needs its size and CRC set before putNextEntry, or ZipOutputStream
        // rejects it.
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(data.length);
        entry.setCrc(crc.getValue());
        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(jar);
        zip.putNextEntry(entry);
        zip.write(data);
        zip.close();

        CommandManager.init(dir.toURI().toURL());
        CommandManager.getInstance().loadJar(new FilterInputStream(new ByteArrayInputStream(jar.toByteArray())) {
            public int read(byte[] b, int off, int len) throws IOException {
                // At most 1024 bytes per read, so the 5000-byte entry arrives over several reads,
                // as from a socket.
                return super.read(b, off, Math.min(len, 1024));
            }
        });
        assertArrayEquals(data, CommandManager.getInstance().getResourceAsStream("command-data.bin").readAllBytes());
    }
}
