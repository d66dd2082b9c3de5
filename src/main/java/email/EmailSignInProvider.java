package email;

import android.app.Activity;
import android.content.Context;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.social.AuthDialogHost;

/**
 * The e-mail (user name and password) way of signing in, shown last among the sign-in buttons. It does not sign in by
 * itself: AuthorizationController.handleSocialClick opens sign-up or the credentials page for it instead.
 */
public final class EmailSignInProvider extends AuthDialogHost {
    public static final String ID = "email";
    public final Context context;

    public EmailSignInProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public String getName() {
        return context.getString(R.string.email_provider_name);
    }

    @Override
    public int getIconRes() {
        return R.drawable.email_optin;
    }

    @Override
    public int getColorRes() {
        return android.R.color.white;
    }

    @Override
    public int getTextColorRes() {
        return android.R.color.black;
    }

    /** Nothing is signed in here (the credentials are entered on the sign-in screen): the sign-in ends cancelled. */
    @Override
    public void authenticate(Activity activity, Service service, boolean register, AuthCallback authCallback, Callback callback) {
        callback.onCancel(register);
    }
}
