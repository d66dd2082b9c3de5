/*
 * Maps a list of publications to a PublicationsSearchResult for one newspaper filter. Each
 * publication is looked up by its cid in the app's filter repository. Publications without a
 * catalog item are skipped, so the result can be shorter than the input. The items found, in input
 * order, form a success resource; the other list arguments are empty and the last two are null.
 */
package app.search2;

import app.filters.FilterRepository;
import app.model.Publication;
import app.service.Resource;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import java.util.ArrayList;
import java.util.List;

public final class NewspaperFilterMapper<T, R> implements io.reactivex.functions.Function {
    public final SearchViewModel $tmp0;
    public final NewspaperFilter $filter;

    @Override
    public Object apply(Object o) {
        Iterable publications = (List) o;
        ArrayList newspapers = new ArrayList<>();
        for (Publication publication : (Iterable<Publication>) publications) {
            // The repository is fetched from AppComponent2 for every publication.
            CatalogItem item = app.di.AppComponent2.getInstance().getFilterRepository().getItem(publication.cid);
            if (item != null) {
                newspapers.add(item);
            }
        }
        kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
        return new PublicationsSearchResult(this.$filter, new Resource.Success(newspapers, false), emptyList, emptyList, emptyList, null, null);
    }

    public NewspaperFilterMapper(SearchViewModel searchViewModel, NewspaperFilter newspaperFilter) {
        this.$tmp0 = searchViewModel;
        this.$filter = newspaperFilter;
    }
}
