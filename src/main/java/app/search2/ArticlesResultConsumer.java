/*
 * Handles a further page of article results. It acts only if the view model's articles LiveData
 * still holds the Cached state this request started with. In that case it builds one list from the
 * known articles, the view model's overflow articles and the new page, and publishes it as a
 * successful ArticlesSearchResult. A result that arrives after another request has replaced that
 * state is dropped.
 */
package app.search2;

import app.service.Resource;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import java.util.ArrayList;
import java.util.List;
import search.SearchParams;

public final class ArticlesResultConsumer<T> implements io.reactivex.functions.Consumer {
    public final SearchViewModel3 $tmp0;
    public final Resource.Cached $cached;
    public final List $articles;

    @Override
    public void accept(Object o) {
        List r = (List) o;
        // areEqual compares with equals, so the check holds only while no newer state has been
        // set.
        if (kotlin.jvm.internal.Intrinsics.areEqual((Resource<ArticlesSearchResult>) this.$tmp0.articlesLiveData.getValue(), this.$cached)) {
            ArrayList mergedArticles = new ArrayList<>();
            mergedArticles.addAll(this.$articles);
            mergedArticles.addAll(this.$tmp0.overflowArticles);
            SearchViewModel3 searchViewModel3 = this.$tmp0;
            SearchViewModel3.mergeArticlePages(searchViewModel3, mergedArticles, r);
            androidx.lifecycle.MutableLiveData<Resource<ArticlesSearchResult>> articlesLiveData = this.$tmp0.articlesLiveData;
            // The count handed to the result is the size of the articles passed in, not the size
            // of the merged list.
            int size = this.$articles.size();
            SearchParams searchArticleParams = this.$tmp0.searchArticleParams;
            // searchArticleParams must be set before a result arrives; otherwise an
            // UninitializedPropertyAccessException is thrown.
            if (searchArticleParams == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchArticleParams");
                throw null;
            }
            String text = searchArticleParams.params.getText();
            ArticlesSearchResult result = new ArticlesSearchResult(mergedArticles, size, text);
            articlesLiveData.setValue(new Resource.Success<>(result, false));
        }
    }

    public ArticlesResultConsumer(SearchViewModel3 searchViewModel3, Resource.Cached cached, List list) {
        this.$tmp0 = searchViewModel3;
        this.$cached = cached;
        this.$articles = list;
    }
}
