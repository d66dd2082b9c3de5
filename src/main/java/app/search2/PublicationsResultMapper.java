/*
 * Turns a page of publications into a PublicationsSearchResult that extends an earlier list.
 * Publications are looked up by cid in the filter repository, and those without a catalog item are
 * dropped. Items already in the earlier list are skipped. The earlier list comes first, followed
 * by the new items in order.
 */
package app.search2;

import app.publications.PublicationsSearchService;
import app.filters.FilterRepository;
import app.model.Publication;
import app.service.Resource;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import java.util.ArrayList;
import java.util.List;

public final class PublicationsResultMapper<T, R> implements io.reactivex.functions.Function {
    public final PublicationsSearchService $tmp0;
    public final List $excluded;

    @Override
    public Object apply(Object o) {
        Iterable publications = (List) o;
        ArrayList newspapers = new ArrayList<>();
        for (Publication publication : (Iterable<Publication>) publications) {
            CatalogItem item = ((FilterRepository) this.$tmp0.serviceLocator$delegate.getValue()).getItem(publication.cid);
            if (item != null) {
                newspapers.add(item);
            }
        }
        ArrayList newItems = new ArrayList<>();
        for (Object element : newspapers) {
            CatalogItem item = (CatalogItem) element;
            // contains uses equals and scans the whole earlier list for each item. For example,
            // earlier [A, B] and found [B, C] give [A, B, C].
            if (!this.$excluded.contains(item)) {
                newItems.add(element);
            }
        }
        ArrayList merged = new ArrayList<>();
        merged.addAll(this.$excluded);
        merged.addAll(newItems);
        kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
        // The result uses the service's current filter, with empty lists and nulls for the
        // remaining arguments.
        return new PublicationsSearchResult(this.$tmp0.filter, new Resource.Success(merged, false), emptyList, emptyList, emptyList, null, null);
    }

    public PublicationsResultMapper(PublicationsSearchService searchViewModel, List list) {
        this.$tmp0 = searchViewModel;
        this.$excluded = list;
    }
}
