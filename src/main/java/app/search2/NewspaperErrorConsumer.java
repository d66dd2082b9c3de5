/*
 * On a failed newspaper load for one filter, builds a failure from the current load state and
 * caches it under that filter in the repository's newspaperCache. It then passes the same failure
 * to the callback. The Throwable is cast but never read.
 */
package app.search2;

import app.service.Resource;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class NewspaperErrorConsumer<T> implements Consumer {

    public final CatalogRepository repository;

    public final Resource loadState;

    public final NewspaperFilter filter;

    public final Function1 errorSubject;

    public NewspaperErrorConsumer(CatalogRepository interactor, Resource loadState, NewspaperFilter catalogCategories, Function1 subscription2) {

        this.repository = interactor;
        this.loadState = loadState;
        this.filter = catalogCategories;
        this.errorSubject = subscription2;
    }

    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        // The failure has an empty message and a false flag, but it keeps the state's current
        // value and enabled flag, so data already loaded stays in the cache.
        Resource.Failure it = ((Resource) this.loadState).failure("", false, ((Resource) this.loadState).getValue(), ((Resource) this.loadState).getEnabled());
        this.repository.newspaperCache.put(this.filter, it);
        this.errorSubject.invoke(it);
    }
}
