package app.fensator;

import android.app.Activity;
import android.content.Context;

import app.account2.ProfileRepository;
import account.SubscriptionRepository;
import app.analytics2.CompositeAnalyticsTracker;
import app.api.TrialEligibilityRepository;
import bus.EventBus;
import app.di.AppComponent;
import app.di.AppComponent2;
import errors.ActivityErrorTransformer;
import app.events.ServiceHolder;
import events.SubscriptionEvent;
import module.NetworkModule;
import app.nav.ViewNavigator;
import provider.ServiceProvider;
import app.service.ServiceRepository;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import app.api.o1_2;

/**
 * Runs the premium trial flow for the current service: checks eligibility, shows results or errors
 * on the activity, and reacts to service and subscription events.
 */
public class FensaTorController {
    public SubscriptionRepository promoResolver;
    public TrialEligibilityRepository trialService;
    public ProfileRepository eligibilityProvider;
    public CompositeAnalyticsTracker billingStore;
    public final Activity activity;

    public nl.a_2 disposables = new nl.a_2();
    public ol.a_2 purchaseSubscription;
    public ol.a_2 trialSubscription;
    public ViewNavigator navigator;

    public FensaTorController(Activity activity2) {
        AppComponent component = (AppComponent) AppComponent2.getInstance().appComponent;
        NetworkModule networkModule = component.networkModule;
        ServiceRepository serviceRepository = component.databaseProvider.get();
        Objects.requireNonNull(networkModule);
        this.trialService = new TrialEligibilityRepository(serviceRepository);
        this.billingStore = component.mapperProvider.get();
        this.promoResolver = component.subscriptionRepositoryProvider.get();
        this.eligibilityProvider = component.trackerProvider.get();
        this.activity = activity2;
        this.navigator = AppComponent2.getInstance().getStorageHelper();
        // Both bus subscriptions live in disposables for the controller's lifetime and end only
        // when that container is disposed.
        this.disposables.a(EventBus.INSTANCE.toObservable(ServiceHolder.class).j(ml.a_2.a()).m(new ControllerConsumer(this, 0)));
        this.disposables.a(EventBus.INSTANCE.toObservable(SubscriptionEvent.class).j(ml.a_2.a()).m(new ControllerConsumer(this, 1)));
    }


    /**
     * May return null. startTrial handles that case before any eligibility request is made.
     */
    public static Service currentService() {
        return ServiceProvider.current();
    }

    public final com.bluelinelabs.conductor.i_2 findRouter() {
        return ViewNavigator.findRouter(activity);
    }

    /**
     * Chain order: fetch eligibility, combine it with the profile and subscription data, and pass
     * errors through the themed error transformer. The result then goes to TrialResultConsumer
     * with openTrial, and failures go to ControllerConsumer kind 2.
     */
    public final void requestTrial(boolean openTrial) {
        Service service = currentService();
        this.disposables.a(this.trialService.getTrialEligibility()
                .m(new MappingFunction(this, service))
                .B(hm.a_2.c)
                .r(ml.a_2.a())
                .f(new ActivityErrorTransformer<>(createThemedContext()))
                .z(new TrialResultConsumer(this, openTrial), new ControllerConsumer(this, 2)));
    }

    public FensaTorController startTrial() {
        Service service = currentService();
        // With no service, or with a device account, the eligibility request is skipped and the
        // issues list is opened directly in trial mode.
        if (service == null || service.isDeviceAccount()) {
            this.navigator.openIssuesWithTrial(findRouter(), null, true);
        } else {
            requestTrial(true);
        }
        return this;
    }

    /**
     * A new context on every call, built from the activity with R.style.Theme_Pressreader. Both
     * the error transformer and the network-error dialog use it.
     */
    public Context createThemedContext() {
        return new j.c_2(this.activity, R.style.Theme_Pressreader);
    }

    public final void showNetworkError() {
        Objects.requireNonNull(this.billingStore);
        o1_2.e("/fensator/fail/generic", "pageURL");
        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(createThemedContext());
        builder.i(R.string.error_dialog_title);
        builder.b(R.string.error_network_error);
        builder.c(R.string.btn_cancel, new DialogClickListener(this, 3));
        // The dismiss listener is set as well as the cancel button, so closing the dialog any
        // other way still reaches the controller.
        builder.a.o = new DialogDismissListener(this, 2);
        builder.k();
    }
}
