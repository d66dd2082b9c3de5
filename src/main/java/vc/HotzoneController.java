package vc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import app.api.RequestAccessListener;
import app.bus.EventBus;
import app.events.HotzoneEvent;
import app.events.ServicePair;
import app.service.MutableRef;
import app.service.ServiceRepository;
import app.settings2.AppConfig;
import app.sponsorship.Sponsorship;
import app.sponsorship.Tag;
import io.reactivex.Maybe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import logging.Logger;

/**
 * The hotzone (hotspot) state of the device. It asks the backend with the XML command
 * get-sponsorship whether the current account is sponsored where the device is (with the device
 * location when the location permission is granted), keeps the answer in lastStatus and the
 * hotspot's details in hotspot, and hands each answer to the subscribed listeners on the thread
 * that fetched it. A changed answer also posts HotzoneEvent. Without the hotspots feature
 * (FeatureFlags.isHotspotsEnable) nothing is fetched and lastStatus stays level 0.
 */
public class HotzoneController {
    private static final String TAG = "HotzoneController";

    /**
     * Told every sponsorship answer (a Sponsorship).
     */
    public interface Listener extends Consumer<Object> {
    }

    public interface StatusListener extends Listener {
    }

    public interface SponsorshipListener extends Listener {
    }

    public final Context context;
    public final ServiceRepository serviceRepository;
    public final AppConfig appConfig;
    public final boolean enabled;
    /**
     * The last answer; level 0 until one arrives.
     */
    public volatile Sponsorship lastStatus = new Sponsorship(0);
    public volatile HotSpotInfo hotspot = new HotSpotInfo();
    private final BehaviorSubject<Sponsorship> statuses = BehaviorSubject.create();
    private volatile Location location;
    /**
     * The hotzone activate() was last run for; release() forgets it.
     */
    private volatile String activatedHotzoneId;
    private LocationListener updates;
    /** How many statuses have been asked; an answer is kept only while no later one has been asked. */
    private final AtomicInteger asked = new AtomicInteger();
    private Listener pendingListener;

