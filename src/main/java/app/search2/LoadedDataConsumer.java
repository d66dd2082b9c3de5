package app.search2;

import java.util.List;

import app.service.Resource;

import app.api.o1_2;

public final class LoadedDataConsumer<T> implements ol.e_2 {

	public final PagesLoader provider;
	public final List cachedItems;
	public final Resource fallback;
	public final xm.l_2 callback;

	public LoadedDataConsumer(PagesLoader provider, List cachedItems, Resource fallback, xm.l_2 callback) {
		super();
		this.provider = provider;
		this.cachedItems = cachedItems;
		this.fallback = fallback;
		this.callback = callback;
	}

	@Override
	public void accept(Object value) {
		lm.g_2 data = (lm.g_2)value;

		if ((List) data.a == cachedItems) {
			provider.setPages(fallback);
		} else {
			provider.errorMessage = (String)data.b;
			o1_2.d(data.a, "data.first");
			provider.setPages(new Resource.Success(((List) data.a), false, 2));
		}

		this.callback.j(this.provider.pages);
		// A load was requested while this one was running
		if (this.provider.loading) {
			this.provider.loading = false;
			this.provider.loadPages(callback);
		}
	}
}
