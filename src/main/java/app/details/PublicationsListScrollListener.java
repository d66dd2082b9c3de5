/*
 * Forwards every scroll state change and every scroll movement of a RecyclerView to
 * PublicationsListView.checkLoadMore, together with the owning list view. The load-more check
 * therefore runs both when scrolling starts or stops and while the list moves.
 */
package app.details;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;

import kotlin.jvm.internal.Intrinsics;

public final class PublicationsListScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsListView list;

    public PublicationsListScrollListener(PublicationsListView list) {
        this.list = list;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        PublicationsListView.checkLoadMore(this.list, recyclerView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only this path null-checks recyclerView; onScrollStateChanged passes it through
        // unchecked.
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        PublicationsListView.checkLoadMore(this.list, recyclerView);
    }
}
