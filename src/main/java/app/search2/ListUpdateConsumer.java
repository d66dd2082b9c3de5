/*
 * Stores a received list as the new success state of the view model's articleState, keeping its
 * enabled flag, then passes the updated state to the callback.
 */
package app.search2;

import java.util.List;

import search.SearchHistoryEntry;
import app.service.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class ListUpdateConsumer<T> implements io.reactivex.functions.Consumer {
	public final SearchViewModel3 viewModel;
	public final kotlin.jvm.functions.Function1 callback;
	public ListUpdateConsumer(SearchViewModel3 viewModel, kotlin.jvm.functions.Function1 callback) {
		this.viewModel = viewModel;
		this.callback = callback;
	}

	@Override
	public void accept(Object value) {
		List response = (List)value;
		SearchViewModel3 viewModel = this.viewModel;
		Resource<List<SearchHistoryEntry>> state = viewModel.articleState;
		Intrinsics.checkNotNullExpressionValue(response, "response");
		viewModel.articleState = ((Resource) state).success(response, ((Resource) state).getEnabled());
		// Read from the view model after the assignment, so the callback gets the new state.
		callback.invoke(this.viewModel.articleState);
	}
}
