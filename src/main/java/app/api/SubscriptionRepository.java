package app.api;

import android.content.Context;

import app.fensator.SubscriptionRequestHandler;
import app.service.SubscriptionState;
import calls.ServiceCall;
import com.google.gson.annotations.Expose;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;
import completables.CompletableWrapper;
import app.events.UserSubscriptionLoadedEvent;
import mainthread.MainThreadScheduler;
import maybes.MaybeCreate;
import maybes.MaybeDefault;
import maybes.MaybeFlatten;
import maybes.MaybeSubscribeOn;
import maybes.MaybeZip;
import rx.RxCompletable;
import rx.RxMaybe;
import rx.RxSingle;
import rx.Scheduler;
import schedulers.IoScheduler;
import services.DialogCallback;
import singles.ObservableFactory;
import singles.SingleFlatMap;
import support.EventBus;

import java.util.Objects;

public class SubscriptionRepository {
    /**
     * The task runs on the IO scheduler, and its result is handed to SubscriptionRequestHandler on
     * the main thread; the completable carries no value.
     */
    public static RxCompletable submitSubscriptionRequest(Context context, Service service, String type, String arg) {
        ServiceTask task = new ServiceTask(type, arg, service);
        RxSingle single = new ObservableFactory<>(task, 1).subscribeOn(IoScheduler.IO).observeOn(MainThreadScheduler.mainThread());
        SubscriptionRequestHandler handler = new SubscriptionRequestHandler(context, service);
        SingleFlatMap flatMap = new SingleFlatMap<>(single, handler);
        return new CompletableWrapper<>(flatMap);
    }

    /**
     * Only subscription is moved to IO; results arrive on whatever thread the call finishes.
     */
    public static RxSingle<Boolean> isAccountActive(Service service) {
        ServiceCall call = new ServiceCall(service, 3);
        return new ObservableFactory<>(call, 1).subscribeOn(IoScheduler.IO);
    }

    /**
     * Blocks the calling thread for the whole request, so keep it off the main thread. Returns
     * null on any failure.
     */
    public static SubscriptionState fetchSubscriptionStatus(Service service) {
        SubscriptionState state = new SubscriptionState();
        DeviceListResponse response = new DeviceListResponse("get-subscription-status", false, false);
        try {
            // Listeners must be attached before the request, because parsing happens inside it;
            // both write into the same state.
            response.root.getChild("account-status").setStartElementListener(new SubscriptionElementListener(state, 0));
            response.root.getChild("bundles").getChild("bundle").setStartElementListener(new SubscriptionElementListener(state, 1));
            response.requestWithTimeout(service, null, 3000, 30000);
            // The state is stored and the loaded event posted only after a complete parse; on
            // failure neither happens.
            service.status = state;
            EventBus eventBus = EventBus.INSTANCE;
            UserSubscriptionLoadedEvent event = new UserSubscriptionLoadedEvent(service, state);
            eventBus.channel.post(event);
        } catch(Throwable e) {
            e.printStackTrace();
            return null;
        }
        return state;
    }

    public static RxMaybe<SubscriptionState> observeSubscriptionStatus(Service service) {
        DialogCallback callback = new DialogCallback(service);
        MaybeCreate create = new MaybeCreate<>(callback);
        Scheduler scheduler = IoScheduler.IO;
        Objects.requireNonNull(scheduler, "scheduler is null");
        return new MaybeSubscribeOn<>(create, scheduler);
    }

    public static RxSingle<SubscriptionState> fetchBundles(Service service) {
        ServiceCall call = new ServiceCall(service, 4);
        return new ObservableFactory<>(call, 1).subscribeOn(IoScheduler.IO);
    }

    public static RxSingle<Boolean> hasActiveSubscription(Service service) {
        RxMaybe maybe = observeSubscriptionStatus(service);
        // A fresh, empty SubscriptionState serves as the fallback value.
        SubscriptionState fallback = new SubscriptionState();
        MaybeDefault defaultMaybe = new MaybeDefault<>(fallback);
        MaybeZip zip = new MaybeZip<>(maybe, defaultMaybe);
        return new MaybeFlatten<>(zip, null).map(ApiMapper.extractHeader);
    }

    public static class ExternalAccount {
        @Expose
        public String externalId;
        @Expose
        public String provider;
    }
}
