/*
 * Stores a loaded pair in the PagesLoader. If the list is the cachedItems instance, the fallback
 * resource is set. Otherwise, the list becomes a Success and the second element the error message.
 * The callback then receives the pages, and a flagged reload is started.
 */
package app.search2;

import java.util.List;

import app.service.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class LoadedDataConsumer<T> implements io.reactivex.functions.Consumer {

	public final PagesLoader provider;
	public final List cachedItems;
	public final Resource fallback;
	public final kotlin.jvm.functions.Function1 callback;

	public LoadedDataConsumer(PagesLoader provider, List cachedItems, Resource fallback, kotlin.jvm.functions.Function1 callback) {
		super();
		this.provider = provider;
		this.cachedItems = cachedItems;
		this.fallback = fallback;
		this.callback = callback;
	}

	@Override
	public void accept(Object value) {
		kotlin.Pair data = (kotlin.Pair)value;

		// An identity check, so an equal but distinct list counts as fresh data.
		if ((List) data.getFirst() == cachedItems) {
			provider.setPages(fallback);
		} else {
			provider.errorMessage = (String)data.getSecond();
			Intrinsics.checkNotNullExpressionValue(data.getFirst(), "data.first");
			provider.setPages(new Resource.Success(((List) data.getFirst()), false));
		}

		this.callback.invoke(this.provider.pages);
		// A load was requested while this one was running
		if (this.provider.loading) {
			this.provider.loading = false;
			this.provider.loadPages(callback);
		}
	}
}
