/*
 * Snapshot of a LibraryItem with a position and attached data, carried on the app event bus.
 * Subscribers get a stream of these through createObservable.
 */
package app.events;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import io.reactivex.Observable;

public class LibraryItemState {
    public final LibraryItem item;
    public final int position;
    public final Object data;
    /**
     * Starts true for every new state and stays publicly writable.
     */
    public boolean isVisible = true;

    public LibraryItemState(LibraryItem item, int position, Object data) {
        this.item = item;
        this.position = position;
        this.data =  data;
    }

    public static Observable<LibraryItemState> createObservable() {
        return app.bus.EventBus.INSTANCE.listen(LibraryItemState.class);
    }

    /**
     * Copies position and data from the item once, so later changes to the item do not show here.
     * The item must be non-null.
     */
    public LibraryItemState(LibraryItem item) {
        this.item = item;
        position = item.getPosition();
        data = item.getData();
    }
}
