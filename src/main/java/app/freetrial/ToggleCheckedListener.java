/*
 * Handles user toggles of the switch: unless the controller's suppressCheckedChange flag is set,
 * it marks the view model as loading, stores the new checked value in its auth state, refreshes
 * the buttons, and sends the subscription change through SubscriptionSync.update. A ReloadCallback
 * holding the view model and the checked value is passed as the callback.
 */
package app.freetrial;

import android.widget.CompoundButton;

import app.service.AuthPresenter;
import app.issues.OrderViewModel;
import app.issues.ReloadCallback;
import app.sync.SubscriptionSync;
import kotlin.jvm.internal.Intrinsics;

public final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final OemOrderViewController controller;
    public final OrderViewModel presenter;

    public ToggleCheckedListener(OemOrderViewController orderController, OrderViewModel issuesPresenter) {
        this.controller = orderController;
        this.presenter = issuesPresenter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Programmatic updates from CheckedSwitchConsumer raise this flag, so they skip the whole
        // sync path.
        if (!this.controller.suppressCheckedChange) {
            OrderViewModel issuesPresenter = this.presenter;
            issuesPresenter.setLoading(true);
            // An unset authState throws UninitializedPropertyAccessException after
            // setLoading(true) has already run.
            AuthPresenter.AuthState authState = issuesPresenter.authState;
            if (authState != null) {
                // The checked value is stored before updateButtons so the buttons are computed
                // from the new state.
                authState.checked = checked;
                issuesPresenter.updateButtons();
                AuthPresenter.AuthState authState2 = issuesPresenter.authState;
                if (authState2 != null) {
                    SubscriptionSync.update(authState2.cid, authState2.enabled, authState2.checked, authState2.enabled, authState2.service, new ReloadCallback(issuesPresenter, checked));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("result");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("result");
                throw null;
            }
        }
    }
}
