package loginlookup;

import android.app.Activity;

import app.di.AppComponent2;
import kotlin.jvm.internal.Intrinsics;
import login.ActivityLoginHelper;

/**
 * Finds the factory of the external sign-in helpers once the app's services exist; the label is
 * the message of the null check, as in the other lookups.
 */
public final class LoginHelperFactoryLookup {

    public interface Factory {
        ActivityLoginHelper create(Activity activity);
    }

    private LoginHelperFactoryLookup() {
    }

    public static Factory lookup(String label) {
        Intrinsics.checkNotNullExpressionValue(AppComponent2.getInstance(), label);
        return ActivityLoginHelper::new;
    }
}
