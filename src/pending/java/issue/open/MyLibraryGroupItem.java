package issue.open;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

/**
 * One issue as My Library shows it: the library item a view (thumbnail, download progress) is
 * bound to. Progress messages of the download service are matched to views by its item id.
 */
public final class MyLibraryGroupItem {
    public final LibraryItem libraryItem;

    public MyLibraryGroupItem(LibraryItem libraryItem) {
        this.libraryItem = libraryItem;
    }
}
