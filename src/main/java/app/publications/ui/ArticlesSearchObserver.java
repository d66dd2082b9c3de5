/*
 * Feeds the first page of an article search into a SearchPagerAdapter as its Articles results.
 * Each emitted value is cast to Resource. Only a Success whose ArticlesSearchResult starts at
 * offset 0 is passed on, so later pages, failures and nulls leave the adapter as it is.
 */
package app.publications.ui;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import app.service.Resource;

import java.util.List;

public final class ArticlesSearchObserver<T> implements Observer<T> {
    public final SearchPagerAdapter adapter;

    public ArticlesSearchObserver(SearchPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(T t) {
        Resource resource = (Resource) t;
        if (resource != null && (resource instanceof Resource.Success)) {
            ArticlesSearchResult articlesSearchResult = (ArticlesSearchResult) resource.getValue();
            // Offset 0 marks the first page; a result with startOffset 20, for instance, is
            // ignored here.
            if (articlesSearchResult != null && articlesSearchResult.getStartOffset() == 0) {
                SearchPagerAdapter searchPagerAdapter = this.adapter;
                ArticlesSearchResult articlesSearchResult2 = (ArticlesSearchResult) resource.getValue();
                List items = articlesSearchResult2 != null ? articlesSearchResult2.getItems() : null;
                SearchPagerAdapter.updateItems(searchPagerAdapter, items, SearchPagerAdapter.SearchResultType.Articles);
            }
        }
    }
}
