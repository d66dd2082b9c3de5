/*
 * Opens the registration flow on the authorization screen's dialog router. Before that, it
 * registers a DialogRouterListener when the account has no trial, then builds the registration
 * arguments.
 */
package app.authorization;

import android.os.Bundle;
import android.view.View;

import com.bluelinelabs.conductor.Router;

import kotlin.jvm.internal.Intrinsics;
import app.messages.ServiceLocatorKt;
import kotlin.collections.CollectionsKt;

public final class TrialDialogClickListener implements View.OnClickListener {
    public final AuthorizationController controller;

    public TrialDialogClickListener(AuthorizationController authorizationController, boolean z) {
        this.controller = authorizationController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AuthorizationController authorizationController = this.controller;
        Router dialogRouter = authorizationController.getDialogRouter();
        // The listener is added only when there is no trial and a router exists, and it is added
        // again on each click.
        if (!authorizationController.featureConfig.loginState.hasTrial && dialogRouter != null) {
            DialogRouterListener dialogRouterListener = new DialogRouterListener(authorizationController, dialogRouter);
            {
                dialogRouter.addChangeListener(dialogRouterListener);
            }
        }
        Bundle args = authorizationController.getArgs();
        Intrinsics.checkNotNullExpressionValue(args, "args");
        // When returning to payment, all current args are copied; otherwise the bundle starts
        // empty. The four flags below are then always written, missing ones as false, and they
        // override any copied values.
        Bundle bundle = authorizationController.returnToPayment ? new Bundle(args) : new Bundle();
        for (String str : kotlin.collections.ArraysKt.asList(new String[]{"navigate_to_trial_dialog", "show_skip_button", "show_onboarding_text", "skip_registration_confirmation"})) {
            bundle.putBoolean(str, authorizationController.getArgs().getBoolean(str, false));
        }
        if (dialogRouter != null) {
            // Without a dialog router no registration is shown; the controller's request code is
            // passed along with the bundle.
            ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()").showRegistration(dialogRouter, bundle, authorizationController.getRequestCode());
        }
    }
}
