/*
 * Reacts to catalog state updates by filling the toolbar title with the newspaper masthead when
 * the collection has no name of its own. The masthead load is registered with the fragment's
 * subscription container.
 */
package app.collection;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.article3.ArticleViewHelper;
import app.service.Resource;

public final class TitleObserver<T> implements Observer<T> {
    public final CollectionFragment collection;

    @Override
    public void onChanged(T value) {
        final Resource resource = (Resource) value;
        if (resource != null) {
            final CatalogItem catalogItem = (CatalogItem) resource.getValue();
            // Any resource that carries a catalog item can supply a masthead, whatever its state.
            if (catalogItem != null) {
                final String title = CollectionFragment.getModel(collection).getCollection().name;
                final boolean isEmpty;
                // A null or zero-length name counts as empty; a named collection keeps the name
                // set in onCreateView, and no masthead is loaded.
                if (title != null && title.length() != 0) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }
                if (isEmpty) {
                    final CollectionFragment fragment = collection;
                    final ViewGroup collectionToolbar = fragment.toolbar;
                    if (collectionToolbar != null) {
                        final TextView textView = (TextView) collectionToolbar.findViewById(R.id.toolbar_title);
                        if (textView != null) {
                            ArticleViewHelper.INSTANCE.loadNewspaperMasthead(fragment.getSubscription(), catalogItem, textView, true);
                        }
                    }
                }
            }
        }
    }

    public TitleObserver(CollectionFragment collection) {
        this.collection = collection;
    }
}
