/*
 * Shows a dialog asking the user to update payment details whenever the observed LiveData delivers
 * a non-null Service. Before building the dialog, it sets the view model's services LiveData to
 * null. The positive button hands the router and service to ServiceOpenClickListener, and the
 * negative one uses DismissClickListener.
 */
package app.main;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.OemFlowController;

import kotlin.jvm.internal.Intrinsics;

import app.sollavia.DismissClickListener;
import app.sollavia.ServiceOpenClickListener;

public final class PaymentUpdateDialogObserver<T> implements Observer<T> {
    public final Main activity;

    public final void onChanged(T t) {
        // The cast throws if the LiveData carries anything other than a Service.
        Service service = (Service) t;
        if (service != null) {
            OemFlowController oemFlowController = this.activity.viewModel;
            if (oemFlowController != null) {
                // The reset comes before the dialog is built, so it takes effect even if building
                // or showing the dialog fails.
                oemFlowController.getServices().setValue(null);
                Router router = this.activity.getRouter();
                Main main = this.activity;
                Intrinsics.checkNotNullParameter(service, "service");
                Intrinsics.checkNotNullParameter(main, "activity");
                AlertDialog.Builder builder = new AlertDialog.Builder(main, R.style.Theme_Pressreader_Info_Dialog_Alert);
                builder.setTitle(R.string.update_payment_details);
                builder.setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details);
                builder.setPositiveButton(R.string.update_payment_details, new ServiceOpenClickListener(router, service));
                builder.setNegativeButton(R.string.dismiss, DismissClickListener.INSTANCE);
                builder.show();
                return;
            }
            // If viewModel was never set, this throws instead of showing the dialog.
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    public PaymentUpdateDialogObserver(Main main) {
        this.activity = main;
    }
}
