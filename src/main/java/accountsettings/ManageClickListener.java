/*
 * Opens the subscription-management destination when a subscription block's manage action is
 * clicked. Nothing happens if the fragment has no dialog router. Otherwise a configured web update
 * URL takes priority, then the plans screen when the build has plans. Only after those does it
 * open the native manage-subscription screen with the service, the plan code and 2001.
 */
package accountsettings;

import android.os.Bundle;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import app.service.SubscriptionState;

public final class ManageClickListener implements View.OnClickListener {
    public final SubscriptionState subscription;
    public final SettingsFragment fragment;
    public final Service service;

    public ManageClickListener(
            SettingsFragment fragment,
            Service service,
            SubscriptionState subscription
    ) {
        this.fragment = fragment;
        this.service = service;
        this.subscription = subscription;
    }

    @Override
    public final void onClick(View view) {
        // Even the URL branch, which never uses the router, is skipped when the router is null.
        Router router = fragment.getDialogRouter();
        if (router != null) {
            if (fragment.getAppConfig().getOemBuildParams().getWebUpdateSubscriptionUrl().length() > 0) {
                fragment.getPageController().openUrl(fragment.getActivity(), fragment.getAppConfig().getOemBuildParams().getWebUpdateSubscriptionUrl());
            } else if (fragment.getAppConfig().getOemBuildParams().hasPlans) {
                fragment.getPageController().openPlans(router, new Bundle());
            } else {
                fragment.getPageController().openManageSubscription(router, service, null, subscription.planCode, 2001);
            }
        }
    }
}
