package app.feed.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a fixed gap between the items of a list: between columns and rows in a grid of spanCount
 * columns, otherwise between neighbours along the list's orientation. The outer edges get no gap.
 */
public class SpacingItemDecoration extends DecorationBase {
    protected final int spanCount;
    protected final int spacing;

    public SpacingItemDecoration(int spacing) {
        this(1, spacing);
    }

    public SpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = Math.max(1, spanCount);
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        if (spanCount > 1) {
            // Each column gives up the same share of the gaps, so all cells keep the same width.
            int column = position % spanCount;
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        if (position > 0) {
            if (horizontal) {
                outRect.left = spacing;
            } else {
                outRect.top = spacing;
            }
        }
    }
}
