/*
 * Runs a search for each new query string and delivers the outcome to SuccessPoster or ErrorPoster
 * on the main thread. A null or empty query instead clears refreshSubject and resets the
 * search-results LiveData to its default.
 */
package app.search2;

import app.registration.LiveDataHelper;
import com.evsanor.pressreader.android.core.net.SearchApi;

public final class SearchQueryConsumer<T> implements io.reactivex.functions.Consumer {
    public final SearchViewModel3 $tmp0;

    @Override
    public void accept(Object o) {
        String query = (String) o;
        boolean isEmpty = true;
        if (query != null && query.length() != 0) {
            isEmpty = false;
        }
        if (isEmpty) {
            this.$tmp0.refreshSubject.clear();
            LiveDataHelper.setDefaultValue(this.$tmp0.searchResultsLiveData);
            return;
        }
        this.$tmp0.refreshSubject.clear();
        // retry(3) resubscribes up to three times after an error before ErrorPoster receives it.
        this.$tmp0.refreshSubject.add(SearchApi.search(query, 8).retry(3L).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SuccessPoster<>(this.$tmp0), new ErrorPoster<>(this.$tmp0)));
    }

    public SearchQueryConsumer(SearchViewModel3 searchViewModel3) {
        this.$tmp0 = searchViewModel3;
    }
}
