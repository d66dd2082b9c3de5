package app.search2;

import java.util.List;

import app.api.ImageUrlProvider;

import app.api.o1_2;

public final class ConnectivityMapper<T, R> implements ol.h_2 {
	public final PagesLoader provider;
	public final List items;

	public ConnectivityMapper(PagesLoader provider, List items) {
		this.provider = provider;
		this.items = items;
	}

	@Override
	public Object apply(Object value) {
		Boolean connected = (Boolean)value;
		o1_2.e(connected, "");
        ll.v_2 single;
		if (connected) {
			single = new yl.n_2(new lm.g_2(items, ""));
		} else {
			LocalStoreLoader localStoreLoader = LocalStoreLoader.INSTANCE;
			single = ll.v_2.E(new yl.k_2(localStoreLoader, 1), ImageUrlProvider.fetchImagesUrl(provider.getService()), PairCombiner.INSTANCE).B(hm.a_2.c);
		}
		return single;
	}
}
