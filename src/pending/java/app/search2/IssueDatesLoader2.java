package app.search2;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Second step of a section load: with an empty catalog the (empty) result list is answered as is;
 * otherwise the newspapers of the section's filter are read from the catalog and collected into
 * the result list, which is answered.
 */
public final class IssueDatesLoader2 implements Function<Boolean, SingleSource<List<CatalogItem>>> {
    public final LatestIssuesRepository repository;
    public final ArrayList<CatalogItem> results;
    public final NewspaperFilter filter;

    public IssueDatesLoader2(LatestIssuesRepository repository, ArrayList<CatalogItem> results, NewspaperFilter filter) {
        this.repository = repository;
        this.results = results;
        this.filter = filter;
    }

    @Override
    public SingleSource<List<CatalogItem>> apply(Boolean emptyCatalog) {
        if (emptyCatalog) {
            return Single.just((List<CatalogItem>) results);
        }
        return repository.getNewspapersLazy().getValue().getNewspapers(filter).map(newspapers -> {
            results.addAll(newspapers);
            return (List<CatalogItem>) results;
        });
    }
}
