/*
 * Forwards a click on the collection screen's back button to the fragment's router, which handles
 * the back navigation.
 */
package app.collection;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final CollectionFragment collection;

    @Override
    public final void onClick(View view) {
        collection.getRouter().handleBack();
    }

    public BackClickListener(CollectionFragment collection) {
        this.collection = collection;
    }
}
