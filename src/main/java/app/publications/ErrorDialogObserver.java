/*
 * Shows an error alert for each non-null message posted to the details view model. It uses the
 * dialog helper from the service locator, with the activity's error title string as the dialog
 * title.
 */
package app.publications;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;

import app.di.AppComponent2;
import kotlin.jvm.internal.Intrinsics;
import app.service.UiDialogs;

public final class ErrorDialogObserver implements Observer {
  public final PublicationDetailsFragment fragment;

  public ErrorDialogObserver(PublicationDetailsFragment publicationDetailsFragment) {
    this.fragment = publicationDetailsFragment;
  }

  @Override
  public void onChanged(Object t) {
    String str = (String) t;
    if (str != null) {
      // The message is cleared before the dialog is built, so the same error is not shown again
      // when the live value is redelivered.
      PublicationDetailsFragment.getViewModel(fragment).getErrorMessage().setValue(null);
      AppComponent2 serviceLocator = AppComponent2.getInstance();
      Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
      UiDialogs userSessionProvider = serviceLocator.getUserSessionProvider();
      Activity activity = fragment.getActivity();
      Activity activity2 = fragment.getActivity();
      // The activity must be attached here, because its getString supplies the title. If it is
      // null, this check throws before any dialog is created.
      Intrinsics.checkNotNull(activity2);
      userSessionProvider.createAlertDialog(activity, activity2.getString(R.string.error_dialog_title), str).show();
    }
  }
}
