/*
 * Applies each subscription-list resource to the screen: the status view is bound to the resource
 * using the given empty-list message, and the list adapter receives the resource's items.
 */
package app.ixnotor;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.messages.ViewHelpers;
import app.preference.PreferenceAdapter;
import app.service.Resource;
import kotlin.collections.EmptyList;

public final class SubscriptionListObserver<T> implements Observer<Resource> {
    public final IxnotorFragment fragment;
    public final String emptyMessage;

    public SubscriptionListObserver(IxnotorFragment ixnotorFragment, String str) {
        this.fragment = ixnotorFragment;
        this.emptyMessage = str;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Resource resource) {
        Resource resource2 = resource;
        if (resource2 != null) {
            // A null resource skips the status binding, but the list below is still emptied.
            ViewHelpers.bindCollectionStatus(resource2, this.fragment.statusView, null, this.emptyMessage);
        }
        IxnotorFragment ixnotorFragment = this.fragment;
        List list = resource2 != null ? (List) resource2.getValue() : null;
        // A null resource or a null value becomes an empty list, so the adapter is cleared rather
        // than left showing old rows.
        if (list == null) {
            list = EmptyList.INSTANCE;
        }
        RecyclerView recyclerView = ixnotorFragment.recyclerView;
        RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        PreferenceAdapter preferenceAdapter = adapter instanceof PreferenceAdapter ? (PreferenceAdapter) adapter : null;
        // After onDestroyView the recycler is null, so the update is dropped.
        if (preferenceAdapter != null) {
            preferenceAdapter.setItems(list);
        }
    }
}
