/*
 * Holds UI state for a registration screen bound to one current service and exposes it as
 * LiveData: billing info, a combined subscription-and-bundle state, catalog subscriptions, loading
 * and subscribe-enabled flags, and one-shot error dialogs. The constructor wires long-lived
 * listeners into disposables, then attachService starts per-service requests held in
 * requestDisposables. Per-service results are dropped once currentService changes, and resetState
 * clears the state and cancels those requests. Failed requests raise an error dialog whose retry
 * action repeats the same call.
 */
package app.registration;

import android.content.Context;
import android.util.SparseArray;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.account2.ProfileRepository;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import app.api.CancelBundleAction;
import app.di.AppComponent2;
import app.billing.BillingRepository;
import app.bundles.BundleManager;
import app.bundles.BundleReloadTask;
import app.bundles2.UserBundleProduct;
import app.bus.EventBus;
import app.events.ServiceChangedEvent;
import app.events.ServiceResetEvent;
import app.interests.ServiceSubscriptionManager;
import app.messages.ViewHelpers;
import app.newspaper.CommonExtensionsKt;
import app.service.ErrorAction;
import app.service.ErrorEvent;
import app.service.Resource;
import app.service.SubscriptionState;
import app.settings2.AppConfig;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.RegistrationFieldIds;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceViewModel extends ViewModel {

    /**
     * Taken from the build's bundle support flag; when true, attachService combines with the
     * bundle manager's live pairs, otherwise with a fixed empty list.
     */
    public final boolean useCachedData;

    public final Context context;
    public final ProfileRepository repository;
    /**
     * Listeners that last as long as the view model; cleared only in onCleared.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Per-service requests; cleared by resetState and onCleared so results for a dropped service
     * stop arriving.
     */
    public final io.reactivex.disposables.CompositeDisposable requestDisposables;

    public final ServiceSubscriptionManager bundleLoader;
    public final BundleManager subscriptionManager;
    public final AppConfig appConfig;

    /**
     * Null when no service is attached; several callbacks compare against it to discard results
     * for a service that is no longer current.
     */
    public Service currentService;

    public final MutableLiveData<Resource<BillingInfoUiData>> billingInfo;

    public final MutableLiveData<Resource<ServiceViewModel.CompositeState>> compositeState;

    public final MutableLiveData<Boolean> subscribeEnabled;

    public final MutableLiveData<Boolean> loading;

    public final MutableLiveData<Resource<List<CatalogItem>>> subscriptions;

    public final MutableLiveData<ErrorEvent> errorDialog;

    public ServiceViewModel(Context context, ProfileRepository repository) {
        super();
        this.context = context;
        this.repository = repository;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.requestDisposables = new io.reactivex.disposables.CompositeDisposable();
        this.subscriptionManager = AppComponent2.getInstance().bundleManager;
        this.bundleLoader = AppComponent2.getInstance().subscriptionHelper;
        this.billingInfo = new MutableLiveData<>();
        this.compositeState = new MutableLiveData<>();
        this.subscribeEnabled = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.subscriptions = new MutableLiveData<>();
        this.errorDialog = new MutableLiveData<>();
        this.appConfig = AppComponent2.getInstance().getConfig();
        this.useCachedData = this.appConfig.getOemBuildParams().getBundlesSupported();
        // resetState runs before any attachService call; loadBillingInfo, reached through
        // attachService, throws if billingInfo holds no value.
        this.resetState();
        // Asks the billing repository for a fresh list only when its shared subscriptions state
        // already counts as completed.
        if (CommonExtensionsKt.isCompleted(BillingRepository.subscriptionsState.getValue())) {
            BillingRepository.getInstance().refreshSubscriptions();
        }
        // Mirrors the shared subscriptions state into subscriptions on the main thread, but only
        // while a service is attached; an error from this stream goes to the RxJava global error
        // handler.
        this.disposables.add(BillingRepository.subscriptionsState.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                Resource result = (Resource) o;
                if (ServiceViewModel.this.currentService != null) {
                    ServiceViewModel.this.subscriptions.postValue(result);
                }
            }
        }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
        // A reset event clears state only when it names the attached service.
        this.disposables.add(EventBus.INSTANCE.listen(ServiceResetEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                ServiceResetEvent event = (ServiceResetEvent) o;
                Intrinsics.checkNotNullExpressionValue(event, "it");
                if (Intrinsics.areEqual(event.service, ServiceViewModel.this.currentService)) {
                    ServiceViewModel.this.resetState();
                }
            }
        }));
        // Switches to the service carried by the event only when that service is active; an
        // inactive one is ignored and nothing is reset.
        this.disposables.add(EventBus.INSTANCE.listen(ServiceChangedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                ServiceChangedEvent event = (ServiceChangedEvent) o;
                Intrinsics.checkNotNullExpressionValue(event, "it");
                Service changed = event.service;
                if (changed.active) {
                    Intrinsics.checkNotNullExpressionValue(changed, "it.service");
                    ServiceViewModel.this.attachService(changed);
                }
            }
        }));
        // Attaches whatever service the service manager reports as current at construction; with
        // none, state stays reset until a change event arrives.
        Service service = AppComponent2.getInstance().getServiceManager().getCurrentService();
        if (service != null) {
            this.attachService(service);
        }
    }

    /**
     * Makes service current and starts its requests: billing info, a bundle refresh, and a
     * combined stream of the service's subscription state with bundle pairs. Earlier requests in
     * requestDisposables are not cancelled here, so ServiceUpdateConsumer's service check is what
     * keeps their results out of compositeState.
     */
    public final void attachService(Service service) {
        this.currentService = service;
        // Subscribing is offered only when a service is attached and the user is not a registered
        // user of it.
        this.subscribeEnabled.setValue(service != null && !this.isServiceActive());
        this.loadBillingInfo(service);
        BundleManager manager = this.subscriptionManager;
        if (manager != null) {
            manager.refresh();
        }
        io.reactivex.subjects.BehaviorSubject bundlePairs;
        if (this.useCachedData) {
            BundleManager cachedManager = this.subscriptionManager;
            // With cached data on, a missing bundle manager throws here.
            Intrinsics.checkNotNull(cachedManager);
            bundlePairs = cachedManager.pairsSubject;
        } else {
            // combineLatest emits only after both sources have emitted, so the fallback subject
            // starts with an empty success list; the combined stream then follows refreshService
            // alone.
            bundlePairs = io.reactivex.subjects.BehaviorSubject.createDefault(new Resource.Success<>(kotlin.collections.EmptyList.INSTANCE, false));
        }

        // SubscriptionCombiner folds the two resources into one Resource of CompositeState.
        this.requestDisposables.add(io.reactivex.Observable.combineLatest(this.bundleLoader.refreshService(service), bundlePairs, SubscriptionCombiner.INSTANCE).subscribe(new ServiceUpdateConsumer<>(this, service), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
    }

    /**
     * Value pairing the user's subscription state with the subscription-type bundle pairs;
     * equality and hash cover both fields.
     */
    public static final class CompositeState {
        public final SubscriptionState userSubscription;
        public final List<kotlin.Pair<UserBundleProduct, Bundle>> bundleSubscriptions;

        public CompositeState(SubscriptionState userSubscription, List<kotlin.Pair<UserBundleProduct, Bundle>> bundleSubscriptions) {
            this.userSubscription = userSubscription;
            this.bundleSubscriptions = bundleSubscriptions;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof CompositeState) {
                    ServiceViewModel.CompositeState state = (ServiceViewModel.CompositeState)other;
                    if (Intrinsics.areEqual(this.userSubscription, state.userSubscription) && Intrinsics.areEqual(this.bundleSubscriptions, state.bundleSubscriptions)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            SubscriptionState subscription = this.userSubscription;
            // Null fields hash as 0; with both fields null the result is 0 * 31 + 0 = 0.
            int result = (subscription != null ? subscription.hashCode() : 0) * 31;
            List bundles = this.bundleSubscriptions;
            return result + (bundles != null ? bundles.hashCode() : 0);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("CompositeViewModel(userSubscription=").append(this.userSubscription).append(", bundleSubscriptions=");
            List bundles = this.bundleSubscriptions;
            return builder.append(bundles).append(")").toString();
        }
    }

    /**
     * Error handler for subscribeBundle: clears loading and shows the error dialog with the
     * default message and a retry that repeats the request with the same bundle and composite
     * state.
     */
    public final class SubscribeBundleConsumer implements io.reactivex.functions.Consumer {
        @Override
        public void accept(Object o) {
            Throwable error = (Throwable) o;
            ServiceViewModel viewModel = this.viewModel;
            viewModel.loading.setValue(false);
            ServiceViewModel.showErrorDialog(viewModel, null, (Runnable)(new RetryPurchaseRunnable(this)), (Runnable)null);
        }

        final ServiceViewModel viewModel;
        final UserBundleProduct userBundle;
        final ServiceViewModel.CompositeState composite;

        public SubscribeBundleConsumer(ServiceViewModel viewmodel, UserBundleProduct userbundle, ServiceViewModel.CompositeState composite) {
            this.viewModel = viewmodel;
            this.userBundle = userbundle;
            this.composite = composite;
        }
    }

    /**
     * Stateless singleton mapping the profile fields' sparse array to billing info data.
     */
    public static final class BillingInfoMapper<T, R> implements io.reactivex.functions.Function {
        public static final ServiceViewModel.BillingInfoMapper INSTANCE;

        @Override
        public Object apply(Object o) {
            SparseArray array = (SparseArray) o;
            Intrinsics.checkNotNullParameter(array, "it");
            return RegistrationFieldIds.toBillingInfo(array);
        }

        static {
            ServiceViewModel.BillingInfoMapper mapper = new ServiceViewModel.BillingInfoMapper();
            INSTANCE = mapper;
        }
    }

    /**
     * Re-requests data for the attached service and does nothing when no service is attached.
     * Billing info is reloaded only when its resource is present and counts as completed.
     */
    public final void reload() {
        Service service = this.currentService;
        if (service != null) {
            BundleManager manager = this.subscriptionManager;
            if (manager != null) {
                manager.refresh();
            }

            this.bundleLoader.refreshService(service);
            Resource billing = (Resource)this.billingInfo.getValue();
            if (billing != null && CommonExtensionsKt.isCompleted(billing)) {
                this.loadBillingInfo(service);
            }
        }

    }

    /**
     * Looks for a catalog subscription matching both cid and serviceName in the current
     * subscriptions value. The labelled block exits through break with index at the match
     * position; falling through sets index to -1. With no value or an empty list the result is
     * false.
     */
    public final boolean hasSubscription(String cid, String serviceName) {
        int index;
        search: {
            Intrinsics.checkNotNullParameter(cid, "cid");
            Intrinsics.checkNotNullParameter(serviceName, "serviceName");
            Resource<List<CatalogItem>> resource = this.subscriptions.getValue();
            if (resource != null) {
                List<CatalogItem> items = resource.getValue();
                if (items != null) {
                    index = 0;

                    for (CatalogItem it : items) {
                        boolean matches = Intrinsics.areEqual(it.cid, cid) && Intrinsics.areEqual(it.serviceName, serviceName);
                        if (matches) {
                            break search;
                        }

                        ++index;
                    }
                }
            }

            index = -1;
        }

        CatalogItem subscription;
        // Re-reads subscriptions to fetch the item at index; the result is true only when that
        // item is non-null.
        if (index != -1) {
            Resource<List<CatalogItem>> current = this.subscriptions.getValue();
            Intrinsics.checkNotNull(current);
            subscription = current.getValue().get(index);
        } else {
            subscription = null;
        }

        return subscription != null;
    }

    /**
     * Without an attached service the call does nothing. Otherwise loading is raised,
     * CancelBundleAction runs for the bundle's user product id on the io scheduler, and on the
     * main thread BundleReloadTask runs on completion before loading is cleared. An error goes to
     * SubscribeBundleConsumer, whose retry calls this method again.
     */
    public final void subscribeBundle(UserBundleProduct userBundle, ServiceViewModel.CompositeState composite) {
        Service service = this.currentService;
        if (service == null) {
            return;
        }

        this.loading.setValue(true);
        io.reactivex.disposables.CompositeDisposable continueRequest = this.requestDisposables;

        BundleManager manager = this.subscriptionManager;
        // Throws when no bundle manager is available.
        Intrinsics.checkNotNull(manager);
        int userProductId = userBundle.userProductId;
        Intrinsics.checkNotNullParameter(service, "service");
        // the result of this comparison is not used
        Intrinsics.areEqual(service, manager.currentService);
        CancelBundleAction cancelAction = new CancelBundleAction(userProductId, service);
        // Held in requestDisposables, so resetState or onCleared cancels a pending request and
        // skips its callbacks.
        continueRequest.add(io.reactivex.Completable.fromAction(cancelAction).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnComplete(new BundleReloadTask(manager, service, userProductId)).subscribe(new io.reactivex.functions.Action() {
            @Override
            public final void run() {
                ServiceViewModel.this.loading.setValue(false);
            }
        }, new SubscribeBundleConsumer(this, userBundle, composite)));
    }

    /**
     * Detaches the service and returns every LiveData to its starting value; clearing
     * requestDisposables stops pending per-service callbacks, while the long-lived listeners in
     * disposables are kept.
     */
    public final void resetState() {
        this.currentService = null;
        LiveDataHelper.setDefaultValue(this.compositeState);
        LiveDataHelper.setDefaultValue(this.billingInfo);
        this.subscribeEnabled.setValue(false);
        this.loading.setValue(false);
        LiveDataHelper.setDefaultValue(this.subscriptions);
        this.requestDisposables.clear();
    }

    /**
     * Marks the present billing value cached, keeping its data and enabled flag, then fetches the
     * profile fields and maps them to billing info on the main thread. The cached resource set
     * here is captured as previous; a response is applied only if billingInfo still equals it, so
     * when a newer load or a reset happens in between, the stale response is dropped.
     */
    public final void loadBillingInfo(Service service) {
        MutableLiveData<Resource<BillingInfoUiData>> billingInfoData = this.billingInfo;
        Object current = billingInfoData.getValue();
        // Throws if billingInfo holds no value.
        Intrinsics.checkNotNull(current);
        billingInfoData.setValue(((Resource) current).cached(((Resource) current).getValue(), ((Resource) current).getEnabled()));
        Resource previous = (Resource)this.billingInfo.getValue();
        io.reactivex.disposables.CompositeDisposable continueRequest = this.requestDisposables;

        io.reactivex.Single billingInfoObs = this.repository.fetchProfileSparseArray(service, true, true).map(BillingInfoMapper.INSTANCE).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.functions.Consumer onSuccess = new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                BillingInfoUiData billingInfo = (BillingInfoUiData) o;
                boolean equal = Intrinsics.areEqual(previous, (Resource<BillingInfoUiData>)ServiceViewModel.this.billingInfo.getValue());
                if (equal) {
                    MutableLiveData<Resource<BillingInfoUiData>> live = ServiceViewModel.this.billingInfo;
                    Intrinsics.checkNotNullExpressionValue(billingInfo, "it");
                    live.setValue(new Resource.Success<>(billingInfo, false));
                }
            }
        };
        io.reactivex.functions.Consumer onError = new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                Throwable error = (Throwable) o;
                boolean equal = Intrinsics.areEqual(previous, (Resource<BillingInfoUiData>)ServiceViewModel.this.billingInfo.getValue());
                if (equal) {
                    MutableLiveData<Resource<BillingInfoUiData>> live = ServiceViewModel.this.billingInfo;
                    Intrinsics.checkNotNullExpressionValue(error, "it");
                    live.setValue(ViewHelpers.errorState(error, context));
                }
            }
        };

        // Subscribing through a ConsumerSingleObserver yields a Disposable that can be added to
        // requestDisposables.
        io.reactivex.internal.observers.ConsumerSingleObserver result = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
        billingInfoObs.subscribe(result);
        continueRequest.add(result);

    }


    /**
     * Starts a billing purchase for productId on service, showing loading until the listener
     * reports back. On error the repository's message is shown with a retry that calls this method
     * again with the same arguments.
     */
    public final void startSubscription(String productId, Service service, boolean softFail) {
        this.loading.setValue(true);
        BillingRepository.subscribe(productId, false, softFail, false, service, new BillingRepository.SubscribeListener() {
            @Override
            public void onSuccess() {
                ServiceViewModel.this.loading.setValue(false);
            }

            @Override
            public void onError(String message) {
                ServiceViewModel.this.loading.setValue(false);
                ServiceViewModel.showErrorDialog(ServiceViewModel.this, message, (Runnable)(new Runnable() {
                    @Override
                    public final void run() {
                        startSubscription(productId, service, softFail);
                    }
                }), (Runnable)null);
            }
        });
    }

    /**
     * Builds a title, message, retry and cancel action for errorDialog; a null message falls back
     * to the server-contact error string, and the cancel button carries no action.
     */
    public static final void showErrorDialog(ServiceViewModel viewModel, String message, Runnable onRetry, Runnable onCancel) {
        String title = viewModel.context.getString(R.string.error_dialog_title);
        Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.error_dialog_title)");
        if (message == null) {
            message = viewModel.context.getString(R.string.error_contacting_server);
            Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri\u2026.error_contacting_server)");
        }

        String retryText = viewModel.context.getString(R.string.btn_retry);
        Intrinsics.checkNotNullExpressionValue(retryText, "context.getString(R.string.btn_retry)");
        String cancelText = viewModel.context.getString(R.string.btn_cancel);
        Intrinsics.checkNotNullExpressionValue(cancelText, "context.getString(R.string.btn_cancel)");
        ErrorAction retryAction = new ErrorAction(retryText, (Runnable)onRetry);
        ErrorAction cancelAction = new ErrorAction(cancelText, (Runnable)null);
        ErrorEvent event = new ErrorEvent(title, message, retryAction, cancelAction);
        // Setting the event and then null delivers it synchronously to active observers while
        // leaving null as the stored value, so an observer attaching later does not see the dialog
        // again.
        viewModel.errorDialog.setValue(event);
        viewModel.errorDialog.setValue(null);
    }

    /**
     * True only when a service is attached and reports a registered user.
     */
    public final boolean isServiceActive() {
        Service service = this.currentService;
        return service != null && service.isRegisteredUser();
    }

    /**
     * Disposes both listener sets when the view model is destroyed.
     */
    @Override
    public void onCleared() {
        this.disposables.clear();
        this.requestDisposables.clear();
    }
}
