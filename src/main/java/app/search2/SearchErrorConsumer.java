/*
 * Handles a failed article search. While articlesLiveData still holds the Cached value this search
 * set, it is replaced with a Failure carrying the app's error_contacting_server text.
 */
package app.search2;

import com.evsanor.lnc.android.R;

import app.di.AppComponent2;
import app.service.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class SearchErrorConsumer<T> implements io.reactivex.functions.Consumer {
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
		if (Intrinsics.areEqual(viewModel.articlesLiveData.getValue(), params)) {
			androidx.lifecycle.MutableLiveData liveData = viewModel.articlesLiveData;

			AppComponent2 serviceLocator = AppComponent2.getInstance();
			Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
			// The text comes from resources, not from the throwable, so every failure shows the
			// same message.
			String message = serviceLocator.appContext.getString(R.string.error_contacting_server);
			Intrinsics.checkNotNullExpressionValue(message, "ServiceLocator.getInstan\u2026.error_contacting_server)");
			liveData.setValue(new Resource.Failure(message, true, null, false));
		}
	}
}
