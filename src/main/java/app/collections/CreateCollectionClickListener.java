package app.collections;

import android.view.View;

import app.bus.EventBus;
import pageset.models.CollectionEvent;

/**
 * The "create new collection" row of the collections list: asks (event action 1, no collection)
 * for a new collection to be made.
 */
public class CreateCollectionClickListener implements View.OnClickListener {
    public final BookmarkCollectionsAdapter.CreateCollectionViewHolder holder;

    public CreateCollectionClickListener(BookmarkCollectionsAdapter.CreateCollectionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        EventBus.INSTANCE.post(new CollectionEvent(1, null));
    }
}
