package app.selection;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

/**
 * Posted on the event bus when a My Library cell is tapped in edit mode: the item is to be
 * selected (true) or unselected.
 */
public final class SelectionChangedEvent {
    public final LibraryItem item;
    public final boolean selected;

    public SelectionChangedEvent(LibraryItem item, boolean selected) {
        this.item = item;
        this.selected = selected;
    }
}
