package app.publications;

import android.app.Activity;

import app.api.Intrinsics;
import app.sollavia.DismissClickListener;
import app.sollavia.ServiceOpenClickListener;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;

/**
 * Shows the "update payment details" alert whenever the hub view model publishes a non-null
 * service.
 */
public final class PaymentDialogObserver2<T> implements androidx.lifecycle.Observer<Service> {

    public final PublicationsHubController viewController;

    public PaymentDialogObserver2(PublicationsHubController publicationsHubController) {
        this.viewController = publicationsHubController;
    }

    @Override
    public void onChanged(Service service) {
        Service service2 = service;
        if (service2 != null) {
            // The value is cleared first so the alert appears once per event. The null this
            // publishes is skipped by the check above.
            PublicationsHubController.viewModelOf(this.viewController).getService().l(null);
            PublicationsHubController publicationsHubController = this.viewController;
            Intrinsics.e(service2, "service");
            Intrinsics.e(publicationsHubController, "viewController");
            Activity activity = publicationsHubController.getActivity();
            // Without an activity the event is dropped. The value is already cleared, so the alert
            // will not reappear later.
            if (activity != null) {
                com.bluelinelabs.conductor.i_2 dialogRouter = publicationsHubController.getDialogRouter();
                Intrinsics.e(service2, "service");
                Intrinsics.e(activity, "activity");
                androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
                builder.i(R.string.update_payment_details);
                builder.b(R.string.problem_with_subscription_payment_need_to_update_payment_details);
                // The positive button passes the dialog router and the service to
                // ServiceOpenClickListener. Dismiss only closes the alert.
                builder.f(R.string.update_payment_details, new ServiceOpenClickListener(dialogRouter, service2));
                builder.c(R.string.dismiss, DismissClickListener.INSTANCE);
                builder.k();
            }
        }
    }
}
