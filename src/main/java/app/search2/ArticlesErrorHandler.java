/*
 * Turns an error from the suggestion request into a failure suggestion state on the view model,
 * keeping the previous value and enabled flag. It then reports that state through the callback.
 */
package app.search2;

import app.catalog.SearchItem;
import app.service.Resource;
import java.util.List;

public final class ArticlesErrorHandler<T> implements io.reactivex.functions.Consumer {
    public final SearchViewModel3 $tmp0;
    public final kotlin.jvm.functions.Function1 $callback;

    @Override
    public void accept(Object o) {
        Throwable it = (Throwable) o;
        SearchViewModel3 searchViewModel3 = this.$tmp0;
        Resource<List<SearchItem>> suggestionState = searchViewModel3.suggestionState;
        String message = it.getMessage();
        // A throwable without a message yields an empty failure message instead of null.
        if (message == null) {
            message = "";
        }
        searchViewModel3.suggestionState = ((Resource) suggestionState).failure(message, false, ((Resource) suggestionState).getValue(), ((Resource) suggestionState).getEnabled());
        this.$callback.invoke(this.$tmp0.suggestionState);
    }

    public ArticlesErrorHandler(SearchViewModel3 searchViewModel3, kotlin.jvm.functions.Function1 callback) {
        this.$tmp0 = searchViewModel3;
        this.$callback = callback;
    }
}
