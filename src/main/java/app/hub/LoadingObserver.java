/*
 * Reacts to each Resource of PublicationData by updating HomeController's loading status view and
 * hub adapter. A cached result that is fully empty shows plain text; any other result goes to
 * ViewHelpers.bindLoadingStatus. The adapter copies the new data into hubState only when it
 * differs, then redraws one row or the whole list, depending on whether bookmarks exist. A null
 * Resource changes nothing, and a null view skips only its own step.
 */
package app.hub;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.List;

import app.bookmarks.BookmarksHubAdapter;
import app.messages.ViewHelpers;
import app.publication.model.PublicationData;
import app.service.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingObserver<T> implements Observer {
    public final HomeController fragment;

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object o) {
        Resource resource = (Resource) o;
        if (resource != null) {
            LoadingStatusView loadingStatusView = this.fragment.loadingStatusView;
            if (loadingStatusView != null) {
                PublicationData value = (PublicationData) resource.getValue();
                List<HubItem.Newspaper> issues;
                // Empty means a non-null value whose issues, latestIssues and newspapers are all
                // empty; a null value or a null issues list counts as not empty.
                boolean isEmpty = value != null && (issues = value.issues) != null && issues.isEmpty()
                        && value.latestIssues.isEmpty() && value.newspapers.isEmpty();
                if ((resource instanceof Resource.Cached) && isEmpty) {
                    int visibleValue = android.view.View.VISIBLE;
                    loadingStatusView.showText(null);
                } else {
                    ViewHelpers.bindLoadingStatus(resource, loadingStatusView, null);
                }
            }
            BookmarksHubAdapter bookmarksHubAdapter = this.fragment.adapter;
            if (bookmarksHubAdapter != null) {
                PublicationData value2 = (PublicationData) resource.getValue();
                // A Resource with no value is treated as PublicationData.DEFAULT, so the adapter
                // still compares against, and copies, a defined state.
                if (value2 == null) {
                    PublicationData publicationData = PublicationData.NONE;
                    value2 = PublicationData.DEFAULT;
                }
                // copyFrom updates hubState in place, so this compares the new data with the last
                // copied state and skips the redraw when nothing changed.
                if (!Intrinsics.areEqual(value2, bookmarksHubAdapter.hubState)) {
                    // With bookmarks, only the row at index homeTopCount is redrawn; without them,
                    // the list is cleared, rebuilt from the new state and fully redrawn.
                    if (bookmarksHubAdapter.hasBookmarks) {
                        bookmarksHubAdapter.hubState.copyFrom(value2);
                        bookmarksHubAdapter.notifyItemChanged(bookmarksHubAdapter.homeTopCount);
                    } else {
                        bookmarksHubAdapter.hubState.copyFrom(value2);
                        bookmarksHubAdapter.mData.clear();
                        bookmarksHubAdapter.addNewspaperItems();
                        bookmarksHubAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    public LoadingObserver(HomeController homeController) {
        this.fragment = homeController;
    }
}
