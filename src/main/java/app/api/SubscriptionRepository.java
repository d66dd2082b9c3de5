/*
 * Static Rx entry points for a service's subscription data. fetchSubscriptionStatus does the
 * direct work: it registers two SubscriptionElementListener instances on a get-subscription-status
 * request and runs it. It then stores the filled state on the service and posts a
 * UserSubscriptionLoadedEvent. The other methods wrap callables such as ServiceTask, ServiceCall
 * and DialogCallback on the io scheduler, and hasActiveSubscription reduces the observed state to
 * a Boolean through ApiMapper.extractHeader.
 */
package app.api;

import android.content.Context;

import app.fensator.MappingFunction;
import app.service.SubscriptionState;
import calls.ServiceCall;
import com.google.gson.annotations.Expose;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;
import io.reactivex.Maybe;
import app.events.UserSubscriptionLoadedEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Scheduler;
import services.DialogCallback;
import app.bus.EventBus;

import java.util.Objects;

public class SubscriptionRepository {
    public static Completable submitSubscriptionRequest(Context context, Service service, String type, String arg) {
        ServiceTask task = new ServiceTask(type, arg, service);
        // The task runs on io, and observeOn before flatMap makes the MappingFunction handler run
        // on the main thread.
        Single single = Single.fromCallable(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        MappingFunction handler = new MappingFunction(context, service);
        Single flatMap = single.flatMap(handler);
        // The value is dropped, so callers see only completion or error.
        return flatMap.ignoreElement();
    }

    public static Single<Boolean> isAccountActive(Service service) {
        // ServiceCall with kind 3 supplies the Boolean; the same class with kind 4 backs
        // fetchBundles.
        ServiceCall call = new ServiceCall(service, 3);
        return Single.fromCallable(call).subscribeOn(Schedulers.io());
    }

    public static SubscriptionState fetchSubscriptionStatus(Service service) {
        SubscriptionState state = new SubscriptionState();
        DeviceListResponse response = new DeviceListResponse("get-subscription-status", false, false);
        try {
            // Mode 0 handles the account-status element and mode 1 each bundles/bundle element;
            // both write into the same state.
            response.root.getChild("account-status").setStartElementListener(new SubscriptionElementListener(state, 0));
            response.root.getChild("bundles").getChild("bundle").setStartElementListener(new SubscriptionElementListener(state, 1));
            // Any Throwable from here on is printed and null is returned, so service.status is set
            // and the event posted only after execute returns normally.
            response.execute(service, null, 3000, 30000);
            service.status = state;
            EventBus eventBus = EventBus.INSTANCE;
            UserSubscriptionLoadedEvent event = new UserSubscriptionLoadedEvent(service, state);
            eventBus.post(event);
        } catch(Throwable e) {
            e.printStackTrace();
            return null;
        }
        return state;
    }

    public static Maybe<SubscriptionState> observeSubscriptionStatus(Service service) {
        DialogCallback callback = new DialogCallback(service);
        Maybe create = Maybe.create(callback);
        Scheduler scheduler = Schedulers.io();
        Objects.requireNonNull(scheduler, "scheduler is null");
        return create.subscribeOn(scheduler);
    }

    public static Single<SubscriptionState> fetchBundles(Service service) {
        ServiceCall call = new ServiceCall(service, 4);
        return Single.fromCallable(call).subscribeOn(Schedulers.io());
    }

    public static Single<Boolean> hasActiveSubscription(Service service) {
        Maybe maybe = observeSubscriptionStatus(service);
        // An empty Maybe is replaced by a fresh default SubscriptionState, so the map step always
        // receives a state.
        SubscriptionState fallback = new SubscriptionState();
        Single defaultMaybe = Single.just(fallback);
        Single zip = maybe.switchIfEmpty(defaultMaybe);
        return zip.map(ApiMapper.extractHeader);
    }

    public static class ExternalAccount {
        @Expose
        public String externalId;
        @Expose
        public String provider;
    }

    /**
     * The flatMap step of the profile chain (ChainFunction kind 0): the external account read from
     * user/library/profile, passed on as the chain's next Single.
     */
    public static class ExternalAccountInfo implements io.reactivex.functions.Function<Object, io.reactivex.SingleSource<ExternalAccount>> {
        @Override
        public io.reactivex.SingleSource<ExternalAccount> apply(Object account) {
            // The raw value is cast, so anything other than an ExternalAccount fails with
            // ClassCastException inside apply.
            return io.reactivex.Single.just((ExternalAccount) account);
        }
    }
    /** The account's info for the publications hub (AccountInfo.of). */
    public static app.model.AccountInfo getAccountInfo(Service service) { return app.model.AccountInfo.of(service); }
}
