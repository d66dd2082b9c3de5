package app.search2;

import app.catalog.SearchItem;
import app.service.Resource;
import java.util.List;

public final class ArticlesErrorHandler<T> implements ol.e_2 {
    public final SearchViewModel3 $tmp0;
    public final xm.l_2 $callback;

    @Override
    public void accept(Object o) {
        Throwable it = (Throwable) o;
        SearchViewModel3 searchViewModel3 = this.$tmp0;
        Resource<List<SearchItem>> suggestionState = searchViewModel3.suggestionState;
        String message = it.getMessage();
        if (message == null) {
            message = "";
        }
        searchViewModel3.suggestionState = Resource.copyFailure$default(suggestionState, message, false, null, false, 12, null);
        this.$callback.j(this.$tmp0.suggestionState);
    }

    public ArticlesErrorHandler(SearchViewModel3 searchViewModel3, xm.l_2 callback) {
        this.$tmp0 = searchViewModel3;
        this.$callback = callback;
    }
}
