package app.search2;

import java.util.List;

import search.Section2;
import app.service.Resource;

import app.api.o1_2;

public final class ListUpdateConsumer<T> implements ol.e_2 {
	public final SearchViewModel3 viewModel;
	public final xm.l_2 callback;
	public ListUpdateConsumer(SearchViewModel3 viewModel, xm.l_2 callback) {
		this.viewModel = viewModel;
		this.callback = callback;
	}

	@Override
	public void accept(Object value) {
		List response = (List)value;
		SearchViewModel3 viewModel = this.viewModel;
		Resource<List<Section2>> state = viewModel.articleState;
		o1_2.d(response, "response");
		viewModel.articleState = Resource.copySuccess$default(state, response, false, 2, (Object)null);
		callback.j(this.viewModel.articleState);
	}
}
