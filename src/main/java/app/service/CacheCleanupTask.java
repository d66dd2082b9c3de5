/*
 * Background cleanup task for cache storage. It deletes old files from the chosen cache directory,
 * prunes week-old entries from the temp and store_thumbnail subfolders, and clears the link cache.
 */
package app.service;

import app.text.links.LinkCache;

import java.util.Calendar;

public class CacheCleanupTask extends TaskExecutor.CancellableTask {
    public CacheCleanupTask(String tag) {
        super(tag);
    }

    @Override
    public void run() {
        StorageUtils.deleteOldFiles(StorageUtils.getBestCacheDir());
        // Each later step has its own catch, so one failing step does not skip the rest. For
        // example, a run on the 10th deletes entries older than the 3rd.
        try {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -7);
            LinkCache.deleteOlderThan(StorageUtils.getCacheSubdir("temp"), c.getTimeInMillis());
        } catch (Exception | Error err) {
        }

        try {
            LinkCache.clear();
        } catch (Exception | Error err) {
        }

        try {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -7);
            LinkCache.deleteOlderThan(StorageUtils.getCacheSubdir("store_thumbnail"), c.getTimeInMillis());
        } catch (Exception | Error err) {
        }
    }
}
