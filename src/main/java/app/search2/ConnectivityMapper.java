/*
 * Picks a data source by connectivity. Offline, it emits the given items paired with an empty
 * string. Online, it zips the local store categories with the string from
 * ImageUrlProvider.fetchImagesUrl, subscribed on the io scheduler.
 */
package app.search2;

import java.util.List;

import app.api.ImageUrlProvider;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectivityMapper<T, R> implements io.reactivex.functions.Function {
	public final PagesLoader provider;
	public final List items;

	public ConnectivityMapper(PagesLoader provider, List items) {
		this.provider = provider;
		this.items = items;
	}

	@Override
	public Object apply(Object value) {
		Boolean connected = (Boolean)value;
		Intrinsics.checkNotNullParameter(connected, "");
        io.reactivex.Single single;
		if (!connected) {
			single = io.reactivex.Single.just(new kotlin.Pair(items, ""));
		} else {
			LocalStoreLoader localStoreLoader = LocalStoreLoader.INSTANCE;
			// PairCombiner puts the categories first and the fetched string second.
			single = io.reactivex.Single.zip(io.reactivex.Single.fromCallable(localStoreLoader), ImageUrlProvider.fetchImagesUrl(provider.getService()), PairCombiner.INSTANCE).subscribeOn(io.reactivex.schedulers.Schedulers.io());
		}
		return single;
	}
}
