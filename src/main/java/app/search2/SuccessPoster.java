/*
 * Posts a received search result list to searchResultsLiveData as a Success with the flag false; a
 * null list fails the not-null check before anything is posted.
 */
package app.search2;

import app.service.Resource;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SuccessPoster<T> implements io.reactivex.functions.Consumer {
	public final SearchViewModel3 viewModel;
	public SuccessPoster(SearchViewModel3 viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public void accept(Object t) {
		List list = (List)t;
		androidx.lifecycle.MutableLiveData liveData = this.viewModel.searchResultsLiveData;
		Intrinsics.checkNotNullExpressionValue(list, "response");
		liveData.setValue(new Resource.Success(list, false));
	}
}
