package app.search2;

import com.evsanor.lnc.android.R;

import app.messages.ServiceLocator;
import app.service.Resource;

import app.api.o1_2;

public final class SearchErrorConsumer<T> implements ol.e_2 {
	public final SearchViewModel3 viewModel;
	public final Resource.Cached params;
	public SearchErrorConsumer(SearchViewModel3 viewModel, Resource.Cached params) {
		this.viewModel = viewModel;
		this.params = params;
	}

	@Override
	public void accept(Object value) {
		Throwable it = (Throwable)value;
		// Publish only if no newer search replaced this one
		if (o1_2.a(viewModel.articlesLiveData.d(), params)) {
			androidx.lifecycle.r_2 liveData = viewModel.articlesLiveData;

			ServiceLocator serviceLocator = ServiceLocator.getInstance();
			o1_2.d(serviceLocator, "ServiceLocator.getInstance()");
			String message = serviceLocator.appContext.getString(R.string.error_contacting_server);
			o1_2.d(message, "ServiceLocator.getInstan\u2026.error_contacting_server)");
			liveData.l(new Resource.Failure(message, true, null, false, 12));
		}
	}
}
