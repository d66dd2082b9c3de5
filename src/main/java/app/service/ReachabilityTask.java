/*
 * Background task that works out which services can be reached and stores the result in the shared
 * manager. It groups known active services by key and pings the groups in a fixed order. It
 * replaces the manager's reachable list when the sum of service ids changed, fills in missing
 * regions for offline services and finally refreshes the general reachability flag.
 */
package app.service;

import android.text.TextUtils;

import app.services.ServiceDatabase;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;
import com.evsanor.pressreader.android.core.net.RegionResolver;
import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReachabilityTask extends TaskExecutor.CancellableTask {
    public final ServiceReachabilityManager manager;
    public final boolean force;

    public ReachabilityTask(final ServiceReachabilityManager manager, final String tag, final boolean force) {
        super(tag);
        this.manager = manager;
        this.force = force;
    }

    /**
     * Refreshes manager.reachable when forced, or when more than 300000 ms (five minutes) have
     * passed since lastRefresh. Without network the flag is set to false without pinging. Math.abs
     * also treats a clock moved back by over five minutes as stale.
     */
    public final void refreshIfStale(final boolean forceRegardless) {
        if (forceRegardless || Math.abs(System.currentTimeMillis() - this.manager.lastRefresh) > 300000L) {
            this.manager.lastRefresh = System.currentTimeMillis();
            if (NetworkUtils.isNetworkConnected()) {
                this.manager.reachable = this.manager.reachability.isReachable(null, 10000);
            } else {
                this.manager.reachable = false;
            }
        }
    }

    @Override
    public void run() {
        // lastCheck is 0 only before the first run, so the reachable list holds every known
        // service until this run decides.
        if (this.manager.lastCheck == 0L) {
            synchronized (manager.reachableServices) {
                final List<Service> services = manager.serviceSource.getAllServices();
                this.manager.reachableServices.addAll(services);
            }
        }
        this.manager.lastCheck = System.currentTimeMillis();
        final long oldSum;
        synchronized (this.manager.reachableServices) {
            oldSum = ServiceRepository.sumServiceIds(this.manager.reachableServices);
        }
        // Zeroing lastRefresh makes the closing refreshIfStale(false) ping too.
        if (force) {
            this.manager.lastRefresh = 0L;
        }
        final List<Service> allServices = manager.serviceSource.getAllServices();
        final ArrayList<Service> newReachable = new ArrayList<>();
        Map<String, List<Service>> activeNonrestrictedOnline = new HashMap<>();
        Map<String, List<Service>> activeNonrestrictedOptedout = new HashMap<>();
        Map<String, List<Service>> activeRestricted = new HashMap<>();
        if (NetworkUtils.isNetworkConnected()) {
            for (Service service : allServices) {
                final String key = DeviceListResponse.getServiceKey(service);
                // Services where getOffline() is false go to activeRestricted. Offline services go
                // to activeNonrestrictedOptedout when opted out, and to activeNonrestrictedOnline
                // otherwise. addToGroup drops inactive services.
                if (!service.getOffline()) {
                    manager.addToGroup(activeRestricted, key, service);
                    continue;
                }
                if (service.getOptedOut()) {
                    manager.addToGroup(activeNonrestrictedOptedout, key, service);
                    continue;
                }
                manager.addToGroup(activeNonrestrictedOnline, key, service);
            }
            // later groups are only tried while nothing has been found reachable
            this.manager.collectReachable(3000, newReachable, activeNonrestrictedOnline, this.force);
            if (newReachable.isEmpty()) {
                this.manager.collectReachable(3000, newReachable, activeRestricted, this.force);
            }
            if (newReachable.isEmpty()) {
                this.manager.collectReachable(3000, newReachable, activeNonrestrictedOptedout, this.force);
            }
        }
        // With no network newReachable stays empty, so a nonzero old sum clears the list. Example:
        // ids 4 and 7 before and only 4 now give sums 11 and 4, so the list is replaced and
        // observers are notified.
        final long newSum = ServiceRepository.sumServiceIds(newReachable);
        Logger.info("ServiceReachability", "reachable: " + newReachable);
        if (oldSum != newSum) {
            synchronized (this.manager.reachableServices) {
                this.manager.reachableServices.clear();
                this.manager.reachableServices.addAll(newReachable);
            }
            this.manager.notifyChanged();
            Logger.info("ServiceReachability", "reachable notifyChanged");
            refreshIfStale(true);
        }
        for (final Service service : newReachable) {
            // Region lookup runs only for reachable offline services with an empty region. Each
            // failure is caught, so the loop continues.
            if (service.getOffline() && TextUtils.isEmpty(service.region)) {
                try {
                    service.region = RegionResolver.resolveRegion(service);
                    ServiceDatabase.updateService(service);
                } catch (final Throwable t) {
                }
            }
        }
        refreshIfStale(false);
    }
}
