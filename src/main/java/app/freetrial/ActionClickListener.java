/*
 * Forwards a click to the owner's FreeTrialListener as onDismiss; when no listener is set on the
 * owner, the click does nothing.
 */
package app.freetrial;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final FreeTrialExpiredController owner;

    public ActionClickListener(FreeTrialExpiredController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FreeTrialExpiredController.FreeTrialListener freeTrialListener;
        freeTrialListener = owner.listener;
        if (freeTrialListener != null)
            freeTrialListener.onDismiss();
    }
}
