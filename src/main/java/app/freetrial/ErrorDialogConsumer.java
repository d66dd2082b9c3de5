/*
 * Turns each emitted message string into an alert dialog titled with the error_dialog_title
 * string, built by the service locator's user session provider over the controller's activity.
 */
package app.freetrial;

import android.app.Activity;

import app.di.AppComponent2;
import com.evsanor.lnc.android.R;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorDialogConsumer<T> implements io.reactivex.functions.Consumer {
    public final OemOrderViewController controller;

    public ErrorDialogConsumer(OemOrderViewController oemOrderViewController) {
        this.controller = oemOrderViewController;
    }

    @Override
    public void accept(Object obj) {
        String str = (String) obj;
        AppComponent2 instance = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        Activity activity = this.controller.getActivity();
        Activity hostActivity = this.controller.getActivity();
        // The activity is needed to resolve the title, so a controller with no activity throws a
        // NullPointerException here before any dialog is built.
        Intrinsics.checkNotNull(hostActivity);
        instance.getUserSessionProvider().createAlertDialog(activity, hostActivity.getString(R.string.error_dialog_title), str).show();
    }
}
