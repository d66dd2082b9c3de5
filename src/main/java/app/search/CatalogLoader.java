/*
 * Acts as an observable source that clears the hub view model's cached newspapers and featured
 * content, then loads the service's catalog. It waits while that catalog is updating and then
 * completes without emitting any item.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.CatalogManagers;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class CatalogLoader<T> implements ObservableOnSubscribe<Object> {

    public final RefreshTask refresh;
    public final Service service;

    public CatalogLoader(RefreshTask refresh, Service service) {
        this.refresh = refresh;
        this.service = service;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> it) {
        this.refresh.viewModel.newspapersLoader.newspaperCache.clear();
        this.refresh.viewModel.featuredContentLoader.reset();
        // The load passes true as its second argument, and checkNotNullExpressionValue throws
        // NullPointerException when it returns null.
        CatalogManager catalog = CatalogManagers.load(this.service, true);
        Intrinsics.checkNotNullExpressionValue(catalog, "catalog");
        // pause while the catalog is still updating
        if (catalog.updating) {
            try {
                // The wait is a fixed ten seconds on whichever thread subscribed. An interrupt or
                // other exception only cuts it short before completion.
                Thread.sleep(10000L);
            } catch (Exception e) {
            }
        }
        it.onComplete();
    }
}
