package app.search2;

import java.util.List;

import app.catalog.NewspaperFiltersKt;

import app.api.o1_2;

public final class CatalogFilterMapper<T, R> implements ol.h_2 {
	public final FilteredListMapper loader;

	public CatalogFilterMapper(FilteredListMapper loader) {
		this.loader = loader;
	}

	@Override
	public Object apply(Object value) {
		List newspapers = (List)value;
		o1_2.e(newspapers, "");
		return NewspaperFiltersKt.sortNewspapersWithDefaults(newspapers, loader.filter.sort, null, 2);
	}
}
