package app.newsfeed;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.sollavia.DismissClickListener;
import app.sollavia.ServiceOpenClickListener;
import lormerex.LormeRexViewModel;
import app.api.o1_2;

/**
 * Shows a dialog asking to update payment details for each non-null Service received. Null values
 * are ignored.
 */
public final class ServiceObserver<T> implements Observer {
    public final NewsFeedController controller;

    @Override
    public void onChanged(Object o) {
        Service service = (Service) o;
        if (service != null) {
            // The view model must be set before a service arrives. Otherwise a
            // NullPointerException is thrown after the null check fails.
            LormeRexViewModel viewModels = controller.viewModel;
            if (viewModels != null) {
                viewModels.serviceEvents.l(null);
                NewsFeedController owner = controller;
                o1_2.e(service, "service");
                o1_2.e(owner, "viewController");
                Activity activity = owner.getActivity();
                // No dialog is shown without an attached activity. The dialog router and the
                // service go to the positive button's listener.
                if (activity != null) {
                    Router dialogRouter = owner.getDialogRouter();
                    o1_2.e(service, "service");
                    o1_2.e(activity, "activity");
                    androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
                    builder.i(R.string.update_payment_details);
                    builder.b(R.string.problem_with_subscription_payment_need_to_update_payment_details);
                    builder.f(R.string.update_payment_details, new ServiceOpenClickListener(dialogRouter, service));
                    builder.c(R.string.dismiss, DismissClickListener.INSTANCE);
                    builder.k();
                    return;
                }
                return;
            }
            o1_2.r("viewModel");
            throw null;
        }
    }

    public ServiceObserver(NewsFeedController controller) {
        this.controller = controller;
    }
}
