/*
 * Opens the collection picker from the toolbar menu button. It puts the loaded collection list,
 * the model's cid and the list's profile id in a bundle and passes the fragment's requestCode,
 * which onActivityResult matches.
 */
package app.collection;

import android.os.Bundle;
import android.view.View;

import models.CollectionList;
import app.service.Resource;

public final class MenuClickListener implements View.OnClickListener {
    public final CollectionFragment collection;

    @Override
    public final void onClick(View view) {
        final Bundle departures = new Bundle();
        final Resource<CollectionList> resource = CollectionFragment.getModel(collection).getArticles().getValue();

        // When the articles resource or its value is null, the bundle stays empty but the picker
        // still opens.
        if (resource != null) {
            final CollectionList collection2 = resource.getValue();
            if (collection2 != null) {
                departures.putString("COLLECTIONS_CID", CollectionFragment.getModel(collection).getCid());
                departures.putParcelableArrayList("COLLECTIONS", collection2);
                departures.putString("COLLECTIONS_PROFILE_ID", collection2.profileId);
            }
        }

        collection.getPageController().openViewBoundController(
            view,
            collection.getDialogRouter(),
            departures,
            collection.requestCode
        );
    }

    public MenuClickListener(CollectionFragment collection) {
        this.collection = collection;
    }
}
