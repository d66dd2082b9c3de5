/*
 * Records a failed search as a failure articleState on the view model, using the error's message
 * or an empty string and keeping the previous value and enabled flag. No callback or LiveData is
 * notified, so only later reads of articleState see the failure.
 */
package app.search2;

import app.service.Resource;
import java.util.List;
import search.SearchHistoryEntry;

public final class SearchErrorHandler<T> implements io.reactivex.functions.Consumer {
    public final SearchViewModel3 $tmp0;

    @Override
    public void accept(Object o) {
        Throwable it = (Throwable) o;
        SearchViewModel3 searchViewModel3 = this.$tmp0;
        Resource<List<SearchHistoryEntry>> articleState = searchViewModel3.articleState;
        String message = it.getMessage();
        if (message == null) {
            message = "";
        }
        searchViewModel3.articleState = ((Resource) articleState).failure(message, false, ((Resource) articleState).getValue(), ((Resource) articleState).getEnabled());
    }

    public SearchErrorHandler(SearchViewModel3 searchViewModel3) {
        this.$tmp0 = searchViewModel3;
    }
}
