package melnomex.core.client.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * FileCacheManager: keeping the files on disk within the capacity.
 */
class FileCacheManagerTest {

    @TempDir
    File dir;

    @Test
    void startingOverCapacityDropsTheOldest() throws Exception {
        FileCacheManager large = new FileCacheManager(dir.getPath(), 10);
        for (String key : new String[] {"a", "b", "c"}) {
            large.put(key, new byte[500], 0);
            // A pause between saves so the three files are written at distinct times, "a" first.
            Thread.sleep(10);
        }
        // A new manager over the same directory with a smaller capacity must keep the newest file
        // and drop the oldest.
        FileCacheManager small = new FileCacheManager(dir.getPath(), 1);
        assertTrue(small.isCached("c"));
        assertFalse(small.isCached("a"));
    }

    @Test
    void savingPastCapacityStillWritesToDisk() {
        FileCacheManager cache = new FileCacheManager(dir.getPath(), 1);
        for (String key : new String[] {"a", "b", "c", "d"})
            cache.put(key, new byte[400], 0);
        // The last save must reach disk even though the total is past capacity.
        assertTrue(new File(dir, "d").exists());
    }
}
