package app.search2;

import app.registration.LiveDataHelper;
import com.evsanor.pressreader.android.core.net.SearchApi;

public final class SearchQueryConsumer<T> implements ol.e_2 {
    public final SearchViewModel3 $tmp0;

    @Override
    public void accept(Object o) {
        String query = (String) o;
        boolean isEmpty = true;
        if (query != null && query.length() != 0) {
            isEmpty = false;
        }
        if (isEmpty) {
            this.$tmp0.refreshSubject.d();
            LiveDataHelper.setDefaultValue(this.$tmp0.searchResultsLiveData);
            return;
        }
        this.$tmp0.refreshSubject.d();
        this.$tmp0.refreshSubject.a(SearchApi.search(query, 8).u(3L).r(ml.a_2.a())
                .z(new SuccessPoster<>(this.$tmp0), new ErrorPoster<>(this.$tmp0)));
    }

    public SearchQueryConsumer(SearchViewModel3 searchViewModel3) {
        this.$tmp0 = searchViewModel3;
    }
}
