/*
 * Reacts to each new Resource of publication sections by feeding the list into the hub's
 * RecyclerView and updating its loading status view. The first time, before any sections adapter
 * exists, filling the list is deferred to a one-shot pre-draw listener that runs
 * SectionsLayoutRunnable. Later deliveries hand the list straight to the existing adapter. When
 * the resource is null or holds no items, any saved recycler states on the RecyclerView's current
 * PublicationsAdapter are cleared.
 */
package app.publications;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import kotlin.collections.EmptyList;
import app.layout.PreDrawListeners;
import app.messages.ViewHelpers;
import app.publications.ui.PublicationsAdapter;
import app.service.Resource;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PublicationSectionsObserver implements Observer {
    public final PublicationsHubController fragment;

    @Override
    public void onChanged(Object obj) {
        // A null resource skips list and status updates entirely but still reaches the state
        // clearing below.
        Resource resource = (Resource) obj;
        if (resource != null) {
            PublicationsHubController publicationsHubController = this.fragment;
            List list = (List) resource.getValue();
            if (list == null) {
                // A loading or failed resource may carry no value, so the adapter is given an
                // empty list rather than null.
                list = EmptyList.INSTANCE;
            }
            RecyclerView recyclerView = publicationsHubController.recyclerView;
            if (recyclerView != null && publicationsHubController.sectionsAdapter == null) {
                // The sections adapter does not exist yet, so the layout work waits until the
                // RecyclerView is about to draw, when its size is known.
                PreDrawListeners.addOneShot(recyclerView, new SectionsLayoutRunnable(recyclerView, publicationsHubController, list, recyclerView));
            } else if (recyclerView != null) {
                PublicationsAdapter adapter = publicationsHubController.sectionsAdapter;
                if (adapter != null) {
                    Context context = recyclerView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "safePublicationSections.context");
                    adapter.submitGroupedItems(list, context);
                }
            }
            View view = publicationsHubController.getView();
            if (view != null) {
                Activity activity = publicationsHubController.getActivity();
                // Without an activity the status view is bound with a null message.
                String message = activity != null ? activity.getString(R.string.loading_publications) : null;
                ViewHelpers.bindLoadingStatus(resource, (LoadingStatusView) view.findViewById(R.id.publications_loading_status_view), message);
            }

        }
        List items;
        if (resource != null) {
            items = (List) resource.getValue();
        } else {
            items = null;
        }
        // For example, a Success holding an empty list, or a null resource, both clear the saved
        // states, so old per-row states do not carry over to rows shown later.
        if (items == null || items.isEmpty()) {
            RecyclerView recyclerView = this.fragment.recyclerView;
            RecyclerView.Adapter adapter;
            if (recyclerView != null) {
                adapter = recyclerView.getAdapter();
            } else {
                adapter = null;
            }
            // The adapter actually attached to the RecyclerView is read here, not the hub's
            // sectionsAdapter field, and anything other than a PublicationsAdapter is ignored.
            PublicationsAdapter publicationsAdapter = (PublicationsAdapter) (adapter instanceof PublicationsAdapter ? adapter : null);
            if (publicationsAdapter != null) {
                publicationsAdapter.recyclerStates.clear();
            }
        }
    }

    public PublicationSectionsObserver(PublicationsHubController fragment) {
        this.fragment = fragment;
    }
}
