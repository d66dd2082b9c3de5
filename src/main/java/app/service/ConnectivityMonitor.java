/*
 * Works out whether the hotspot feature should be on and publishes the answer on statusSubject.
 * The constructor subscribes to hotzone sponsorship changes, reachability changes, and
 * ServiceUpdate and ServicePair bus events. Each of these reaches updateStatus, either directly or
 * through checkForUpdate, which may first wait for the current service's subscription status.
 * updateStatus combines offline reachability, the sponsorship level, the app mode, the user's
 * subscription and a feature flag, and it emits only when the result changes.
 */
package app.service;

import kotlin.jvm.internal.Intrinsics;
import app.api.SubscriptionRepository;
import app.di.AppComponent2;
import app.catalog5.ServiceProvider;
import app.events.ServicePair;
import app.events.ServiceUpdate;
import app.settings2.AppConfig;
import app.sponsorship.Sponsorship;
import com.evsanor.pressreader.android.core.Service;
import app.bus.EventBus;
import io.reactivex.subjects.BehaviorSubject;
import java.util.Objects;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import vc.HotzoneController;

public final class ConnectivityMonitor
{
    public CompositeDisposable disposables;
    /**
     * Seeded with false, so every subscriber gets a value at once, and it never emits the same
     * value twice in a row.
     */
    public final BehaviorSubject<Boolean> statusSubject;
    public final ServiceReachabilityManager reachabilityService;
    public final HotzoneController hotzoneController;
    public final AppConfig appConfiguration;

    public ConnectivityMonitor(ServiceReachabilityManager reachabilityService, HotzoneController hotzoneController, AppConfig appConfiguration) {
        Intrinsics.checkNotNullParameter(reachabilityService, "reachabilityService");
        Intrinsics.checkNotNullParameter(hotzoneController, "hotzoneController");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");

        this.reachabilityService = reachabilityService;
        this.hotzoneController = hotzoneController;
        this.appConfiguration = appConfiguration;
        this.statusSubject = BehaviorSubject.create();
        this.disposables = new CompositeDisposable();

        this.statusSubject.onNext(false);

        // Subscribe to sponsorship status changes
        final HotzoneController.Listener hotzoneListener = new HotzoneListener(this);
        this.disposables.add(hotzoneController.subscribe(hotzoneListener));

        // Subscribe to reachability service changes
        final ReachabilityListener listener = new ReachabilityListener(this);
        this.disposables.add(reachabilityService.subscribe(listener));

        // Subscribe to service updates
        this.disposables.add(EventBus.INSTANCE.listen(ServiceUpdate.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public final void accept(final Object o) {
                ConnectivityMonitor.checkForUpdate(ConnectivityMonitor.this);
            }
        }));

        // Subscribe to service pair events
        this.disposables.add(EventBus.INSTANCE.listen(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public final void accept(final Object o) {
                ConnectivityMonitor.checkForUpdate(ConnectivityMonitor.this);
            }
        }));
    }

    /**
     * With no service, or a service that already has a status, the status is evaluated now.
     * Otherwise the subscription status is fetched, and updateStatus runs once a non-null state
     * arrives. Each fetch adds another subscription to disposables.
     */
    public static final void checkForUpdate(final ConnectivityMonitor connectivityMonitor) {
        Objects.requireNonNull(connectivityMonitor);

        Service service = AppComponent2.getInstance().getServiceRepository().getCurrentService();
        if (service == null || service.status != null) {
            connectivityMonitor.updateStatus();
        } else {
            connectivityMonitor.disposables.add(SubscriptionRepository.observeSubscriptionStatus(service).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriptionStatusConsumer<>(connectivityMonitor)));
        }
    }

    public final void updateStatus() {
        boolean hotzoneEnabled = false;
        // Offline reachability turns the feature off, whatever the other inputs are.
        if (!this.reachabilityService.hasReachableOffline()) {
            final Sponsorship lastStatus = this.hotzoneController.lastStatus;
            Intrinsics.checkNotNullExpressionValue((Object)lastStatus, "hotzoneController.lastStatus");

            boolean eligible = true;
            // A level-one sponsorship is eligible on its own. Otherwise a registered user of the
            // current service in offline app mode is eligible, and anyone else needs an
            // auto-renewing subscription.
            if (!lastStatus.isLevelOne()) {
                final Service currentService = ServiceProvider.getService("ServiceLocator.getInstance()");
                final SubscriptionState subscriptionState = (currentService != null) ? currentService.status : null;
                final boolean enabled = this.appConfiguration.getAppMode().isOfflineMode();
                // Example: not level one, offline mode off and a status with isAutoRenew true
                // gives eligible; the same case with no status gives not eligible.
                if (!enabled || currentService == null || !currentService.isRegisteredUser()) {
                    if (subscriptionState == null || !subscriptionState.isAutoRenew) {
                        eligible = false;
                    } else {
                        eligible = true;
                    }
                }
            }

            // Even when eligible, the feature also needs the hotspots feature flag.
            if (eligible && this.appConfiguration.getFeatureFlags().isHotspotsEnable()) {
                hotzoneEnabled = true;
            }
        }

        final Boolean value = this.statusSubject.getValue();
        // The boxed value is compared with the current one, so a repeat is not emitted.
        if (!Intrinsics.areEqual(value, hotzoneEnabled)) {
            this.statusSubject.onNext(hotzoneEnabled);
        }
    }

}
