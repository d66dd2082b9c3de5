/*
 * Drives the trial-subscription flow for one activity. The constructor takes repositories and the
 * analytics tracker from the shared component. It then subscribes to ServiceHolder and
 * SubscriptionEvent bus events on the main thread. Those subscriptions, and every trial request,
 * are kept in one CompositeDisposable. startTrial either opens the trial issues screen directly or
 * calls requestTrial. requestTrial chains eligibility, profile, subscription and
 * active-subscription lookups through MappingFunction and hands the combined result to
 * TrialResultConsumer.
 */
package app.fensator;

import android.app.Activity;
import android.content.Context;

import app.account2.ProfileRepository;
import app.account2.SubscriptionRepository;
import app.analytics2.CompositeAnalyticsTracker;
import app.api.TrialEligibilityRepository;
import app.bus.EventBus;
import app.di2.AppComponent;
import app.di.AppComponent2;
import app.errors.ActivityErrorTransformer;
import app.events.ServiceHolder;
import app.events.SubscriptionEvent;
import app.di.ComponentHolder;
import app.nav.ViewNavigator;
import app.catalog5.ServiceProvider;
import app.service.ServiceRepository;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public class FensaTorController {
    public SubscriptionRepository promoResolver;
    public TrialEligibilityRepository trialService;
    public ProfileRepository eligibilityProvider;
    public CompositeAnalyticsTracker billingStore;
    public final Activity activity;

    /**
     * Owns the two bus subscriptions made in the constructor and each Rx chain started by
     * requestTrial, so disposing it cancels them together.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public io.reactivex.functions.Action purchaseSubscription;
    public io.reactivex.functions.Action trialSubscription;
    public ViewNavigator navigator;

    public FensaTorController(Activity activity2) {
        AppComponent component = (AppComponent) ComponentHolder.instance;
        javax.inject.Provider<TrialEligibilityRepository> networkModule = component.trialEligibilityRepository;
        ServiceRepository serviceRepository = component.serviceRepository.get();
        Objects.requireNonNull(networkModule);
        this.trialService = new TrialEligibilityRepository(serviceRepository);
        this.billingStore = component.analyticsTracker.get();
        this.promoResolver = component.subscriptionRepository.get();
        this.eligibilityProvider = component.profileRepository.get();
        this.activity = activity2;
        this.navigator = AppComponent2.getInstance().getViewNavigator();
        // ControllerConsumer codes 0 and 1 select the handler for each event type, and observeOn
        // moves delivery onto the main thread before either handler runs.
        this.disposables.add(EventBus.INSTANCE.listen(ServiceHolder.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ControllerConsumer(this, 0)));
        this.disposables.add(EventBus.INSTANCE.listen(SubscriptionEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ControllerConsumer(this, 1)));
    }


    public static Service currentService() {
        return ServiceProvider.getService("ServiceLocator.getInstance()");
    }

    /**
     * Resolves the Conductor router for the held activity; startTrial passes it as the target of
     * its navigation call.
     */
    public final com.bluelinelabs.conductor.Router findRouter() {
        return ViewNavigator.findRouter(activity);
    }

    /**
     * Eligibility is fetched on the io scheduler and expanded by MappingFunction kind 0 into a
     * Quad of profile, eligibility response, subscriptions and active-subscription flag. The
     * result is delivered on the main thread, after ActivityErrorTransformer is applied with a
     * themed context. openTrial is passed through to TrialResultConsumer, and the error callback
     * is ControllerConsumer code 2. currentService() may return null, and the value goes into
     * MappingFunction as it is.
     */
    public final void requestTrial(boolean openTrial) {
        Service service = currentService();
        this.disposables.add(this.trialService.getTrialEligibility()
                .flatMap(new MappingFunction(this, service))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new ActivityErrorTransformer<>(createThemedContext()))
                .subscribe(new TrialResultConsumer(this, openTrial), new ControllerConsumer(this, 2)));
    }

    public FensaTorController startTrial() {
        Service service = currentService();
        // A null service or a device account skips the eligibility request and opens the trial
        // issues screen at once; any other service goes through requestTrial(true).
        if (service == null || service.isDeviceAccount()) {
            this.navigator.openIssuesWithTrial(findRouter(), null, true);
        } else {
            requestTrial(true);
        }
        // Returns this so the caller can chain further calls on the same controller.
        return this;
    }

    public Context createThemedContext() {
        // Wraps the activity in the app theme, so the error dialog and the error transformer
        // inflate with that styling rather than the activity's own.
        return new androidx.appcompat.view.ContextThemeWrapper(this.activity, R.style.Theme_Pressreader);
    }

    public final void showNetworkError() {
        Objects.requireNonNull(this.billingStore);
        Intrinsics.checkNotNullParameter("/fensator/fail/generic", "pageURL");
        // The dialog offers only a cancel button; DialogClickListener code 3 receives the click
        // and DialogDismissListener code 2 receives the dismissal.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(createThemedContext());
        builder.setTitle(R.string.error_dialog_title);
        builder.setMessage(R.string.error_network_error);
        builder.setNegativeButton(R.string.btn_cancel, new DialogClickListener(this, 3));
        builder.P.mOnDismissListener = new DialogDismissListener(this, 2);
        builder.show();
    }
}
