/*
 * Posts a failed search to searchResultsLiveData as a Failure carrying the throwable's message, or
 * an empty string when the message is null.
 */
package app.search2;

import app.service.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorPoster<T> implements io.reactivex.functions.Consumer {
	public final SearchViewModel3 viewModel;

	public ErrorPoster(SearchViewModel3 viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public void accept(Object value) {
		Throwable error = (Throwable)value;
		Intrinsics.checkNotNullParameter(error, "error");
		String message = error.getMessage();
		viewModel.searchResultsLiveData.setValue(new Resource.Failure(message != null ? message : "", false, null, false));
	}
}
