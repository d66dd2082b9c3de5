/*
 * Pushes the interests list from each Resource update into the interests view's adapter.
 */
package app.details;

import androidx.lifecycle.Observer;

import kotlin.collections.EmptyList;
import app.publications.ui.InterestsListAdapter;
import app.service.Resource;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;
import java.util.List;

public final class InterestsObserver implements Observer {
    public final SearchResultsInterestsView view;

    public InterestsObserver(SearchResultsInterestsView searchResultsInterestsView) {
        this.view = searchResultsInterestsView;
    }

    @Override
    public final void onChanged(Object t) {
        Resource resource = (Resource) t;
        InterestsListAdapter adapter = view.getAdapter();
        // If the view has no adapter yet, the update is skipped, not queued for later.
        if (adapter != null) {
            List items;
            // A null resource and a resource with no value both become an empty list, so the
            // adapter always receives a list.
            if (resource == null || (items = (List) resource.getValue()) == null) {
                items = EmptyList.INSTANCE;
            }
            // NoOpAction fills the completion callback, since nothing needs to run after the items
            // are submitted.
            adapter.submitItems(items, false, false, NoOpAction.INSTANCE);
        }
    }
}
