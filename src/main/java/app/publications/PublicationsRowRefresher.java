/*
 * On every layout change of the hub list, checks whether the recycler view's measured width
 * differs from the width the adapter last stored. If it does, the new width is stored and each
 * contiguous run of publication rows is notified as changed, so those rows rebind at the new
 * width.
 */
package app.publications;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.publications.ui.PublicationsAdapter;
import com.evsanor.pressreader.android.publications.model.HubItemView;

public final class PublicationsRowRefresher implements View.OnLayoutChangeListener {
    public final RecyclerView recyclerView;
    public final PublicationsHubController owner;

    public PublicationsRowRefresher(RecyclerView recyclerView, PublicationsHubController publicationsHubController) {
        this.recyclerView = recyclerView;
        this.owner = publicationsHubController;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        PublicationsAdapter adapter = this.owner.sectionsAdapter;
        // Skips all work when there is no adapter or the width is unchanged, so ordinary relayouts
        // cost nothing.
        if (adapter != null && adapter.containerWidth != this.recyclerView.getMeasuredWidth()) {
            adapter.containerWidth = this.recyclerView.getMeasuredWidth();
            int countItems = adapter.getItemCount();
            int firstPosition = -1;
            // Notify each consecutive run of publication rows as one range
            for (int i = 0; i < countItems; i++) {
                if ((HubItemView) adapter.getItem(i) instanceof HubItemView.PublicationsRow) {
                    if (firstPosition == -1) {
                        firstPosition = i;
                    }
                } else if (firstPosition != -1) {
                    // A run ends at the first item that is not a row. For example, rows at 2 to 4
                    // with item 5 a header give start 2 and count 3.
                    adapter.notifyItemRangeChanged(firstPosition, i - firstPosition);
                    firstPosition = -1;
                }
            }
            if (firstPosition != -1) {
                // A run that reaches the last item has no closing non-row, so it is flushed here
                // after the loop.
                adapter.notifyItemRangeChanged(firstPosition, adapter.getItemCount() - firstPosition);
            }
        }
    }
}
