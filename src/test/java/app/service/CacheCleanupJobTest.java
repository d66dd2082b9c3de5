/*
 * Creates files in the cache directories with chosen modification times, then advances the main
 * looper's clock past the start's deferral so the clean-up runs. Because the deletion may finish
 * off the main thread, the test polls real time until the stale file, the old thumbnail and the
 * link file are gone, and then checks that the fresh file remains.
 */
package app.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 32: the clean-up the start defers by 10 s (StartupActions.delayedInit -> CacheCleanupTask) drops cache files
 * older than a week and the link cache, and keeps fresh files.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheCleanupJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void deferredCleanupDropsStaleFilesAndLinks() throws Exception {
        server = AppUnderTest.start();
        // Ten days back, beyond the week limit, so files stamped with it count as stale.
        long old = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10);
        File stale = file(StorageUtils.getBestCacheDir(), "stale.bin", old);
        File fresh = file(StorageUtils.getBestCacheDir(), "fresh.bin", System.currentTimeMillis());
        File oldThumb = file(StorageUtils.getCacheSubdir("store_thumbnail"), "t.png", old);
        // The link file is fresh, yet it is expected to go, since the link cache is dropped
        // whatever its age.
        File link = file(StorageUtils.getCacheSubdir("links"), "link.json", System.currentTimeMillis());

        // Eleven seconds on the looper's clock is one past the 10 s delay, so the deferred task is
        // due and runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        long end = System.currentTimeMillis() + 30_000;
        while (stale.exists() || link.exists() || oldThumb.exists()) {
            if (System.currentTimeMillis() > end) fail("cache not cleaned");
            Thread.sleep(20);
        }
        assertTrue(fresh.exists());
        assertFalse(oldThumb.exists());
    }

    private static File file(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        // createNewFile returns false when the file is left from an earlier run; an existing file
        // is accepted, and its time is reset next.
        assertTrue(file.createNewFile() || file.exists());
        assertTrue(file.setLastModified(modified));
        return file;
    }
}
