/*
 * Turns flow events from a LiveData into navigation on the host activity. onChanged drops events
 * already marked visible, marks the new one and then picks a branch by event subclass. Most
 * branches push a controller through the activity's navigationController onto its main or
 * secondary router. When a dialog controller is on top, the new controller gets it as target and a
 * request code of -1. Other branches show a restart snackbar or reload publications instead of
 * navigating, and any navigating branch throws if navigationController was never set.
 */
package app.main;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import app.di.AppComponent2;
import app.freetrial.FreeTrialExpiredController;
import app.nav.ViewNavigator;
import app.onboarding.OnboardingIntroFragment;
import app.transition.ScaleFadeTransition;
import app.newsfeed.BaseController;
import app.settings2.AppConfig;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.google.android.material.snackbar.Snackbar;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.OemFlowController;

import kotlin.jvm.internal.Intrinsics;

import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler;

public final class MainNavigationObserver<T> implements Observer<T> {
    /**
     * Host activity that supplies the routers, request codes, navigationController, view model and
     * listener target used by the branches below.
     */
    public final Main activity;

    public final void onChanged(T t) {
        // The cast throws ClassCastException if the observed LiveData carries any other type.
        OemFlowController.OemFlowEvent oemFlowEvent = (OemFlowController.OemFlowEvent) t;
        if (oemFlowEvent != null) {
            // Each event is handled only once.
            OemFlowController.OemFlowEvent pendingEvent = oemFlowEvent.visible ? null : oemFlowEvent;
            if (pendingEvent != null) {
                // The flag is set before the branch runs, so an event whose branch throws is still
                // never handled again.
                oemFlowEvent.visible = true;
                if (oemFlowEvent instanceof OemFlowController.OemFlowEvent.ConsentEvent) {
                    // Consent arguments: the signing-up flag is always true, and the skip button
                    // follows the event's accepted field.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_user_signing_up", true);
                    bundle.putBoolean("show_skip_button", ((OemFlowController.OemFlowEvent.ConsentEvent) oemFlowEvent).accepted);
                    AppComponent2 instance = AppComponent2.getInstance();
                    Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
                    AppConfig appConfig = instance.getConfig();
                    // Either the feature flags or the build parameters can choose pushController;
                    // the event goes through pushArticleController only when both flags are false.
                    // Both calls use the main router and signInRequestCode.
                    if (appConfig.getFeatureFlags().useSignInScreen || appConfig.getOemBuildParams().useSignInScreen) {
                        ViewNavigator viewNavigator = this.activity.navigationController;
                        if (viewNavigator != null) {
                            viewNavigator.pushController(this.activity.getRouter(), bundle, this.activity.signInRequestCode);
                            return;
                        } else {
                            // An unset navigationController throws
                            // UninitializedPropertyAccessException, as a Kotlin lateinit property
                            // does; throw null is never reached and only ends the branch for the
                            // compiler. Every branch below repeats this pattern.
                            Intrinsics.throwUninitializedPropertyAccessException("navigationController");
                            throw null;
                        }
                    } else {
                        ViewNavigator viewNavigator = this.activity.navigationController;
                        if (viewNavigator != null) {
                            viewNavigator.pushArticleController(this.activity.getRouter(), bundle, this.activity.signInRequestCode);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("navigationController");
                            throw null;
                        }
                    }
                } else if (oemFlowEvent instanceof OemFlowController.OemFlowEvent.DismissEvent) {
                    AppComponent2 instance = AppComponent2.getInstance();
                    Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
                    // Attaches the analytics tracker to this activity, then pushes a controller
                    // with null arguments and loginRequestCode.
                    instance.analyticsTracker.attach(this.activity);
                    ViewNavigator viewNavigator = this.activity.navigationController;
                    if (viewNavigator != null) {
                        viewNavigator.pushController(this.activity.getRouter(), null, this.activity.loginRequestCode);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("navigationController");
                        throw null;
                    }
                } else if (oemFlowEvent instanceof OemFlowController.OemFlowEvent.NavigateEvent) {
                    // With a dialog controller on top, request code -1 is passed and that dialog
                    // becomes the new controller's target; with none, destinationRequestCode is
                    // used and the target is set to null.
                    BaseController topDialogController = this.activity.getTopDialogController();
                    Bundle bundle = new Bundle();
                    bundle.putString("DESTINATION_SCREEN_KEY", ((OemFlowController.OemFlowEvent.NavigateEvent) oemFlowEvent).destination);
                    ViewNavigator viewNavigator = this.activity.navigationController;
                    if (viewNavigator != null) {
                        Controller openAccountController = viewNavigator.openAccountController(this.activity.getSecondaryRouter(), bundle, topDialogController == null ? this.activity.destinationRequestCode : -1);
                        // openAccountController may return null, and then no target is set.
                        if (openAccountController != null) {
                            openAccountController.setTargetController(topDialogController);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("navigationController");
                        throw null;
                    }
                } else if (oemFlowEvent instanceof OemFlowController.OemFlowEvent.RetryEvent) {
                    BaseController topDialogController = this.activity.getTopDialogController();
                    // Same choice as the navigate branch: -1 under a dialog, else
                    // navigationRequestCode; -1 keeps requestForResult out of the arguments built
                    // below.
                    int requestCode = topDialogController == null ? this.activity.navigationRequestCode : -1;
                    AppComponent2 instance = AppComponent2.getInstance();
                    Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
                    // Turns off the onboarding intro setting before the controller is created,
                    // whether or not it is later pushed.
                    instance.getUserSettings().setNeedShowOnboardingIntro(false);
                    ViewNavigator viewNavigator = this.activity.navigationController;
                    if (viewNavigator != null) {
                        Router router = this.activity.getSecondaryRouter();
                        Bundle bundle = new Bundle();
                        Intrinsics.checkNotNullParameter(bundle, "arguments");
                        if (requestCode != -1) {
                            bundle.putInt("requestForResult", requestCode);
                        }
                        BaseController controller = viewNavigator.viewControllerFactory.createSearchResultRequest(bundle);
                        // With no secondary router the controller is still created and given its
                        // listener and target, but it is never shown.
                        if (router != null) {
                            // If a router exists but the factory returned null, this check throws
                            // before anything is pushed.
                            Intrinsics.checkNotNull(controller, "controller");
                            RouterTransaction transaction = RouterTransaction.with(controller);
                            transaction.pushChangeHandler(new ScaleFadeTransition(false));
                            router.pushController(transaction);
                        }
                        // Only an OnboardingIntroFragment gets the activity as listener; other
                        // controller types skip this step.
                        OnboardingIntroFragment onboardingIntroFragment = (OnboardingIntroFragment) (controller instanceof OnboardingIntroFragment ? controller : null);
                        if (onboardingIntroFragment != null) {
                            onboardingIntroFragment.listener = this.activity;
                        }
                        if (controller != null) {
                            controller.setTargetController(topDialogController);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("navigationController");
                        throw null;
                    }
                } else if (oemFlowEvent instanceof OemFlowController.OemFlowEvent.FinishEvent) {
                    // Duration 0 is Snackbar.LENGTH_LONG; tapping Restart hands the activity to
                    // RestartClickListener.
                    Snackbar snackbar = Snackbar.make(this.activity.findViewById(R.id.main_root_view), "Onboarding reenabled", 0);
                    snackbar.setAction("Restart", new RestartClickListener(this.activity));
                    snackbar.show();
                } else if (oemFlowEvent instanceof OemFlowController.OemFlowEvent.TimedEvent) {
                    OemFlowController.OemFlowEvent.TimedEvent timedEvent = (OemFlowController.OemFlowEvent.TimedEvent) oemFlowEvent;
                    // A retryable timed event only reloads the view model's publications and opens
                    // no screen.
                    if (timedEvent.retryable) {
                        this.activity.viewModel.reloadPublications();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // Both arguments are copied from the event unchanged: enabled as the expired
                    // flag, and timeoutMillis under the days-left key.
                    bundle.putBoolean("IS_FREE_TRIAL_EXPIRED", timedEvent.enabled);
                    bundle.putLong("DAYS_LEFT_ON_FREE_TRIAL", timedEvent.timeoutMillis);
                    BaseController topDialogController = this.activity.getTopDialogController();
                    // -1 under a dialog controller, else purchaseRequestCode.
                    int requestCode = topDialogController == null ? this.activity.purchaseRequestCode : -1;
                    ViewNavigator viewNavigator = this.activity.navigationController;
                    if (viewNavigator != null) {
                        Router router = this.activity.getRouter();
                        Intrinsics.checkNotNullParameter(bundle, "arguments");
                        BaseController controller = viewNavigator.viewControllerFactory.createLoginRequest(bundle);
                        if (requestCode != -1) {
                            bundle.putInt("requestForResult", requestCode);
                        }
                        // Unlike the retry branch, this one uses the main router and a
                        // SimpleSwapChangeHandler; a null router again means nothing is pushed.
                        if (router != null) {
                            Intrinsics.checkNotNull(controller, "controller");
                            RouterTransaction transaction = RouterTransaction.with(controller);
                            transaction.pushChangeHandler(new SimpleSwapChangeHandler(true));
                            router.pushController(transaction);
                        }
                        // Only a FreeTrialExpiredController receives the activity as listener.
                        FreeTrialExpiredController freeTrialExpiredController = (FreeTrialExpiredController) (controller instanceof FreeTrialExpiredController ? controller : null);
                        if (freeTrialExpiredController != null) {
                            freeTrialExpiredController.listener = this.activity;
                        }
                        if (controller != null) {
                            controller.setTargetController(topDialogController);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("navigationController");
                        throw null;
                    }
                } else if (oemFlowEvent instanceof OemFlowController.OemFlowEvent.BackEvent) {
                    ViewNavigator viewNavigator = this.activity.navigationController;
                    if (viewNavigator != null) {
                        // Back opens the trial controller on the main router with null arguments.
                        viewNavigator.openTrialController(this.activity.getRouter(), null);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("navigationController");
                        throw null;
                    }
                }
            }
        }
    }

    public MainNavigationObserver(Main main) {
        this.activity = main;
    }
}
