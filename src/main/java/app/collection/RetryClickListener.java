/*
 * Handles a click on the loading status view's retry button by asking the collection's view model
 * to retry loading.
 */
package app.collection;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final CollectionFragment collection;

    @Override
    public final void onClick(View view) {
        CollectionFragment.getModel(collection).retry();
    }

    public RetryClickListener(CollectionFragment collection) {
        this.collection = collection;
    }
}
