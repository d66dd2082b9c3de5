/*
 * Adds or removes a publication from the user's newspapers by first updating local state and then
 * calling the server, rolling the local change back when the server call fails. subscribeByCid
 * resolves a cid to a catalog item on the io scheduler and feeds it into updateMembership. Each
 * local change, forward or reverted, is announced with a PublicationFavoriteChanged event on the
 * shared EventBus.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;
import app.analytics2.CompositeAnalyticsTracker;
import app.di.AppComponent2;
import app.bus.EventBus;
import app.events.PublicationFavoriteChanged;
import app.filters.FilterRepository;
import kotlin.Unit;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.concurrent.Callable;

public final class NewspaperSubscriptions {
    /**
     * Initialized at declaration, before the constructor body runs; both fields come from the same
     * AppComponent2 singleton.
     */
    public final FilterRepository client = AppComponent2.getInstance().getFilterRepository();
    public final CompositeAnalyticsTracker repository;

    public NewspaperSubscriptions() {
        AppComponent2 instance = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        this.repository = instance.analyticsTracker;
    }

    public final Completable updateMembership(final Service service, final CatalogItem catalogItem, final boolean subscribe) {
        Intrinsics.checkNotNullParameter(catalogItem, "newspaper");
        // Runs only when the returned Completable is subscribed: it tracks analytics, applies the
        // membership change locally and posts the event, so listeners see the change before the
        // server request runs.
        Callable localUpdate = new Callable<Object>() {
            @Override
            public Object call() {
                if (subscribe) {
                    NewspaperSubscriptions.this.repository.trackFavoriteAdded(catalogItem);
                } else {
                    NewspaperSubscriptions.this.repository.trackFavoriteRemoved(catalogItem);
                }
                NewspaperSubscriptions.this.client.updateMembership(catalogItem.cid, service, subscribe);
                EventBus eventBus = EventBus.INSTANCE;
                PublicationFavoriteChanged event = new PublicationFavoriteChanged(catalogItem);
                eventBus.post(event);
                return Unit.INSTANCE;
            }
        };
        Completable localCompletable = Completable.fromCallable(localUpdate);
        ApiRequest path = new ApiRequest(service, subscribe ? "mynewspapers/AddByCid" : "mynewspapers/DeleteMyNewspaper");
        String str = catalogItem.cid;
        // A null cid is sent as an empty cid parameter.
        path.uriBuilder.appendQueryParameter("cid", str != null ? str : "");
        Single request = path.execute();
        // doOnError does not swallow the error: after the rollback the failure still reaches the
        // subscriber.
        Completable remoteCompletable = request.ignoreElement().doOnError(new Consumer() {
            @Override
            public void accept(Object error) {
                // The server request failed: undo the local membership change
                NewspaperSubscriptions.this.client.updateMembership(catalogItem.cid, service, !subscribe);
                EventBus eventBus = EventBus.INSTANCE;
                PublicationFavoriteChanged event = new PublicationFavoriteChanged(catalogItem);
                eventBus.post(event);
            }
        });
        // andThen orders the steps: the remote completable is subscribed only after the local
        // update completes, and a failing local step skips it.
        return localCompletable.andThen(remoteCompletable);
    }

    public final Completable subscribeByCid(final Service service, String cid, final boolean subscribe) {
        Intrinsics.checkNotNullParameter(cid, "cid");
        NewspaperLoader loader = new NewspaperLoader<>(this, cid);
        // The lookup runs on Schedulers.io, and the membership update that follows continues on
        // that thread.
        Single newspaperSource = Single.fromCallable(loader).subscribeOn(Schedulers.io());
        Function toMembershipUpdate = new Function() {
            @Override
            public Object apply(Object o) {
                CatalogItem newspaper = (CatalogItem) o;
                Intrinsics.checkNotNullParameter(newspaper, "it");
                return NewspaperSubscriptions.this.updateMembership(service, newspaper, subscribe);
            }
        };
        return newspaperSource.flatMapCompletable(toMembershipUpdate);
    }
}
