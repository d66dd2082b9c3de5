/*
 * Tracks which services are currently reachable and publishes that list. The shared
 * reachableServices list is the central state. ReachabilityTask rebuilds it on the worker
 * executor, ReachabilityConsumer edits it from connectivity and service events, and readers copy
 * it under its monitor. Each change goes out through the cache BehaviorSubject, which listeners
 * observe on the main thread. Checks are queued by requestCheck or forceRefresh, and by
 * refreshIfExpired only when the last check is over five minutes old.
 */
package app.service;

import app.api.ServicePinger;
import app.di.AppComponent2;
import app.events.ServicePair;
import app.events.ServiceState;
import app.bus.EventBus;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ServiceReachabilityManager {
    public final io.reactivex.disposables.Disposable reachableEvents;
    public final io.reactivex.disposables.Disposable reachableOnce;
    public final io.reactivex.disposables.Disposable reachableSubject;
    public final ServicePinger reachability;
    /**
     * Every add, remove or clear on this list, here and in its helper classes, happens while
     * holding its own monitor.
     */
    public final List<Service> reachableServices = new ArrayList<>();
    public final io.reactivex.subjects.BehaviorSubject<List<Service>> cache;
    public final ServiceRepository serviceSource;
    public final TaskExecutor worker;
    /**
     * Result of the last general ping made by ReachabilityTask.refreshIfStale. isReachableNow
     * falls back to it when no services are known.
     */
    public boolean reachable;
    /**
     * lastRefresh times that general ping and lastCheck times the last task run, both in epoch
     * milliseconds. A value of 0 makes the matching five-minute test stale.
     */
    public long lastRefresh;
    public long lastCheck;

    public ServiceReachabilityManager(final ServicePinger reachability, final ServiceRepository serviceSource) {
        this.reachability = reachability;
        this.serviceSource = serviceSource;
        cache = io.reactivex.subjects.BehaviorSubject.create();
        worker = new TaskExecutor("ServiceReachability", 1, 1);
        // Connectivity changes go to kind 0. ServicePair events go to kind 1, and inactive
        // ServiceState events to kind 2, both handled on the computation scheduler. A first check
        // is queued at the end.
        reachableSubject = NetworkUtils.subscribeConnectivity(new ReachabilityConsumer(this, 0));
        reachableEvents = EventBus.INSTANCE.listen(ServicePair.class)
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(new ReachabilityConsumer(this, 1));
        reachableOnce = EventBus.INSTANCE.listen(ServiceState.class)
                .filter(ServicePredicate.EVENT_FLAG)
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(new ReachabilityConsumer(this, 2));
        requestCheck();
    }

    /**
     * Appends an active service to the list for its key and creates that list on first use, so
     * every stored list has at least one entry.
     */
    public final void addToGroup(final Map<String, List<Service>> map, final String key, final Service service) {
        if (!service.active) {
            return;
        }
        if (!map.containsKey(key)) {
            map.put(key, new LinkedList<>());
        }
        map.get(key).add(service);
    }

    public void refreshIfExpired() {
        if (Math.abs(System.currentTimeMillis() - lastCheck) > 300000L) {
            requestCheck();
        }
    }

    /**
     * Pings only the first service of each group and adds or skips the whole group on that answer.
     * Without force, a group whose first service synced within five minutes is taken as is.
     * Example: a group synced two minutes ago is added unpinged, while one synced ten minutes ago
     * is added only if its ping succeeds.
     */
    public final void collectReachable(final int timeout, final List<Service> services, final Map<String, List<Service>> candidates, final boolean force) {
        for (final List<Service> group : candidates.values()) {
            final Service representative = group.get(0);
            if (force) {
                if (reachability.isReachable(representative, timeout)) {
                    services.addAll(group);
                }
                continue;
            }
            // a group synced within the last five minutes is taken without pinging
            if (Math.abs(representative.lastSync - System.currentTimeMillis()) > 300000L && !reachability.isReachable(representative, timeout)) {
                continue;
            }
            services.addAll(group);
        }
    }

    /**
     * Zeroes lastRefresh and queues a forced task that pings every group. Nothing is queued while
     * AppComponent2 has no instance.
     */
    public void forceRefresh() {
        lastRefresh = 0L;
        if (AppComponent2.getInstance() != null) {
            worker.execute(new ReachabilityTask(this, "ServiceReachable", true));
        }
    }

    public List<Service> getReachable() {
        return getServicesFiltered(false, false);
    }

    public List<Service> getServices(final boolean onlyOffline) {
        return getServicesFiltered(onlyOffline, false);
    }

    /**
     * Works on a copy taken under the lock. Services no longer returned by serviceSource are
     * removed, and such a removal triggers refreshIfExpired; with forceCheckIfEmpty, an empty
     * shared list queues a check instead. With onlyOffline and at least one offline service
     * present, online entries are dropped. If there is no offline service, the list comes back
     * unfiltered.
     */
    public List<Service> getServicesFiltered(final boolean onlyOffline, final boolean forceCheckIfEmpty) {
        final List<Service> filtered;
        boolean updated = false;
        synchronized (reachableServices) {
            filtered = new ArrayList<>(reachableServices);
        }
        boolean anyOffline = false;
        List<Service> allServices = serviceSource.getAllServices();
        int i = 0;
        while (i < filtered.size()) {
            final Service si = filtered.get(i);
            if (!allServices.contains(si)) {
                filtered.remove(i);
                updated = true;
            } else {
                anyOffline |= si.getOffline();
                ++i;
            }
        }
        if (forceCheckIfEmpty && reachableServices.isEmpty()) {
            requestCheck();
        } else if (updated) {
            refreshIfExpired();
        }
        if (onlyOffline && anyOffline && !filtered.isEmpty()) {
            i = 0;
            while (i < filtered.size()) {
                if (!filtered.get(i).getOffline()) {
                    filtered.remove(i);
                } else {
                    ++i;
                }
            }
        }
        return filtered;
    }

    /**
     * If any offline service is reachable, returns the first offline entry. Otherwise, from a
     * non-empty list it prefers the stored default, then findLatestService's result, then the
     * first entry. With an empty list it returns the default, or the latest service when the
     * default is null.
     */
    public Service pickDefault(final Service defaultService) {
        List<Service> offlineReachable = getServices(true);
        if (hasReachableOffline()) {
            for (Service service : offlineReachable) {
                if (service.getOffline()) {
                    return service;
                }
            }
        }
        final Service userDefault = serviceSource.getDefaultService();
        final Service nearest = serviceSource.findLatestService();
        if (!offlineReachable.isEmpty()) {
            if (offlineReachable.contains(userDefault)) {
                return userDefault;
            }
            if (offlineReachable.contains(nearest)) {
                return nearest;
            }
            return offlineReachable.get(0);
        }
        if (userDefault != null) {
            return userDefault;
        }
        return nearest;
    }

    public boolean hasReachableOffline() {
        final List<Service> updated = serviceSource.getAllServices();
        for (final Service service : updated) {
            if (!service.getOffline()) {
                continue;
            }
            if (isReachable(service)) {
                return true;
            }
        }
        return false;
    }

    public boolean shouldShowBanner() {
        // Requires network, a non-empty reachable list, no reachable offline service and an active
        // stored default.
        return NetworkUtils.isNetworkConnected() && !getReachable().isEmpty() && !hasReachableOffline() && serviceSource.getDefaultService() != null && serviceSource.getDefaultService().active;
    }

    public boolean isReachable(final Service service) {
        synchronized (reachableServices) {
            return !reachableServices.isEmpty() && reachableServices.contains(service);
        }
    }

    public io.reactivex.disposables.Disposable subscribe(final ReachableListener listener) {
        synchronized (cache) {
            // The first subscriber triggers a check when the last one is stale. The
            // BehaviorSubject then replays the latest list to each new subscriber on the main
            // thread.
            if (!cache.hasObservers()) {
                refreshIfExpired();
            }
            return cache.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(listener, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        }
    }

    public final void notifyChanged() {
        try {
            // Emits the shared list object itself, not a copy, and prints rather than throws when
            // delivery fails.
            cache.onNext(reachableServices);
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isReachableNow() {
        // Without network the answer is false, and any reachable non-offline service gives true.
        // Otherwise the stored default's reachability decides when services are known, or else the
        // last general ping result.
        if (!NetworkUtils.isNetworkConnected()) {
            return false;
        }
        for (final Service service : getReachable()) {
            if (!service.getOffline()) {
                return true;
            }
        }
        if (!serviceSource.getAllServices().isEmpty()) {
            return isReachable(serviceSource.getDefaultService());
        }
        return reachable;
    }

    public List<Service> sortReachableFirst(final List<Service> services, final Service defaultService) {
        final List<Service> online = getReachable();
        if (defaultService != null && !services.contains(defaultService)) {
            services.add(defaultService);
        }
        // The comparator puts services found in the reachable list after those not in it. The sort
        // is stable, so order within each part is kept. A reachable defaultService, added first if
        // missing, is then moved to the front, and the passed list is changed in place.
        Collections.sort(services, new Comparator<Service>() {
            @Override
            public int compare(final Service lhs, final Service rhs) {
                final boolean left = online.contains(lhs);
                final boolean right = online.contains(rhs);
                return left == right ? 0 : left ? 1 : -1;
            }
        });
        if (defaultService != null && online.contains(defaultService)) {
            services.remove(defaultService);
            services.add(0, defaultService);
        }
        return services;
    }

    public final void requestCheck() {
        // Queues a non-forced ReachabilityTask, only while AppComponent2 has an instance.
        if (AppComponent2.getInstance() != null) {
            worker.execute(new ReachabilityTask(this, "ServiceReachable", false));
        }
    }

    public interface ReachableListener extends io.reactivex.functions.Consumer<Object> {
    }
}
