/*
 * Grid span lookup in which every position fills exactly one span, whatever value the constructor
 * receives.
 */
package app.details;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public GridSpanSizeLookup(int n) {
        super();
    }

    @Override
    public final int getSpanSize(int position) {
        return 1;
    }
}