    public HotzoneController(Context context, ServiceRepository serviceRepository, AppConfig appConfig) {
        this.context = context;
        this.serviceRepository = serviceRepository;
        this.appConfig = appConfig;
        this.enabled = appConfig.getFeatureFlags().isHotspotsEnable();
        refresh();
        // The status is the current account's: a sign-in or sign-out asks again.
        EventBus.INSTANCE.listen(ServicePair.class).subscribe(change -> refresh(), new ErrorLogger());
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The listener gets the last answer at once (when there is one) and then every new one.
     */
    public Disposable subscribe(Consumer<? super Sponsorship> listener) {
        return statuses.subscribe(listener, new ErrorLogger());
    }

    public Disposable addStatusListener(StatusListener listener) {
        return subscribe(listener);
    }

    public Disposable addSponsorshipListener(SponsorshipListener listener) {
        return subscribe(listener);
    }

    /**
     * Subscribes the listener and, while started, follows the device location (when permitted),
     * asking again for the status at each new position. stop() ends the following.
     */
    public synchronized Disposable start(Listener listener) {
        Disposable subscription = subscribe(listener);
        if (!enabled) {
            return subscription;
        }
        LocationManager manager = permittedLocationManager();
        if (manager != null && updates == null) {
            String provider = enabledProvider(manager);
            if (provider != null) {
                updates = new PositionListener(null);
                manager.requestLocationUpdates(provider, 60000L, 100f, updates, Looper.getMainLooper());
            }
        }
        refresh();
        return subscription;
    }

    public synchronized void stop() {
        if (updates != null) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                manager.removeUpdates(updates);
            }
            updates = null;
        }
    }

    /**
     * Asks again for the status of the current service.
     */
    public void refresh() {
        if (enabled) {
            // The service is looked up on the io thread: the first refresh runs while the graph is still being made.
            Maybe.defer(() -> fetch(serviceRepository.getCurrentService(), null)).subscribeOn(Schedulers.io())
                    .subscribe(status -> { }, new ErrorLogger());
        }
    }

    /**
     * The account changed (signed in from a hotspot link): the hotzone may be activated again and
     * the status is asked again.
     */
    public void refreshSession() {
        activatedHotzoneId = null;
        refresh();
    }

    /**
     * Forgets the cached location and activation and asks again.
     */
    public void clear() {
        location = null;
        activatedHotzoneId = null;
        refresh();
    }

    /**
     * Lets activate() run again for the hotzone it last ran for.
     */
    public void release() {
        activatedHotzoneId = null;
    }

    /**
     * The hotspot of the given hotzone as the service reports it now; the status is updated on the
     * way. Failures are logged and end the stream empty.
     */
    public Maybe<HotSpotInfo> fetchHotzone(Service service, String hotzoneId) {
        return fetch(service, hotzoneId).map(status -> hotspot).subscribeOn(Schedulers.io());
    }

    /**
     * Requests the account's access for the hotzone (XML command request-access), once until
     * release(); then asks again for the status. The Tag carries the server's message; the reply
     * with result 7 gives no Tag. Failures are logged and end the stream empty.
     */
    public Maybe<Tag> activate(Service service, String hotzoneId) {
        if (hotzoneId != null && hotzoneId.equals(activatedHotzoneId)) {
            return Maybe.empty();
        }
        return Maybe.fromCallable(() -> {
            MutableRef<Boolean> granted = new MutableRef<>(Boolean.TRUE);
            MutableRef<String> message = new MutableRef<>();
            DeviceListResponse request = new DeviceListResponse("request-access", false, true);
            request.account = service;
            request.body = hotzoneId != null ? "<hotzone-id>" + DeviceListResponse.escape(hotzoneId) + "</hotzone-id>" : null;
            request.root.getChild("request-access-result").setStartElementListener(new RequestAccessListener(granted, message));
            request.execute(service);
            activatedHotzoneId = hotzoneId;
            refresh();
            if (!granted.value) {
                return null;
            }
            Tag tag = new Tag();
            tag.text = message.value;
            return tag;
        }).doOnError(new ErrorLogger()).onErrorComplete().subscribeOn(Schedulers.io());
    }

    /**
     * Takes one device location (only with the location permission) and asks again for the
     * status with it; the listener gets that answer. When every location provider is off the
     * activity (if any) opens the location settings for requestCode, and handleResult() goes on
     * from there. Without the permission the status is asked without a location.
     */
    public void requestLocation(Activity activity, int requestCode, Listener listener) {
        if (!enabled) {
            return;
        }
        LocationManager manager = permittedLocationManager();
        String provider = manager != null ? enabledProvider(manager) : null;
        if (manager != null && provider == null && activity != null) {
            synchronized (this) {
                pendingListener = listener;
            }
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
            return;
        }
        if (provider == null) {
            fetchFor(listener);
            return;
        }
        Location known = manager.getLastKnownLocation(provider);
        if (known != null) {
            location = known;
        }
        manager.requestSingleUpdate(provider, new PositionListener(listener), Looper.getMainLooper());
    }

    /**
     * Back from the location settings: goes on with the pending requestLocation.
     */
    public void handleResult() {
        Listener listener;
        synchronized (this) {
            listener = pendingListener;
            pendingListener = null;
        }
        requestLocation(null, 0, listener);
    }

    private void fetchFor(Listener listener) {
        fetch(serviceRepository.getCurrentService(), null).subscribeOn(Schedulers.io())
                .subscribe(status -> {
                    if (listener != null) {
                        listener.accept(status);
                    }
                }, new ErrorLogger());
    }

    /**
     * get-sponsorship for the service (its account, or none), with the hotzone id and the last
     * location when known; the answer (the attributes of the reply's root) becomes lastStatus.
     */
    private Maybe<Sponsorship> fetch(Service service, String hotzoneId) {
        return Maybe.fromCallable(() -> {
            int ask = asked.incrementAndGet();
            MutableRef<Sponsorship> answer = new MutableRef<>();
            DeviceListResponse request = new DeviceListResponse("get-sponsorship", false, true);
            request.account = service;
            StringBuilder body = new StringBuilder();
            if (hotzoneId != null) {
                body.append("<hotzone-id>").append(DeviceListResponse.escape(hotzoneId)).append("</hotzone-id>");
            }
            Location position = location;
            if (position != null) {
                body.append(String.format(Locale.US, "<latitude>%f</latitude><longitude>%f</longitude>",
                        position.getLatitude(), position.getLongitude()));
            }
            request.body = body.toString();
            request.root.setStartElementListener(attributes -> answer.value = new Sponsorship(attributes));
            request.execute(service);
            if (answer.value != null && ask == asked.get()) {
                update(answer.value);
            }
            return answer.value;
        }).doOnError(new ErrorLogger()).onErrorComplete();
    }

    private void update(Sponsorship status) {
        boolean changed = !status.equals(lastStatus);
        hotspot = new HotSpotInfo(status.hotzoneId, status.hotzoneName, status.hotzoneIndustry, status.hotzoneMessage);
        lastStatus = status;
        statuses.onNext(status);
        if (changed) {
            EventBus.INSTANCE.post(new HotzoneEvent());
        }
    }

    /**
     * The location manager, or null without a location permission.
     */
    private LocationManager permittedLocationManager() {
        int pid = Process.myPid();
        int uid = Process.myUid();
        if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid) != PackageManager.PERMISSION_GRANTED
                && context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static String enabledProvider(LocationManager manager) {
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                return provider;
            }
        }
        return null;
    }

    /**
     * Each new position asks again for the status; the listener, when given, gets that answer.
     */
    private final class PositionListener implements LocationListener {
        private final Listener listener;

        PositionListener(Listener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location position) {
            location = position;
            fetchFor(listener);
        }
    }

    private static final class ErrorLogger implements Consumer<Throwable> {
        @Override
        public void accept(Throwable error) {
            Logger.error(TAG, error);
        }
    }
}
