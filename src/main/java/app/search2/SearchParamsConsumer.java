/*
 * Starts an article search for each new set of search parameters on the view model. Null
 * parameters or empty text clear resultSubject and put the articles LiveData back to its default.
 * Otherwise the LiveData is first set to a Cached state that keeps the current value with enabled
 * true. The search then starts from continuation token 0 with the view model's sort order.
 */
package app.search2;

import app.registration.LiveDataHelper;
import app.service.Resource;
import search.SearchParams;

public final class SearchParamsConsumer<T> implements io.reactivex.functions.Consumer {
    public final SearchViewModel3 $tmp0;

    @Override
    public void accept(Object o) {
        SearchParams it = (SearchParams) o;
        boolean isEmpty = true;
        if (it != null) {
            String text = it.params.getText();
            if (!(text == null || text.length() == 0)) {
                isEmpty = false;
            }
        }
        if (isEmpty) {
            this.$tmp0.resultSubject.clear();
            LiveDataHelper.setDefaultValue(this.$tmp0.articlesLiveData);
            return;
        }
        this.$tmp0.resultSubject.clear();
        this.$tmp0.continuationToken = 0;
        Object current = this.$tmp0.articlesLiveData.getValue();
        // The articles LiveData must already hold a value.
        kotlin.jvm.internal.Intrinsics.checkNotNull(current);
        // This Cached state is handed to both consumers as the token of this search.
        Resource.Cached searchArticlesState = ((Resource) current).cached(((Resource) current).getValue(), true);
        this.$tmp0.articlesLiveData.setValue(searchArticlesState);
        this.$tmp0.resultSubject.add(this.$tmp0.searchArticles(it.params, it.limit, 0, this.$tmp0.sortOrder)
                .subscribe(new ArticlesSearchConsumer<>(this.$tmp0, searchArticlesState, it), new SearchErrorConsumer<>(this.$tmp0, searchArticlesState)));
    }

    public SearchParamsConsumer(SearchViewModel3 searchViewModel3) {
        this.$tmp0 = searchViewModel3;
    }
}
