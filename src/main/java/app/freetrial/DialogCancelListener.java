/*
 * Forwards a dialog cancel to the fragment's listener as onCancelled, reading the listener at
 * cancel time and doing nothing if none is set.
 */
package app.freetrial;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final BaseSplashFragment fragment;

    public DialogCancelListener(BaseSplashFragment baseSplashFragment) {
        this.fragment = baseSplashFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        BaseSplashFragment.SplashCallbacks splashCallbacks = this.fragment.listener;
        if (splashCallbacks != null) {
            splashCallbacks.onCancelled();
        }
    }
}
