/*
 * Loads the category pages and reports them through a completion callback. loadPages acts on the
 * current state: Idle starts a load, Cached means a load is running and only sets the loading
 * flag, and any other state is returned at once. A load first switches pages to Cached. It then
 * runs CatalogFetcher and ConnectivityMapper on the io scheduler and delivers the outcome on the
 * main thread to LoadedDataConsumer or PagesErrorHandler.
 */
package app.search2;

import app.catalog.Category;
import app.catalog5.ServiceProvider;
import app.service.Resource;
import com.evsanor.pressreader.android.core.Service;
import java.util.ArrayList;
import java.util.List;

public final class PagesLoader {
    public String errorMessage;
    public boolean loading;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public Resource<List<Category>> pages = new Resource.Idle<>();

    public final Service getService() {
        return ServiceProvider.getService("ServiceLocator.getInstance()");
    }

    public final Resource<List<Category>> loadPages(kotlin.jvm.functions.Function1<? super Resource<List<Category>>, kotlin.Unit> completion) {
        Resource<List<Category>> it = this.pages;
        Resource<List<Category>> result = null;
        // Null is returned both here and when a load starts, because the pages arrive later.
        if (it instanceof Resource.Cached) {
            this.loading = true;
        } else if (it instanceof Resource.Idle) {
            // Without a service nothing starts, pages stay Idle and null is returned.
            if (getService() != null) {
                Resource<List<Category>> previous = this.pages;
                // Switching to Cached before subscribing makes a second call take the running-load
                // branch instead of starting another load. The old value is kept as the cached
                // value.
                this.pages = ((Resource) previous).cached(((Resource) previous).getValue(), ((Resource) previous).getEnabled());
                // ConnectivityMapper and LoadedDataConsumer both receive this one artifacts list
                // for this load.
                ArrayList artifacts = new ArrayList<>();
                io.reactivex.disposables.CompositeDisposable subscriptions = this.disposables;
                CatalogFetcher fetcher = new CatalogFetcher<>(this);
                subscriptions.add(io.reactivex.Single.fromCallable(fetcher).flatMap(new ConnectivityMapper<>(this, artifacts)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new LoadedDataConsumer<>(this, artifacts, previous, completion), new PagesErrorHandler<>(this, completion)));
            }
        } else {
            result = this.pages;
        }
        return result;
    }

    public final void setPages(Resource<List<Category>> pages) {
        this.pages = pages;
    }
}
