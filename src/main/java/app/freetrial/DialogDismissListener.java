/*
 * On click, reports onDismissed to the fragment's listener when one is set, then dismisses the
 * held dialog in every case, even without a listener.
 */
package app.freetrial;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final BaseSplashFragment fragment;
    public final Dialog dialog;

    public DialogDismissListener(BaseSplashFragment baseSplashFragment, Dialog dialog) {
        this.fragment = baseSplashFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        BaseSplashFragment.SplashCallbacks splashCallbacks = this.fragment.listener;
        if (splashCallbacks != null) {
            splashCallbacks.onDismissed();
        }
        this.dialog.dismiss();
    }
}
