package app.search2;

import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import search.SearchParams;
import app.service.Resource;

import app.api.o1_2;

import java.util.ArrayList;
import java.util.List;

public final class ArticlesSearchConsumer<T> implements ol.e_2 {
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
		List mutableList = new ArrayList();
		SearchViewModel3 viewModel = this.viewModel;
		o1_2.d(newArticles, "newArticles");
		SearchViewModel3.mergeArticlePages(viewModel, mutableList, newArticles);
		// Publish only if no newer search replaced this one
		if (o1_2.a(viewModel.articlesLiveData.d(), params)) {
			androidx.lifecycle.r_2 liveData = viewModel.articlesLiveData;

			String text = request.params.getText();
			o1_2.d(text, "params.params.text");
			liveData.l(new Resource.Success(new ArticlesSearchResult(mutableList, 0, text), false, 2));
		}
	}
}
