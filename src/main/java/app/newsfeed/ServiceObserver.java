/*
 * Reacts to a service published through the news feed fragment's view model by asking the user to
 * update payment details. Each non-null service first clears the view model's serviceEvents to
 * null and only then builds the dialog. The positive button opens the service through the
 * fragment's dialog router; the negative button dismisses the dialog.
 */
package app.newsfeed;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.sollavia.DismissClickListener;
import app.sollavia.ServiceOpenClickListener;
import lormerex.LormeRexViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceObserver implements Observer {
    public final NewsFeedFragment controller;

    @Override
    public void onChanged(Object o) {
        Service service = (Service) o;
        // Null values, such as the cleared event, are ignored.
        if (service != null) {
            LormeRexViewModel viewModels = controller.viewModel;
            // A missing view model throws an uninitialized-property error instead of skipping the
            // event.
            if (viewModels != null) {
                // Cleared before the activity check, so the event counts as consumed even when no
                // dialog can be shown.
                viewModels.serviceEvents.setValue(null);
                NewsFeedFragment owner = controller;
                Intrinsics.checkNotNullParameter(service, "service");
                Intrinsics.checkNotNullParameter(owner, "viewController");
                Activity activity = owner.getActivity();
                // With no attached activity the event is dropped silently.
                if (activity != null) {
                    Router dialogRouter = owner.getDialogRouter();
                    Intrinsics.checkNotNullParameter(service, "service");
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    // The dialog is built on the activity with the info alert theme; the same
                    // string serves as title and positive button label.
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
                    builder.setTitle(R.string.update_payment_details);
                    builder.setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details);
                    // The positive listener gets the dialog router and the service, so tapping it
                    // opens that service.
                    builder.setPositiveButton(R.string.update_payment_details, new ServiceOpenClickListener(dialogRouter, service));
                    builder.setNegativeButton(R.string.dismiss, DismissClickListener.INSTANCE);
                    builder.show();
                    return;
                }
                return;
            }
            // The helper throws, so the throw null after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    public ServiceObserver(NewsFeedFragment controller) {
        this.controller = controller;
    }
}
