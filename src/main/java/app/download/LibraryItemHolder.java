/*
 * Mutable holder for a single LibraryItem reference that can be reassigned.
 */
package app.download;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

public class LibraryItemHolder {
    public LibraryItem item;

    public LibraryItemHolder(LibraryItem item) {
        this.item = item;
    }
}
