package grid;

import androidx.recyclerview.widget.GridLayoutManager;

import app.collections.ArticleListAdapter;
import items.AdapterItem;

/**
 * Spans of a feed grid of a fixed number of spans (the tablet layout's column count): each row
 * takes the span its AdapterItem carries, at most the grid's span count; a position without a row
 * takes one span.
 */
public final class HorizontalSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ArticleListAdapter dataset;
    public final int span;

    public HorizontalSpanSizeLookup(ArticleListAdapter dataset, int span) {
        this.dataset = dataset;
        this.span = Math.max(1, span);
    }

    @Override
    public int getSpanSize(int position) {
        AdapterItem item = position >= 0 && position < dataset.getItemCount() ? dataset.getItem(position) : null;
        return item != null ? Math.min(Math.max(1, item.span), span) : 1;
    }
}
