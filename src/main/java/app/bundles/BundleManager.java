/*
 * Keeps four reactive states for the current service: the bundle list, the user's bundle products
 * (sections), the bundles the user is subscribed to, and product-to-bundle pairs. refresh starts
 * background loads for bundles and sections when the service or user changes or a state needs
 * loading. It then wires combineLatest pipelines that derive the pairs and subscribed-bundle
 * states from them. Event-bus handlers, all observed on the main thread, call refresh or
 * updateCatalogInfo, or reset everything. Load results are written back only if the subject still
 * holds the state captured when the load began, so results of a superseded load are dropped.
 */
package app.bundles;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import app.api.ActiveBundlesFetcher;
import app.api.BundleLoader;
import app.catalog.CatalogManagers;
import app.catalog.NewspaperFiltersKt;
import kotlin.collections.CollectionsKt;
import app.service.Resource;
import io.reactivex.internal.functions.Functions;
import app.di.AppComponent2;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import app.bus.EventBus;
import app.events.BundlePurchased;
import app.events.CatalogItems;
import app.events.CatalogListing;
import app.events.ServicePair;
import app.events.ServiceState;
import app.newspaper.CommonExtensionsKt;
import io.reactivex.functions.Consumer;
import app.catalog5.ServiceProvider;
import app.messages.ViewHelpers;
import io.reactivex.Observable;
import app.bundles2.UserBundleProduct;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Pair;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class BundleManager {

    /**
     * Used to turn load errors into error states through ViewHelpers.errorState, here and in
     * SectionsErrorHandler.
     */
    public final Context context;
    /**
     * Holds the five event-bus subscriptions made in the constructor.
     */
    public final CompositeDisposable disposables;
    /**
     * Holds the per-load subscriptions; ServiceChangeHandler clears them to cancel loads in flight
     * when the current service goes away.
     */
    public final CompositeDisposable loadDisposables;
    /**
     * Bundle list state; loadBundles later pushes a Success holding the same list after it has
     * filled each bundle's items.
     */
    public final BehaviorSubject<Resource<List<Bundle>>> bundlesSubject;
    public final BehaviorSubject<Resource<List<UserBundleProduct>>> sectionsSubject;
    /**
     * Bundles the user is subscribed to, written by ProductFilterHandler from the
     * serviceDisposable pipeline.
     */
    public BehaviorSubject<Resource<List<Bundle>>> cacheSubject;
    /**
     * Product-to-bundle pairs from BundleMatchCombiner, written by BundlesLoadedHandler from the
     * stateDisposable pipeline.
     */
    public BehaviorSubject<Resource<List<Pair<UserBundleProduct, Bundle>>>> pairsSubject;
    /**
     * Service the states belong to; handlers compare it with the service they were built for, and
     * ServiceChangeHandler sets it to null to force a full reload.
     */
    public Service currentService;
    /** The user (Service.username) whose states were loaded: a sign-in keeps the service and changes it. */
    public String currentUser;

    /**
     * Pipeline feeding cacheSubject; rebuilt by refresh on a service or user change.
     */
    public Disposable serviceDisposable;
    /**
     * Pipeline feeding pairsSubject; rebuilt whenever refresh reloads bundles or sections.
     */
    public Disposable stateDisposable;
    /**
     * True while a loadBundles call is running; updateCatalogInfo then only sets reloadPending
     * instead of starting a second load.
     */
    public boolean loading;
    /**
     * Set when a catalog event arrives during a load; honoured only if that load collects no cids,
     * in which case loadBundles runs again.
     */
    public boolean reloadPending;

    /**
     * Loads catalog details for the current bundles when none of them has items yet.
     * If a load is already running, another one is requested after it finishes.
     */
    public static final void updateCatalogInfo(BundleManager receiver) {
        // Uses the service from the service manager, not currentService; nothing happens without
        // one or before the bundle list has a value.
        Service svc = AppComponent2.getInstance().getServiceManager().getCurrentService();
        if (svc != null) {
            Resource<List<Bundle>> resource = receiver.bundlesSubject.getValue();
            List<Bundle> bundles = resource != null ? resource.getValue() : null;
            if (bundles != null) {
                boolean needLoad = false;
                // A load is running: the request is remembered and needLoad stays false.
                if (receiver.loading) {
                    receiver.reloadPending = true;
                } else {
                    Resource<List<Bundle>> resource2 = receiver.bundlesSubject.getValue();
                    List<Bundle> bundles2 = resource2 != null ? resource2.getValue() : null;
                    if (bundles2 != null) {
                        needLoad = true;
                        // needLoad stays true only if every bundle's item list is empty, so items
                        // filled by an earlier load are not added twice; an empty bundle list also
                        // counts as needing a load.
                        for (Bundle bundle : bundles2) {
                            if (!bundle.getItems().isEmpty()) {
                                needLoad = false;
                                break;
                            }
                        }
                    }
                    else needLoad = true;
                }
                // The list read at the top is passed, so the load mutates the same Bundle objects
                // held in bundlesSubject.
                if (needLoad) receiver.loadBundles(svc, bundles);
            }
        }
    }

    public BundleManager(Context context) {
        this.context = context;
        disposables = new CompositeDisposable();
        loadDisposables = new CompositeDisposable();
        // Every subject starts Idle, so a combineLatest over them emits as soon as it is
        // subscribed.
        bundlesSubject = BehaviorSubject.createDefault(new Resource.Idle<>());
        sectionsSubject = BehaviorSubject.createDefault(new Resource.Idle<>());
        cacheSubject = BehaviorSubject.createDefault(new Resource.Idle<>());
        pairsSubject = BehaviorSubject.createDefault(new Resource.Idle<>());

        // Each handler observes on the main thread, as do the load callbacks below, so the
        // manager's fields are changed from that one thread.
        disposables.add(EventBus.INSTANCE.listen(ServicePair.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CatalogEventHandler<>(this))
            );

        disposables.add(EventBus.INSTANCE.listen(ServiceState.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServiceChangeHandler<>(this))
            );

        disposables.add(EventBus.INSTANCE.listen(BundlePurchased.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriptionChangeHandler<>(this))
            );

        disposables.add(EventBus.INSTANCE.listen(CatalogItems.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReloadHandler<>(this))
            );

        disposables.add(EventBus.INSTANCE.listen(CatalogListing.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReloadOnEventHandler<>(this))
            );

        // Starts loading at once if a service is already available.
        refresh();
    }

    public final void refresh() {
        final Service svc = ServiceProvider.getService("ServiceLocator.getInstance()");
        if (svc != null) {
            // Either a different service object or a different username counts as a change, which
            // reloads bundles, sections and both pipelines.
            boolean svcChanged =  !Objects.equals(svc, currentService);
            svcChanged |= !Objects.equals(svc.username, currentUser);
            // Without a change, each state reloads only when needsLoad says its current value
            // requires it.
            boolean reloadBundles = svcChanged || CommonExtensionsKt.needsLoad(bundlesSubject.getValue());
            boolean reloadSections = svcChanged || CommonExtensionsKt.needsLoad(sectionsSubject.getValue());
            currentService = svc;
            currentUser = svc.username;

            if (reloadBundles) {
                // Reset so updateCatalogInfo is not blocked by a catalog load tied to the replaced
                // bundle list.
                loading = false;
                reloadPending = false;

                // A new Cached state with no value is pushed and read back; the load's consumers
                // compare against it to check that no newer state replaced it before writing their
                // result.
                bundlesSubject.onNext(new Resource.Cached<>(null, false, 3));
                final Resource bundlesState = bundlesSubject.getValue();

                loadDisposables.add(new SingleFromCallable<>(
                    new BundleLoader<>(svc))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(ErrorFallback.INSTANCE)
                        .subscribe(new BundlesConsumer<>(this, bundlesState, svc),
                           new BundlesErrorConsumer<>(this, bundlesState))
                    );
            }

            if (reloadSections) {
                final Resource.Cached sectionsState =
                        new Resource.Cached<>(null, false, 3);
                sectionsSubject.onNext(sectionsState);

                // retry(3L) resubscribes up to three times, so the fetch runs at most four times
                // before SectionsErrorHandler sees the failure.
                loadDisposables.add(new SingleFromCallable<>(
                    new ActiveBundlesFetcher<>(svc))
                        .subscribeOn(Schedulers.io())
                        .retry(3L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SectionsSuccessHandler<>(this, sectionsState),
                           new SectionsErrorHandler<>(this, sectionsState))
                    );
            }

            if (reloadBundles || reloadSections) {
                // Only one pairs pipeline may exist; the old one is disposed so its
                // BundlesLoadedHandler, bound to an older service, stops writing.
                if (stateDisposable != null) stateDisposable.dispose();

                // Bundles come first and sections second, the argument order BundleMatchCombiner
                // reads them in.
                stateDisposable = Observable.combineLatest(bundlesSubject, sectionsSubject, BundleMatchCombiner.INSTANCE)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BundlesLoadedHandler<>(this, svc),
                                    Functions.ON_ERROR_MISSING,
                                    Functions.EMPTY_ACTION,
                                    Functions.emptyConsumer()
                                );
            }

            if (svcChanged) {
                // The subscription-state pipeline is rebuilt only on a service or user change,
                // because it is bound to svc.
                if (serviceDisposable != null) serviceDisposable.dispose();

                serviceDisposable = Observable.combineLatest(AppComponent2.getInstance()
                                                   .subscriptionHelper.refreshService(svc),
                                                   bundlesSubject,
                                                   StateMergeCombiner.INSTANCE)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ProductFilterHandler<>(this, svc),
                                           Functions.ON_ERROR_MISSING,
                                           Functions.EMPTY_ACTION,
                                           Functions.emptyConsumer());
            } else if(CommonExtensionsKt.needsLoad(cacheSubject.getValue())) {
                // Same service and user but the subscribed-bundle state needs loading:
                // refreshService is called while the existing pipeline is kept.
                AppComponent2.getInstance().subscriptionHelper.refreshService(svc);
            }
        }
    }

    public final void loadBundles(final Service svc,
                                    final List<Bundle> bundles) {
        // Captured before the load so the callbacks can tell whether refresh or a reset replaced
        // the bundle state meanwhile.
        final Resource resourceState = bundlesSubject.getValue();
        loading = true;
        reloadPending = false;

        // Runs on a computation thread and adds catalog items directly to the passed Bundle
        // objects; the result is true when any cid was collected, even if the provider returned no
        // matching items.
        loadDisposables.add(new SingleFromCallable<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                CatalogManager catalogManager = CatalogManagers.get(svc);
                // With an empty catalog nothing is queried and the result is false, which lets a
                // pending reload try again.
                if (!catalogManager.isEmpty()) {
                    // Collect every newspaper cid of the bundles, then fill in the catalog items found for them
                    LinkedHashMap<String, CatalogItem> map = new LinkedHashMap<>();
                    for (Bundle bundle : bundles) {
                        for (String cid : bundle.getCids()) {
                            map.put(cid, null);
                        }
                    }
                    NewspaperFilter filter = NewspaperFiltersKt.createAllFilter();
                    filter.setService(svc);
                    filter.setCidList(CollectionsKt.toList(map.keySet()));
                    // One provider query covers the cids of all bundles; found items replace the
                    // null placeholders by cid.
                    Iterable items = AppComponent2.getInstance().getNewspaperProvider().query(filter);
                    for (CatalogItem item : (Iterable<CatalogItem>) items) {
                        map.put(item.cid, item);
                    }
                    for (Bundle bundle : bundles) {
                        for (NewspaperBundleInfo info : bundle.getBundleInfos()) {
                            // Infos whose cid had no catalog item are left unchanged and add
                            // nothing to the bundle.
                            CatalogItem item = map.get(info.getBundleCid());
                            if (item != null) {
                                bundle.getItems().add(item);
                                Date issueDate = item.issueDate;
                                // Issue date and title are copied only when present, but the type
                                // is always overwritten.
                                if (issueDate != null) {
                                    info.setIssueDate(issueDate);
                                }
                                String name = item.name;
                                if (name != null) {
                                    info.setTitle(name);
                                }
                                info.type = item.getType();
                            }
                        }
                    }
                    // The map is empty here only when no bundle had any cid.
                    if (!map.isEmpty()) {
                        return true;
                    }
                }
                return false;
            }
        })
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer() {
                @Override
                public void accept(Object o) {
                    Boolean isLoaded = (Boolean) o;
                    // Results are applied only while the subject still equals the captured state;
                    // otherwise a newer refresh owns the list and this result is ignored.
                    if (Objects.equals(bundlesSubject.getValue(), resourceState)) {
                        loading = false;
                        // A false result added no items, so rerunning for a pending request cannot
                        // duplicate items.
                        if (isLoaded)
                            bundlesSubject.onNext(new Resource.Success<>(bundles, false, 2));
                        else if (reloadPending)
                            loadBundles(svc, bundles);
                    }
                }
            }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        Throwable it = (Throwable) o;
                        // The error replaces the bundle state under the same captured-state check.
                        if (Objects.equals(bundlesSubject.getValue(), resourceState)) {
                            loading = false;
                            bundlesSubject.onNext(
                                ViewHelpers.errorState(it, context));
                        }
                    }
                }
            ));
    }
}
