package app.text.links;

import java.io.File;

import app.service.StorageUtils;

/**
 * Files cached on disk: removal of stale files of a cache folder, and the link cache's own folder
 * (cache/links), which CacheCleanupTask empties on every run.
 */
public final class LinkCache {
    private LinkCache() {
    }

    /**
     * Deletes the files under dir (subfolders included) last modified before cutoffMillis; a
     * subfolder left empty is removed too. A null or missing folder is left alone.
     */
    public static void deleteOlderThan(File dir, long cutoffMillis) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteOlderThan(child, cutoffMillis);
                String[] left = child.list();
                if (left != null && left.length == 0) {
                    child.delete();
                }
            } else if (child.lastModified() < cutoffMillis) {
                child.delete();
            }
        }
    }

    /** Empties the link cache's folder (cache/links); the folder itself stays. */
    public static void clear() {
        deleteOlderThan(StorageUtils.getCacheSubdir("links"), Long.MAX_VALUE);
    }
}
