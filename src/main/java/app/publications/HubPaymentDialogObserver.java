/*
 * Turns a Service emitted by the hub view model into an update-payment-details alert. A non-null
 * emission is consumed at once by resetting the view model's service value to null. A dialog is
 * then built on the controller's activity. Its positive button opens the service through the
 * dialog router, and its negative button dismisses the dialog. A null value does nothing, and so
 * does a missing activity.
 */
package app.publications;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import app.sollavia.DismissClickListener;
import app.sollavia.ServiceOpenClickListener;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;

public final class HubPaymentDialogObserver implements androidx.lifecycle.Observer<Service> {

    public final PublicationsHubController viewController;

    public HubPaymentDialogObserver(PublicationsHubController publicationsHubController) {
        this.viewController = publicationsHubController;
    }

    @Override
    public void onChanged(Service service) {
        Service service2 = service;
        if (service2 != null) {
            // Clearing the value before showing the dialog keeps the same service from raising a
            // second dialog later; the null this sends back to observers falls into the null check
            // above.
            this.viewController.viewModel.getService().setValue(null);
            PublicationsHubController publicationsHubController = this.viewController;
            Intrinsics.checkNotNullParameter(service2, "service");
            Intrinsics.checkNotNullParameter(publicationsHubController, "viewController");
            Activity activity = publicationsHubController.getActivity();
            // Without an activity there is nothing to build the dialog on, and because the service
            // was already cleared it is simply dropped.
            if (activity != null) {
                com.bluelinelabs.conductor.Router dialogRouter = publicationsHubController.getDialogRouter();
                Intrinsics.checkNotNullParameter(service2, "service");
                Intrinsics.checkNotNullParameter(activity, "activity");
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
                builder.setTitle(R.string.update_payment_details);
                builder.setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details);
                // Both the positive button and the title use the same update-payment-details text;
                // the listener gets the dialog router, which may be null, along with the service.
                builder.setPositiveButton(R.string.update_payment_details, new ServiceOpenClickListener(dialogRouter, service2));
                builder.setNegativeButton(R.string.dismiss, DismissClickListener.INSTANCE);
                builder.show();
            }
        }
    }
}
