package issue.open;

import android.util.SparseArray;

import java.lang.ref.WeakReference;

import app.download.DownloadServiceClient;
import listeners.LibraryGroupListener;

/**
 * Download progress from the download service to the screens that show the downloading issues.
 */
public final class DownloadProgressTracker {

    private DownloadProgressTracker() {
    }

    /**
     * The progress callback of a DownloadServiceClient: the shown issues, each held weakly so a
     * closed screen is not kept alive.
     */
    public static final class ProgressObserver implements DownloadServiceClient.ProgressCallback {
        public final SparseArray<Entry> entries = new SparseArray<>();

        /** One screen (or cell) that shows an issue. */
        public static final class Entry {
            public final WeakReference<LibraryGroupListener> viewRef;

            public Entry(LibraryGroupListener view) {
                this.viewRef = new WeakReference<>(view);
            }
        }
    }
}
