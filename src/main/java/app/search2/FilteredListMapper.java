/*
 * Chooses the newspaper list from a boolean flag. When true, it emits the cached list unchanged.
 * When false, it loads newspapers for the filter from the repository's lazy FilterRepository and
 * sorts them with CatalogFilterMapper.
 */
package app.search2;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.filters.FilterRepository;

import kotlin.jvm.internal.Intrinsics;

public final class FilteredListMapper<T, R> implements io.reactivex.functions.Function {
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
		Intrinsics.checkNotNullParameter(forced, "");
        Object single;
		if (forced) {
			single = io.reactivex.Single.just(cached);
		} else {
			// Reading the Lazy value creates the repository on first use.
			single = ((FilterRepository)loader.newspapersLazy.getValue()).loadNewspapers(filter).map(new CatalogFilterMapper (this));
		}
		return single;
	}
}
