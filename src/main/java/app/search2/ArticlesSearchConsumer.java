/*
 * Receives one page of found articles and merges it into a fresh list through
 * SearchViewModel3.mergeArticlePages. It then posts the list to articlesLiveData as a Success with
 * the search text. The post only happens while articlesLiveData still holds the Cached value this
 * search began with.
 */
package app.search2;

import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import search.SearchParams;
import app.service.Resource;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ArticlesSearchConsumer<T> implements io.reactivex.functions.Consumer {
	public final SearchViewModel3 viewModel;
	public final Resource.Cached params;
	public final SearchParams request;

	public ArticlesSearchConsumer(SearchViewModel3 viewModel, Resource.Cached params, SearchParams request) {
		this.viewModel = viewModel;
        this.params = params;
        this.request = request;
	}

	@Override
	public void accept(Object t) {
		List newArticles = (List)t;
		// A new empty list on every call, filled by the merge from newArticles.
		List mutableList = new ArrayList();
		SearchViewModel3 viewModel = this.viewModel;
		Intrinsics.checkNotNullExpressionValue(newArticles, "newArticles");
		SearchViewModel3.mergeArticlePages(viewModel, mutableList, newArticles);
		// Publish only if no newer search replaced this one
		if (Intrinsics.areEqual(viewModel.articlesLiveData.getValue(), params)) {
			androidx.lifecycle.MutableLiveData liveData = viewModel.articlesLiveData;

			String text = request.params.getText();
			Intrinsics.checkNotNullExpressionValue(text, "params.params.text");
			liveData.setValue(new Resource.Success(new ArticlesSearchResult(mutableList, 0, text), false));
		}
	}
}
