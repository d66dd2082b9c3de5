/*
 * Handles a tap on the credit-card entry of the settings screen by opening the billing editor on
 * the dialog router. It reads the current service and the loaded subscription state from the
 * screen's view model, and goes on only when both exist and allowPurchase is true. The editor is
 * opened with REQUEST_UPDATE_BILLING_INFO, so SettingsFragment.onActivityResult reloads billing
 * info when it returns RESULT_OK.
 */
package accountsettings;

import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import kotlin.jvm.internal.Intrinsics;

import app.nav.ViewNavigator;
import app.service.SubscriptionState;
import app.service.Resource;
import app.registration.ServiceViewModel;

public final class CreditCardClickListener implements View.OnClickListener {
    public final SettingsFragment controller;
    public final boolean allowPurchase;
    public final BillingInfoUiData billingInfo;

    public CreditCardClickListener(SettingsFragment controller, boolean allowPurchase, BillingInfoUiData billingInfo) {
        this.controller = controller;
        this.allowPurchase = allowPurchase;
        this.billingInfo = billingInfo;
    }

    @Override
    public final void onClick(View it) {
        Service service = controller.getViewModel().currentService;
        if (service != null) {
            Resource<ServiceViewModel.CompositeState> uiState = controller.getViewModel().compositeState.getValue();
            ServiceViewModel.CompositeState compositeState;
            SubscriptionState subscriptionState;
            // The subscription state counts as missing when the composite state holds no resource
            // yet or the resource holds no value; in that case the tap does nothing.
            if (uiState != null && (compositeState = uiState.getValue()) != null) {
                subscriptionState = compositeState.userSubscription;
            } else {
                subscriptionState = null;
            }

            if (subscriptionState != null && allowPurchase) {
                ViewNavigator navigator = controller.getPageController();
                Router router = controller.getDialogRouter();

                // Throws a NullPointerException when the screen has no dialog router, before any
                // navigation starts.
                Intrinsics.checkNotNull(router);

                navigator.openBillingController(
                        router,
                        this.billingInfo,
                        service,
                        SettingsFragment.REQUEST_UPDATE_BILLING_INFO
                );
            }
        }
    }
}
