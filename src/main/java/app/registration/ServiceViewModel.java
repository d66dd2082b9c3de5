package app.registration;

import android.content.Context;
import android.util.SparseArray;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.r_2;

import app.account2.ProfileRepository;
import app.accounts.AccountItem;
import app.api.CancelBundleAction;
import app.authorization.ConfigLookup;
import app.billing.BillingRepository;
import app.bundles.BundleManager;
import app.bundles.BundleReloadTask;
import app.bundles2.UserBundleProduct;
import app.core.ServiceLocator;
import app.eventbus.EventBus;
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
import app.util.ToStringFormatter;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.RegistrationFieldIds;

import java.util.List;

import app.api.o1_2;

/**
 * Holds the registration screen state for one selected service at a time; every stream result is
 * checked against currentService so results for a service that is no longer shown are dropped.
 */
public final class ServiceViewModel extends a0_2 {

    public final boolean useCachedData;

    public final Context context;
    public final ProfileRepository repository;
    /**
     * Lives for the whole view model: global listeners, disposed only in V1.
     */
    public final nl.a_2 disposables;
    /**
     * Per-service requests; resetState and V1 dispose them, so pending loads for a reset service
     * never land.
     */
    public final nl.a_2 requestDisposables;

    public final ServiceSubscriptionManager bundleLoader;
    public final BundleManager subscriptionManager;
    public final AppConfig appConfig;

    public Service currentService;

    public final r_2<Resource<BillingInfoUiData>> billingInfo;

    public final r_2<Resource<ServiceViewModel.CompositeState>> compositeState;

    public final r_2<Boolean> subscribeEnabled;

    public final r_2<Boolean> loading;

    public final r_2<Resource<List<AccountItem>>> subscriptions;

    public final r_2<ErrorEvent> errorDialog;

    public ServiceViewModel(Context context, ProfileRepository repository) {
        super();
        this.context = context;
        this.repository = repository;
        this.disposables = new nl.a_2();
        this.requestDisposables = new nl.a_2();
        this.subscriptionManager = ServiceLocator.getInstance().bundleManager;
        this.bundleLoader = ServiceLocator.getInstance().serviceSubscriptionManager;
        this.billingInfo = new r_2<>();
        this.compositeState = new r_2<>();
        this.subscribeEnabled = new r_2<>();
        this.loading = new r_2<>();
        this.subscriptions = new r_2<>();
        this.errorDialog = new r_2<>();
        this.appConfig = ConfigLookup.getAppConfig("ServiceLocator.getInstance()");
        // When bundles are disabled in the config, attachService skips the bundle manager's data
        // and feeds a fixed success value instead.
        this.useCachedData = this.appConfig.bundles.enabled;
        // Must run before any load: loadBillingInfo reads the current billingInfo value and
        // expects one to be present.
        this.resetState();
        // A completed state would otherwise stay as it is, so a refresh is requested when this
        // screen opens.
        if (CommonExtensionsKt.isCompleted(BillingRepository.subscriptionsState.r())) {
            BillingRepository.getInstance().refreshSubscriptions();
        }
        this.disposables.a(BillingRepository.subscriptionsState.l(ml.a_2.a()).n(new ol.e_2() {
            @Override
            public void accept(Object o) {
                Resource result = (Resource) o;
                // Subscription updates are ignored while no service is attached, e.g. right after
                // a reset.
                if (ServiceViewModel.this.currentService != null) {
                    ServiceViewModel.this.subscriptions.i(result);
                }
            }
        }, ql.a_2.e, ql.a_2.c, ql.a_2.d));
        this.disposables.a(EventBus.INSTANCE.listen(ServiceResetEvent.class).j(ml.a_2.a()).m(new ol.e_2() {
            @Override
            public void accept(Object o) {
                ServiceResetEvent event = (ServiceResetEvent) o;
                o1_2.d(event, "it");
                // Only a reset aimed at the attached service clears this screen; resets for other
                // services are ignored.
                if (o1_2.a(event.service, ServiceViewModel.this.currentService)) {
                    ServiceViewModel.this.resetState();
                }
            }
        }));
        this.disposables.a(EventBus.INSTANCE.listen(ServiceChangedEvent.class).j(ml.a_2.a()).m(new ol.e_2() {
            @Override
            public void accept(Object o) {
                ServiceChangedEvent event = (ServiceChangedEvent) o;
                o1_2.d(event, "it");
                Service changed = event.service;
                // Change events for services that are not selected are ignored.
                if (changed.selected) {
                    o1_2.d(changed, "it.service");
                    ServiceViewModel.this.attachService(changed);
                }
            }
        }));
        // Picks up a service that was already current before this view model existed.
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        if (service != null) {
            this.attachService(service);
        }
    }

