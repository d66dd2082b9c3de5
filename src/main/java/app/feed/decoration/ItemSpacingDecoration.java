package app.feed.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.DimensionUtils;

/**
 * Grid spacing for a list that starts with headerCount full-width header rows: the headers get no
 * offsets, the items after them are spaced as a grid of spanCount columns (the feed's 16dp gap).
 */
public class ItemSpacingDecoration extends SpacingItemDecoration {
    public final int headerCount;

    public ItemSpacingDecoration(int spanCount, int headerCount) {
        super(spanCount, DimensionUtils.dpToPx(16));
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.top = spacing;
    }
}
