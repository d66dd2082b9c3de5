package app.search2;

import app.service.Resource;

import app.api.o1_2;

public final class ErrorPoster<T> implements ol.e_2 {
	public final SearchViewModel3 viewModel;

	public ErrorPoster(SearchViewModel3 viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public void accept(Object value) {
		Throwable error = (Throwable)value;
		o1_2.e(error, "error");
		String message = error.getMessage();
		viewModel.searchResultsLiveData.l(new Resource.Failure(message != null ? message : "", false, null, false, 12));
	}
}
