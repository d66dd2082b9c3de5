/*
 * Receives the request key after the token post succeeds. It then asks the navigator's activity
 * helper to authorize with that key and the device model, and closes the progress dialog on either
 * outcome.
 */
package lanteno;

import android.app.Activity;
import android.app.AlertDialog;

import app.nav.ViewNavigator;

import app.di.AppComponent2;

import io.reactivex.functions.Consumer;

public final class ExternalAuthKeyRequester<T> implements Consumer {
    public final AlertDialog dialog;
    public final PianoLoginFragment fragment;

    public ExternalAuthKeyRequester(AlertDialog dialog, PianoLoginFragment fragment) {
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        String key = (String) o;
        ViewNavigator navigatorHelper = AppComponent2.getInstance().getNavigationController();
        Activity activity = this.fragment.getActivity();
        // Both consumers receive this instance so they can reach its dialog field.
        navigatorHelper.createActivityHelper(activity).authorize(key, this.fragment.config.getModel()).subscribe(new DismissDialogOnSuccess(this), new DismissDialogOnError(this));
    }
}
