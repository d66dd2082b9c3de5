/*
 * A LiveData observer that, for each Service it receives, shows an alert on the details fragment's
 * activity asking the user to update payment details. The positive button hands the fragment's
 * dialog router and the service to ServiceOpenClickListener, and the negative button uses the
 * shared DismissClickListener.
 */
package app.publications;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import app.sollavia.DismissClickListener;
import app.sollavia.ServiceOpenClickListener;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentDialogObserver implements Observer<Service> {
    public final PublicationDetailsFragment fragment;

    public PaymentDialogObserver(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public final void onChanged(Service service) {
        Intrinsics.checkNotNullExpressionValue(service, "service");
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(this.fragment, "viewController");
        Activity activity = this.fragment.getActivity();
        // No dialog is shown while the fragment has no activity, because the builder needs one as
        // its context.
        if (activity != null) {
            new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert).setTitle(R.string.update_payment_details).setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details).setPositiveButton(R.string.update_payment_details, new ServiceOpenClickListener(this.fragment.getDialogRouter(), service)).setNegativeButton(R.string.dismiss, DismissClickListener.INSTANCE).show();
        }
    }
}
