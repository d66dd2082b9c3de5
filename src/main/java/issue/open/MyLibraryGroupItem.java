package issue.open;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

/**
 * One issue as My Library shows it: the library item a view (thumbnail, download progress) is
 * bound to. Progress messages of the download service are matched to views by its item id.
 */
public final class MyLibraryGroupItem implements NewspaperDownloadProgress.Group {
    public final LibraryItem libraryItem;

    public MyLibraryGroupItem(LibraryItem libraryItem) {
        this.libraryItem = libraryItem;
    }

    @Override
    public NewspaperDownloadProgress.DownloadState getDownloadState() {
        if (libraryItem.isDownloaded()) {
            return NewspaperDownloadProgress.DownloadState.Ready;
        }
        return libraryItem.isDownloading() ? NewspaperDownloadProgress.DownloadState.Downloading
                : NewspaperDownloadProgress.DownloadState.Cloud;
    }

    @Override
    public int getDownloadProgress() {
        return libraryItem.downloadProgress();
    }
}
