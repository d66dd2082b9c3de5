package download;

/**
 * Download retry bookkeeping: how often the downloads of unfinished issues were retried; a reader
 * that opens an unfinished issue starts the count again.
 */
public final class DownloadManager {
    public static volatile int retryCount;

    private DownloadManager() {
    }
}
