package issue.open;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import listeners.LibraryGroupListener;

/**
 * Posted to the main thread when the download service reports progress of library item itemId:
 * the screen of the entry shows the new state, if it still shows that item.
 */
public final class ProgressUpdateTask implements Runnable {
    public final DownloadProgressTracker.ProgressObserver.Entry entry;
    public final long itemId;

    public ProgressUpdateTask(DownloadProgressTracker.ProgressObserver.Entry entry, long itemId) {
        this.entry = entry;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        LibraryGroupListener view = entry.viewRef.get();
        if (view == null) {
            return;
        }
        MyLibraryGroupItem group = view.getMyLibraryGroupItem();
        LibraryItem item = group != null ? group.libraryItem : null;
        if (item != null && item.id == itemId) {
            view.onLibraryGroupChanged();
        }
    }
}