    /**
     * Switching services does not dispose earlier requests, so their late results must be filtered
     * by service; ServiceUpdateConsumer and the subscriptions listener do that.
     */
    public final void attachService(Service service) {
        this.currentService = service;
        // Set after currentService, because isServiceActive reads it: subscribing is offered only
        // for an attached service whose user is not yet registered.
        this.subscribeEnabled.l(service != null && !this.isServiceActive());
        this.loadBillingInfo(service);
        BundleManager manager = this.subscriptionManager;
        if (manager != null) {
            manager.refresh();
        }
        im.a_2 bundlePairs;
        if (this.useCachedData) {
            BundleManager cachedManager = this.subscriptionManager;
            // With cached data on, a bundle manager must be present.
            o1_2.c(cachedManager);
            bundlePairs = cachedManager.pairsSubject;
        } else {
            bundlePairs = im.a_2.q(new Resource.Success<>(mm.s_2.a, false, 2));
        }

        // Each emission from either source is combined with the other's latest value, and the
        // result goes to compositeState only while this service is still attached.
        this.requestDisposables.a(ll.p_2.d(this.bundleLoader.refreshService(service), bundlePairs, SubscriptionCombiner.INSTANCE).n(new ServiceUpdateConsumer<>(this, service), ql.a_2.e, ql.a_2.c, ql.a_2.d));
    }

    /**
     * Value type: equality and hash use both fields, so two states with equal contents are equal.
     */
    public static final class CompositeState {
        public final SubscriptionState userSubscription;
        public final List<lm.g_2<UserBundleProduct, Bundle>> bundleSubscriptions;

        public CompositeState(SubscriptionState userSubscription, List<lm.g_2<UserBundleProduct, Bundle>> bundleSubscriptions) {
            this.userSubscription = userSubscription;
            this.bundleSubscriptions = bundleSubscriptions;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof CompositeState) {
                    ServiceViewModel.CompositeState state = (ServiceViewModel.CompositeState)other;
                    if (o1_2.a(this.userSubscription, state.userSubscription) && o1_2.a(this.bundleSubscriptions, state.bundleSubscriptions)) {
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
            // Null fields hash as 0; e.g. a null subscription and a list hashing to 5 gives 0 * 31
            // + 5 = 5.
            int result = (subscription != null ? subscription.hashCode() : 0) * 31;
            List bundles = this.bundleSubscriptions;
            return result + (bundles != null ? bundles.hashCode() : 0);
        }

        @Override
        public String toString() {
            StringBuilder builder = android.support.v4.media.b_2.a("CompositeViewModel(userSubscription=").append(this.userSubscription).append(", bundleSubscriptions=");
            List bundles = this.bundleSubscriptions;
            return ToStringFormatter.format(builder, bundles, ")");
        }
    }

