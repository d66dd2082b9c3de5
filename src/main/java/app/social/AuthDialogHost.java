package app.social;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

/**
 * A way to sign in offered on the sign-in screen (a social or external account provider, e-mail,
 * sign-up): its id, label, colours and icon for the buttons, and the sign-in itself, which ends in
 * the callback.
 */
public abstract class AuthDialogHost {
    /** Outcome of a sign-in; register tells whether it created a new account. */
    public interface Callback {
        void onCancel(boolean register);

        void onError(String message);

        void onSuccess(String primary, boolean register);
    }

    /** Steps of a sign-in that runs on a web page: the page's URL, or the reason it failed. */
    public interface AuthCallback {
        void onAuthError(String description);

        void onAuthUrl(String url, boolean success);
    }

    /** The provider's id (also the buttons' content description). */
    public abstract String getId();

    /** The label shown on its buttons. */
    public abstract String getName();

    public abstract int getIconRes();

    /** Colour resource of its buttons. */
    public abstract int getColorRes();

    /** Colour resource of the label on its full-width button. */
    public abstract int getTextColorRes();

    /**
     * Signs in with this provider for the service from the activity; register is set when the
     * account is to be added rather than the current one replaced. Web-page steps go to
     * authCallback when given; the outcome always goes to callback.
     */
    public abstract void authenticate(Activity activity, Service service, boolean register, AuthCallback authCallback, Callback callback);
}
