/*
 * Filters each page of bookmark items: PagedItemsParser maps the list it resolved through this
 * function, which reads the showHidden flag of the parser's owning BookmarksFeed.
 */
package feed;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;
import app.feed.items.FeedItem;

// Drops items of view type 8 when the bookmarks feed's showHidden flag is set
public final class BlockFilter<T, R> implements Function {
    /**
     * This is the parser that created the filter; only its owner's showHidden flag is read.
     */
    public final PagedItemsParser parser;

    public BlockFilter(PagedItemsParser parser) {
        this.parser = parser;
    }

    @Override
    public Object apply(Object obj) {
        // The result is a new list in the original order, and the input list is not changed; when
        // showHidden is false, every item is kept.
        Iterable iterable = (List) obj;
        ArrayList arrayList = new ArrayList<>();
        for (Object item : iterable) {
            FeedItem feedItem = (FeedItem) item;
            boolean z = true;
            if (this.parser.owner.showHidden) {
                if (feedItem.getViewType() == 8) {
                    z = false;
                }
            }
            if (z) {
                arrayList.add(item);
            }
        }
        return arrayList;
    }
}