    /**
     * Error handler for subscribeBundle: ends the spinner and offers a retry with the same bundle
     * and state.
     */
    public final class SubscribeBundleConsumer implements ol.e_2 {
        @Override
        public void accept(Object o) {
            Throwable error = (Throwable) o;
            ServiceViewModel viewModel = this.viewModel;
            viewModel.loading.l(false);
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
     * Stateless, so one shared instance serves every billing load.
     */
    public static final class BillingInfoMapper<T, R> implements ol.h_2 {
        public static final ServiceViewModel.BillingInfoMapper INSTANCE;

        @Override
        public Object apply(Object o) {
            SparseArray array = (SparseArray) o;
            o1_2.e(array, "it");
            return RegistrationFieldIds.toBillingInfo(array);
        }

        static {
            ServiceViewModel.BillingInfoMapper mapper = new ServiceViewModel.BillingInfoMapper();
            INSTANCE = mapper;
        }
    }

    /**
     * Does nothing until a service is attached.
     */
    public final void reload() {
        Service service = this.currentService;
        if (service != null) {
            BundleManager manager = this.subscriptionManager;
            if (manager != null) {
                manager.refresh();
            }

            this.bundleLoader.refreshService(service);
            Resource billing = (Resource)this.billingInfo.d();
            // Billing is reloaded only when the last load has completed, so a load still in flight
            // is not started twice.
            if (billing != null && CommonExtensionsKt.isCompleted(billing)) {
                this.loadBillingInfo(service);
            }
        }

    }

    /**
     * True when the latest subscriptions list has an item whose cid and serviceName both match; a
     * missing resource, a missing list or an empty list gives false.
     */
    public final boolean hasSubscription(String cid, String serviceName) {
        int index;
        search: {
            o1_2.e(cid, "cid");
            o1_2.e(serviceName, "serviceName");
            Resource<List<AccountItem>> resource = this.subscriptions.d();
            if (resource != null) {
                List<AccountItem> items = resource.getValue();
                if (items != null) {
                    index = 0;

                    for (AccountItem it : items) {
                        boolean matches = o1_2.a(it.cid, cid) && o1_2.a(it.serviceName, serviceName);
                        if (matches) {
                            break search;
                        }

                        ++index;
                    }
                }
            }

            index = -1;
        }

        AccountItem subscription;
        if (index != -1) {
            Resource<List<AccountItem>> current = this.subscriptions.d();
            o1_2.c(current);
            subscription = current.getValue().get(index);
        } else {
            subscription = null;
        }

        return subscription != null;
    }

    /**
     * Without an attached service this returns before the spinner is turned on.
     */
    public final void subscribeBundle(UserBundleProduct userBundle, ServiceViewModel.CompositeState composite) {
        Service service = this.currentService;
        if (service == null) {
            return;
        }

        // Turned off again by the completion action or by SubscribeBundleConsumer on error.
        this.loading.l(true);
        nl.a_2 continueRequest = this.requestDisposables;

        BundleManager manager = this.subscriptionManager;
        o1_2.c(manager);
        int userProductId = userBundle.userProductId;
        o1_2.e(service, "service");
        // the result of this comparison is not used
        o1_2.a(service, manager.currentService);
        CancelBundleAction cancelAction = new CancelBundleAction(userProductId, service);
        // Added to the per-service group, so a reset or V1 drops the request along with its
        // callbacks.
        continueRequest.a(new tl.f_2(cancelAction).t(hm.a_2.c).m(ml.a_2.a()).i(new BundleReloadTask(manager, service, userProductId)).r(new ol.a_2() {
            @Override
            public final void run() {
                ServiceViewModel.this.loading.l(false);
            }
        }, new SubscribeBundleConsumer(this, userBundle, composite)));
    }

    /**
     * Clears currentService first, so the guards in the listeners drop late results from the old
     * service.
     */
    public final void resetState() {
        this.currentService = null;
        LiveDataHelper.setDefaultValue(this.compositeState);
        LiveDataHelper.setDefaultValue(this.billingInfo);
        this.subscribeEnabled.l(false);
        this.loading.l(false);
        LiveDataHelper.setDefaultValue(this.subscriptions);
        // Pending per-service requests are disposed; the global listeners in disposables keep
        // running.
        this.requestDisposables.d();
    }

    public final void loadBillingInfo(Service service) {
        r_2<Resource<BillingInfoUiData>> billingInfoData = this.billingInfo;
        Object current = billingInfoData.d();
        o1_2.c(current);
        // Republishes the current value as a cached copy, so the screen keeps its data while the
        // fetch runs.
        billingInfoData.l(Resource.copyCached$default((Resource)current, (Object)null, false, 3, (Object)null));
        // Snapshot used by both callbacks: a result is applied only if billingInfo still holds
        // this value. A reset or a newer load changes it, and the stale result is discarded.
        Resource previous = (Resource)this.billingInfo.d();
        nl.a_2 continueRequest = this.requestDisposables;

        ll.v_2 billingInfoObs = this.repository.fetchProfileSparseArray(service, true, true).q(BillingInfoMapper.INSTANCE).r(ml.a_2.a());
        ol.e_2 onSuccess = new ol.e_2() {
            @Override
            public void accept(Object o) {
                BillingInfoUiData billingInfo = (BillingInfoUiData) o;
                boolean equal = o1_2.a(previous, (Resource<BillingInfoUiData>)ServiceViewModel.this.billingInfo.d());
                if (equal) {
                    r_2<Resource<BillingInfoUiData>> live = ServiceViewModel.this.billingInfo;
                    o1_2.d(billingInfo, "it");
                    live.l(new Resource.Success<>(billingInfo, false, 2));
                }
            }
        };
        ol.e_2 onError = new ol.e_2() {
            @Override
            public void accept(Object o) {
                Throwable error = (Throwable) o;
                boolean equal = o1_2.a(previous, (Resource<BillingInfoUiData>)ServiceViewModel.this.billingInfo.d());
                if (equal) {
                    r_2<Resource<BillingInfoUiData>> live = ServiceViewModel.this.billingInfo;
                    o1_2.d(error, "it");
                    live.l(ViewHelpers.errorState(error, context));
                }
            }
        };

        sl.g_2 result = new sl.g_2<>(onSuccess, onError);
        billingInfoObs.c(result);
        continueRequest.a(result);

    }


    /**
     * The retry in the error dialog calls this again with the same arguments; the spinner is
     * cleared on both outcomes.
     */
    public final void startSubscription(String productId, Service service, boolean softFail) {
        this.loading.l(true);
        BillingRepository.subscribe(productId, false, softFail, false, service, new BillingRepository.SubscribeListener() {
            @Override
            public void onSuccess() {
                ServiceViewModel.this.loading.l(false);
            }

            @Override
            public void onError(String message) {
                ServiceViewModel.this.loading.l(false);
                ServiceViewModel.showErrorDialog(ServiceViewModel.this, message, (Runnable)(new Runnable() {
                    @Override
                    public final void run() {
                        startSubscription(productId, service, softFail);
                    }
                }), (Runnable)null);
            }
        });
    }

    public static final void showErrorDialog(ServiceViewModel viewModel, String message, Runnable onRetry, Runnable onCancel) {
        String title = viewModel.context.getString(R.string.error_dialog_title);
        o1_2.d(title, "context.getString(R.string.error_dialog_title)");
        // A null message falls back to the generic server error text.
        if (message == null) {
            message = viewModel.context.getString(R.string.error_contacting_server);
            o1_2.d(message, "context.getString(R.stri\u2026.error_contacting_server)");
        }

        String retryText = viewModel.context.getString(R.string.btn_retry);
        o1_2.d(retryText, "context.getString(R.string.btn_retry)");
        String cancelText = viewModel.context.getString(R.string.btn_cancel);
        o1_2.d(cancelText, "context.getString(R.string.btn_cancel)");
        ErrorAction retryAction = new ErrorAction(retryText, (Runnable)onRetry);
        ErrorAction cancelAction = new ErrorAction(cancelText, (Runnable)null);
        ErrorEvent event = new ErrorEvent(title, message, retryAction, cancelAction);
        // Clearing right after posting leaves no error event held once it has been delivered.
        viewModel.errorDialog.l(event);
        viewModel.errorDialog.l(null);
    }

    /**
     * False when no service is attached.
     */
    public final boolean isServiceActive() {
        Service service = this.currentService;
        return service != null && service.isRegisteredUser();
    }

    @Override
    public void V1() {
        // Both groups are disposed, so no callback reaches this view model after this point.
        this.disposables.d();
        this.requestDisposables.d();
    }
}
