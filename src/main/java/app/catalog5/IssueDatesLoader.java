/*
 * Keeps a stream of issue dates for one catalog and the current service. The constructor reads the
 * current service, creates the issueDates subject, starts a load, and then listens on the event
 * bus for service changes; each change drops the running repository subscription, stores the new
 * service and loads again. A load subscribes to the repository's subject for the (service, catalog
 * id) pair, converts each resource with IssueDateMapper and pushes it into issueDates, which as a
 * BehaviorSubject replays the latest value to new subscribers.
 */
package app.catalog5;

import kotlin.jvm.internal.Intrinsics;
import app.events.ServicePair;
import app.search2.LatestIssuesRepository;
import app.service.Resource;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import app.bus.EventBus;

import io.reactivex.subjects.BehaviorSubject;

import java.util.Date;
import java.util.List;

import kotlin.Pair;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.functions.Consumer;

import io.reactivex.internal.functions.Functions;

public final class IssueDatesLoader {
    public final String catalogId;
    public Date lastUpdated;
    /**
     * Holds only the repository subscription of the current load, so it can be cleared on a
     * service change without touching the event bus subscription kept in subscriptions.
     */
    public final CompositeDisposable refreshSubscriptions;

    public BehaviorSubject<Resource<List<IssueDateInfo>>> issueDates;

    public final LatestIssuesRepository repository;

    public final CompositeDisposable subscriptions;

    public Service service;

    public IssueDatesLoader(String cid, LatestIssuesRepository repository) {
        Intrinsics.checkNotNullParameter(cid, "cid");
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.catalogId = cid;
        this.repository = repository;
        this.subscriptions = new CompositeDisposable();
        this.refreshSubscriptions = new CompositeDisposable();
        service = ServiceProvider.getService("ServiceLocator.getInstance()");
        // issueDates must exist before loadIssueDates, because the repository subject may emit as
        // soon as it is subscribed to and each emission calls issueDates.onNext.
        this.issueDates = BehaviorSubject.create();
        loadIssueDates();

        subscriptions.add(EventBus.INSTANCE
                .listen(ServicePair.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServicePair>() {
                    @Override
                    public void accept(ServicePair servicePair) {
                        // Clearing disposes the previous repository subscription first, so results
                        // for the old service stop reaching issueDates before the new load starts.
                        refreshSubscriptions.clear();
                        ServicePair pair = servicePair;
                        Intrinsics.checkNotNullExpressionValue(pair, "it");
                        service = pair.first;
                        loadIssueDates();
                    }
                }));
    }

    public final void loadIssueDates() {
        Service currentService = service;
        // A null service stops the load with a NullPointerException instead of querying the
        // repository without one.
        Intrinsics.checkNotNull(currentService);
        String currentCatalogId = catalogId;
        Pair<Service, String> pair = new Pair<>(currentService, currentCatalogId);
        // Errors from the repository stream are not forwarded to issueDates; subscribers of
        // issueDates only ever see the mapped resources.
        Disposable disposable = repository.getSubject(pair)
                .map(IssueDateMapper.INSTANCE)
                .subscribe(
                        new Consumer<Resource<List<IssueDateInfo>>>() {
                            @Override
                            public void accept(Resource<List<IssueDateInfo>> resource) {
                                issueDates.onNext(resource);
                            }
                        },
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer());
        refreshSubscriptions.add(disposable);
    }
}
