package reader;

import app.events.LibraryItemState;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;

/**
 * Shows a download change of the open document on the main thread: the progress bar follows it,
 * and the current page is read again once the download has finished.
 */
public final class DownloadStateRunnable implements Runnable {
    public final DocumentReaderActivity activity;
    public final LibraryItemState state;

    public DownloadStateRunnable(DocumentReaderActivity activity, LibraryItemState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.getRenderView() == null) {
            return;
        }
        activity.updateDownloadProgress();
        if (state.item != null && state.item.isFinished()) {
            activity.reloadCurrentPage();
        }
    }
}
