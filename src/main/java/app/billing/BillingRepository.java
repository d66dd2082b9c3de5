package app.billing;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.List;

import app.api.NewspaperSubscriptions;
import app.di.AppComponent2;
import app.service.Resource;
import app.tasks.ReloadTask;
import delivery.AutoDeliveryRepository;
import errors.ErrorUtils;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The titles the accounts are subscribed to (Idle until first loaded, Cached while loading), and
 * subscribing an account to a title or ending that subscription.
 */
public final class BillingRepository {
    public static final BehaviorSubject<Resource<List<CatalogItem>>> subscriptionsState =
            BehaviorSubject.createDefault((Resource<List<CatalogItem>>) new Resource.Idle<List<CatalogItem>>());

    private static final BillingRepository INSTANCE = new BillingRepository();

    public static BillingRepository getInstance() {
        return INSTANCE;
    }

    /** Loads the subscribed titles again into subscriptionsState. */
    public final void refreshSubscriptions() {
        subscriptionsState.onNext(new Resource.Cached<>(null, false));
        AutoDeliveryRepository.getSubscriptions().subscribe(
                list -> subscriptionsState.onNext(new Resource.Success<>(list, false)),
                error -> subscriptionsState.onNext(ErrorUtils.toErrorResource(error, AppComponent2.getInstance().appContext)));
    }

    /**
     * Subscribes the service's account to the title cid (subscribe true) or ends the subscription,
     * off the main thread; with updateMembership the local membership follows, with reload the
     * account's catalog is read again. Then the subscribed titles are reloaded and the listener
     * hears the outcome on the main thread.
     */
    public static void subscribe(String cid, boolean reload, boolean subscribe, boolean updateMembership, Service service,
                                 SubscribeListener listener) {
        new NewspaperSubscriptions().subscribeByCid(service, cid, subscribe)
                .andThen(Completable.fromAction(() -> {
                    if (updateMembership) {
                        AppComponent2.getInstance().getFilterRepository().updateMembership(cid, service, subscribe);
                    }
                    if (reload) {
                        new ReloadTask(service).run();
                    }
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    getInstance().refreshSubscriptions();
                    listener.onSuccess();
                }, error -> listener.onError(error.getMessage()));
    }

    public interface SubscribeListener {
        void onSuccess();

        void onError(String message);
    }
}
