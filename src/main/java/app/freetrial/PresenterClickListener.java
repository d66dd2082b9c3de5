/*
 * Routes a click to the controller's FreeTrialListener: when isFreeTrialExpired reports true the
 * click becomes onMaybeLater, otherwise onSubscribe. The listener is read at click time, and
 * nothing happens if it is null.
 */
package app.freetrial;

import android.view.View;

public final class PresenterClickListener implements View.OnClickListener {
    public final FreeTrialExpiredController presenter;

    public PresenterClickListener(FreeTrialExpiredController presenter2) {
        this.presenter = presenter2;
    }

    @Override
    public final void onClick(View view) {
        if (this.presenter.isFreeTrialExpired()) {
            FreeTrialExpiredController.FreeTrialListener listener = this.presenter.listener;
            if (listener != null) {
                listener.onMaybeLater();
            }
        } else {
            FreeTrialExpiredController.FreeTrialListener listener2 = this.presenter.listener;
            if (listener2 != null) {
                listener2.onSubscribe();
            }
        }
    }
}
