/*
 * Sorts a loaded newspaper list by the sort order of the owning FilteredListMapper's filter,
 * leaving the remaining sort argument at its Kotlin default.
 */
package app.search2;

import java.util.List;

import app.catalog.NewspaperFiltersKt;

import kotlin.jvm.internal.Intrinsics;

public final class CatalogFilterMapper<T, R> implements io.reactivex.functions.Function {
	public final FilteredListMapper loader;

	public CatalogFilterMapper(FilteredListMapper loader) {
		this.loader = loader;
	}

	@Override
	public Object apply(Object value) {
		List newspapers = (List)value;
		Intrinsics.checkNotNullParameter(newspapers, "");
		return NewspaperFiltersKt.sortNewspapersWithDefaults$default(newspapers, loader.filter.getSort(), null, 2);
	}
}
