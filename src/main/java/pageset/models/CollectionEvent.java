package pageset.models;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

/**
 * Posted on the app event bus by the collections list: action 5 = the checked collections
 * changed (no collection), 1 = make a new collection (no collection), 0 = delete the collection,
 * 3 = the row's "more" menu for the collection (its edit). extra is whatever the poster adds to the action (none of the rows adds anything).
 */
public final class CollectionEvent {
    public final int action;
    public final Collection collection;
    public final Object extra;

    public CollectionEvent(int action, Collection collection) {
        this(action, collection, null);
    }

    public CollectionEvent(int action, Collection collection, Object extra) {
        this.action = action;
        this.collection = collection;
        this.extra = extra;
    }
}
