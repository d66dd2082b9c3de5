/*
 * Pairs a LibraryItem with an enum tag (IS_OPENED or PDF_READY), so one event class carries either
 * case to listeners.
 */
package app.events;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

public class LibraryItemEvent {
    public LibraryItem item;
    public LibraryItemEventType type;

    public LibraryItemEvent(LibraryItem item, LibraryItemEventType type) {
        this.item = item;
        this.type = type;
    }

    public enum LibraryItemEventType {
        IS_OPENED,
        PDF_READY
    }
}
