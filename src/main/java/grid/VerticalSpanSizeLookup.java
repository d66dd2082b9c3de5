package grid;

import androidx.recyclerview.widget.GridLayoutManager;

import app.collections.ArticleListAdapter;
import items.AdapterItem;

/**
 * Column spans of a feed grid: each row takes the span its AdapterItem carries (the adapter sets
 * it: articles one column, other rows the adapter's span count); a row with no span of its own
 * takes the whole width (the adapter's span count), a position without a row one column.
 */
public final class VerticalSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ArticleListAdapter dataset;

    public VerticalSpanSizeLookup(ArticleListAdapter dataset) {
        this.dataset = dataset;
    }

    @Override
    public int getSpanSize(int position) {
        AdapterItem item = position >= 0 && position < dataset.getItemCount() ? dataset.getItem(position) : null;
        if (item == null) return 1;
        return item.span > 0 ? item.span : Math.max(1, dataset.spanCount);
    }
}
