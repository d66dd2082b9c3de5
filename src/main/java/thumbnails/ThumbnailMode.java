package thumbnails;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Page thumbnails: the quality they are asked in and the one background thread that loads them, so previews are
 * drawn one after another and never on the main thread.
 */
public final class ThumbnailMode {

    /** The quality a thumbnail is asked in; None asks for no particular one. */
    public enum ThumbnailQuality {
        None
    }

    private static ExecutorService executor;

    private ThumbnailMode() {
    }

    /** The thread that loads thumbnails, made on first use. */
    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }
}
