package app.search2;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.newspapers.FilterRepository;

import app.api.o1_2;

public final class FilteredListMapper<T, R> implements ol.h_2 {
	public final LatestIssuesRepository loader;
	public final List cached;
	public final NewspaperFilter filter;

	public FilteredListMapper(LatestIssuesRepository loader, List cached, NewspaperFilter filter) {
		this.loader = loader;
		this.cached = cached;
		this.filter = filter;
	}

	@Override
	public Object apply(Object value) {
		Boolean forced = (Boolean)value;
		o1_2.e(forced, "");
        Object single;
		if (forced) {
			single = ll.v_2.p(cached);
		} else {
			single = ((FilterRepository)loader.newspapersLazy.getValue()).loadNewspapers(filter).q(new CatalogFilterMapper (this));
		}
		return single;
	}
}
