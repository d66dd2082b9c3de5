package app.search2;

import app.service.Resource;

import app.api.o1_2;

import java.util.List;

public final class SuccessPoster<T> implements ol.e_2 {
	public final SearchViewModel3 viewModel;
	public SuccessPoster(SearchViewModel3 viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public void accept(Object t) {
		List list = (List)t;
		androidx.lifecycle.r_2 liveData = this.viewModel.searchResultsLiveData;
		o1_2.d(list, "response");
		liveData.l(new Resource.Success(list, false, 2));
	}
}
