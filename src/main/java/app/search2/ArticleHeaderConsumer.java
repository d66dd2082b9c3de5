/*
 * Receives a list of search items, puts the no-results item in front of them and stores the list
 * on the view model as a successful suggestion state that keeps the previous enabled flag. It then
 * passes the new state to the callback.
 */
package app.search2;

import app.catalog.SearchItem;
import app.service.Resource;
import java.util.List;

public final class ArticleHeaderConsumer<T> implements io.reactivex.functions.Consumer {
    public final SearchViewModel3 $tmp0;
    public final kotlin.jvm.functions.Function1 $callback;

    @Override
    public void accept(Object o) {
        List r = (List) o;
        List articleItems = kotlin.collections.CollectionsKt.mutableListOf(new SearchItem[]{SearchItem.NoResultsItem.INSTANCE});
        // Inserting at index 1 keeps the no-results item first, so an empty result gives a
        // one-item list.
        articleItems.addAll(1, r);
        SearchViewModel3 searchViewModel3 = this.$tmp0;
        searchViewModel3.suggestionState = ((Resource) searchViewModel3.suggestionState).success(articleItems, ((Resource) searchViewModel3.suggestionState).getEnabled());
        this.$callback.invoke(this.$tmp0.suggestionState);
    }

    public ArticleHeaderConsumer(SearchViewModel3 searchViewModel3, kotlin.jvm.functions.Function1 callback) {
        this.$tmp0 = searchViewModel3;
        this.$callback = callback;
    }
}
