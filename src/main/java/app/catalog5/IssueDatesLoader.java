package app.catalog5;

import runtime.RuntimeChecks;
import app.events.ServicePair;
import app.search2.LatestIssuesRepository;
import app.service.Resource;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import bus.EventBus;

import reference.Reference;

import java.util.Date;
import java.util.List;

import tuples.Pair2;

import schedulers.MainThreadScheduler;

import disposables.DisposableHandle;
import disposables.Subscription2;

import rx.Consumer;

import handlers.ErrorHandler;

/**
 * Keeps issueDates in step with one catalog's issue dates for the current service. It reloads
 * whenever a ServicePair event arrives.
 */
public final class IssueDatesLoader {
    public final String catalogId;
    public Date lastUpdated;
    public final Subscription2 refreshSubscriptions;

    public Reference<Resource<List<IssueDateInfo>>> issueDates;

    public final LatestIssuesRepository repository;

    public final Subscription2 subscriptions;

    public Service service;

    /**
     * Loads right away with the service from ServiceProvider, then follows service changes on the
     * main thread.
     */
    public IssueDatesLoader(String cid, LatestIssuesRepository repository) {
        RuntimeChecks.requireNotNullParameter(cid, "cid");
        RuntimeChecks.requireNotNullParameter(repository, "repository");
        this.catalogId = cid;
        this.repository = repository;
        this.subscriptions = new Subscription2();
        this.refreshSubscriptions = new Subscription2();
        service = ServiceProvider.getService("ServiceLocator.getInstance()");
        this.issueDates = new Reference<>();
        loadIssueDates();

        // subscriptions lives as long as the loader. Only refreshSubscriptions is cleared on each
        // service change.
        subscriptions.add(EventBus.instance
                .observe(ServicePair.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new Consumer<ServicePair>() {
                    @Override
                    public void accept(ServicePair servicePair) {
                        // Cleared before reloading so a late result from the previous service's
                        // stream cannot overwrite issueDates.
                        refreshSubscriptions.clear();
                        ServicePair pair = servicePair;
                        RuntimeChecks.requireNotNullExpression(pair, "it");
                        service = pair.service;
                        loadIssueDates();
                    }
                }));
    }

    /**
     * service must be non-null. Each emission for the (service, catalogId) pair replaces
     * issueDates. The handle is kept so the next service switch can cancel it.
     */
    public final void loadIssueDates() {
        Service currentService = service;
        RuntimeChecks.requireNotNull(currentService);
        String currentCatalogId = catalogId;
        Pair2<Service, String> pair = new Pair2<>(currentService, currentCatalogId);
        DisposableHandle disposable = repository.getSubject(pair)
                .map(IssueDateMapper.INSTANCE)
                .subscribe(
                        new Consumer<Resource<List<IssueDateInfo>>>() {
                            @Override
                            public void accept(Resource<List<IssueDateInfo>> resource) {
                                issueDates.set(resource);
                            }
                        },
                        ErrorHandler.ON_ERROR,
                        ErrorHandler.ON_COMPLETE,
                        ErrorHandler.ON_SUBSCRIBE);
        refreshSubscriptions.add(disposable);
    }
}
