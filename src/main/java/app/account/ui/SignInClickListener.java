/*
 * Button handler for the sign-in choice of the account status dialog. It dismisses the dialog,
 * then asks the AppComponent2 ViewNavigator to run openLocalIssues with the activity of the
 * observer's fragment.
 */
package app.account.ui;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.nav.ViewNavigator;

public final class SignInClickListener implements DialogInterface.OnClickListener {

    public final AccountStatusObserver observer;

    public SignInClickListener(AccountStatusObserver accountStatusObserver) {
        this.observer = accountStatusObserver;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        AppComponent2 instance = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        ViewNavigator storageHelper = instance.getViewNavigator();
        Activity activity = this.observer.fragment.getActivity();
        // The activity is read through the observer's fragment when the button is pressed, and it
        // must still be non-null at that point.
        Intrinsics.checkNotNull(activity);
        storageHelper.openLocalIssues(activity, false, false, null);
    }
}
