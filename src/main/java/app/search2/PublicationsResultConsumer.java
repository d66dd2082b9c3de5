/*
 * Publishes a publications search result as a success, but only if the result LiveData still
 * equals that search's Cached token, so a late result cannot replace a newer search.
 */
package app.search2;

import app.publications.PublicationsSearchService;
import app.service.Resource;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import java.util.List;

public final class PublicationsResultConsumer<T> implements io.reactivex.functions.Consumer {
    public final PublicationsSearchService $tmp0;
    public final Resource.Cached $token;
    public final List $previous;

    @Override
    public void accept(Object o) {
        PublicationsSearchResult it = (PublicationsSearchResult) o;
        if (kotlin.jvm.internal.Intrinsics.areEqual((Resource<PublicationsSearchResult>) this.$tmp0.resultLiveData.getValue(), this.$token)) {
            List<CatalogItem> newspapers = (List) it.getNewspapers().getValue();
            // hasMore is true only when the result lists more newspapers than the previous list.
            // For example, 20 previous and 25 now give true, while 20 and 20 give false; a null
            // list counts as 0.
            boolean hasMore = (newspapers != null ? newspapers.size() : 0) > this.$previous.size();
            this.$tmp0.resultLiveData.setValue(new Resource.Success<>(it, hasMore));
        }
    }

    public PublicationsResultConsumer(PublicationsSearchService searchViewModel, Resource.Cached cached, List list) {
        this.$tmp0 = searchViewModel;
        this.$token = cached;
        this.$previous = list;
    }
}
