/*
 * Handles a newspaper list loaded for one filter of CatalogRepository: it caches the outcome under
 * the filter and reports it to the callback. If another load for the same filter was asked for
 * meanwhile, recorded as a true loadingFlags entry, it clears that entry and calls getNewspapers
 * again with the same callback.
 */
package app.search2;

import kotlin.jvm.internal.Intrinsics;
import app.service.Resource;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class NewspaperListConsumer<T> implements Consumer {

    public final CatalogRepository repository;

    public final NewspaperFilter filter;

    public final List originalItems;

    public final Resource loadState;

    public final boolean notifyLoading;

    public final Function1 resultSubject;

    public NewspaperListConsumer(CatalogRepository interactor, NewspaperFilter filter, List violationInfo, Resource issueCursorResource, boolean statusCode, Function1 errorHandler) {

        this.repository = interactor;
        this.filter = filter;
        this.originalItems = violationInfo;
        this.loadState = issueCursorResource;
        this.notifyLoading = statusCode;
        this.resultSubject = errorHandler;
    }

    @Override
    public void accept(Object obj) {
        List<CatalogItem> it = (List<CatalogItem>) obj;
        // A missing entry counts as false, meaning no load is waiting for this filter.
        Boolean delayedLoad = this.repository.loadingFlags.get(this.filter);
        if (delayedLoad == null) {
            delayedLoad = Boolean.FALSE;
        }
        Intrinsics.checkNotNullExpressionValue(delayedLoad, "newspapersDelayedLoadRequests[filter] ?: false");
        boolean z = delayedLoad;
        // This is a reference comparison: getting back the very list this consumer was built with
        // means nothing new arrived, so the unchanged load state is cached.
        if (it == this.originalItems) {
            this.repository.newspaperCache.put(this.filter, this.loadState);
            // Only when notifyLoading is set does the callback hear of it, as a failure with an
            // empty message and a true flag that keeps the current value.
            if (this.notifyLoading) {
                Function1 response = this.resultSubject;
                response.invoke(((Resource) this.loadState).failure("", true, ((Resource) this.loadState).getValue(), ((Resource) this.loadState).getEnabled()));
            }
        }
        else {
            Intrinsics.checkNotNullExpressionValue(it, "items");
            // New items replace the value and keep the state's enabled flag, and the same Success
            // is both cached and sent.
            Resource.Success it2 = ((Resource) this.loadState).success(it, ((Resource) this.loadState).getEnabled());
            this.repository.newspaperCache.put(this.filter, it2);
            this.resultSubject.invoke(it2);
        }
        // The pending flag was read before the cache was updated; removing it before getNewspapers
        // means the new request starts with no pending entry for the filter.
        if (z) {
            this.repository.loadingFlags.remove(this.filter);
            CatalogRepository repository = this.repository;
            repository.getNewspapers(this.filter, this.resultSubject);
        }
    }
}
