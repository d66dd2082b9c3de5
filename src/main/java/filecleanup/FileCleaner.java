package filecleanup;

import java.io.File;

/**
 * Empties cache directories.
 */
public final class FileCleaner {

    private FileCleaner() {
    }

    /**
     * Deletes everything inside the directory (files and subdirectories); the directory itself
     * stays. A null or missing directory is left alone.
     */
    public static void clearDirectory(File directory) {
        if (directory == null) {
            return;
        }
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearDirectory(child);
            }
            child.delete();
        }
    }
}
