package app.download;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

/**
 * Posted on the event bus when the download of a library issue has completed.
 */
public final class IssueDownloadedEvent {
    public final LibraryItem item;

    public IssueDownloadedEvent(LibraryItem item) {
        this.item = item;
    }
}
