package app.freetrial;

import android.app.Activity;

import app.messages.ServiceLocator;
import com.evsanor.lnc.android.R;

import app.api.o1_2;

/**
 * Shows each emitted string as the message of an alert titled with the error dialog title.
 */
public final class ErrorDialogConsumer<T> implements ol.e_2 {
    public final OemOrderViewController controller;

    public ErrorDialogConsumer(OemOrderViewController oemOrderViewController) {
        this.controller = oemOrderViewController;
    }

    @Override
    public void accept(Object obj) {
        String str = (String) obj;
        ServiceLocator instance = ServiceLocator.getInstance();
        o1_2.d(instance, "ServiceLocator.getInstance()");
        Activity activity = this.controller.getActivity();
        Activity hostActivity = this.controller.getActivity();
        // The title is read from the host activity, so the controller must be attached when a
        // value arrives.
        o1_2.c(hostActivity);
        instance.getUserSessionProvider().createAlertDialog(activity, hostActivity.getString(R.string.error_dialog_title), str).show();
    }
}
