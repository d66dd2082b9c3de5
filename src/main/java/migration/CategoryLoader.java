/*
 * Maps one publication cid to a stream that loads its catalog item and then sets that item's
 * membership on the service held by the owning PublicationsMapper. It returns an Observable
 * instead of a Completable so that the flatMap in PublicationsMapper.apply can use it.
 */
package migration;

import app.api.NewspaperLoader;
import app.api.NewspaperSubscriptions;
import app.api.SubscriptionCallback;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;

import io.reactivex.functions.Function;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public final class CategoryLoader<T, R> implements Function {

    public final PublicationsMapper mapper;

    public CategoryLoader(PublicationsMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public Object apply(Object obj) {
        String it = (String) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        // A fresh subscription manager is made for each cid, and the loader and the membership
        // update both use that same one.
        NewspaperSubscriptions subscriptionManager = new NewspaperSubscriptions();
        Service service = mapper.service;
        Intrinsics.checkNotNullParameter(it, "cid");
        Intrinsics.checkNotNullParameter(it, "cid");
        // After loading, the work is moved to the computation scheduler, so updateMembership is
        // called there.
        Single source = Single.fromCallable(new NewspaperLoader<>(subscriptionManager, it)).observeOn(Schedulers.computation());
        // Followed in the account on the server too (mynewspapers/AddByCid), not only marked here.
        Completable publisher = source.flatMapCompletable(item -> subscriptionManager.updateMembership(service, (CatalogItem) item, true));
        return publisher.toObservable();
    }
}
