/*
 * Action that restarts loading on the activity's view model, skipping the call once the activity
 * is finishing.
 */
package app.main;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.OemFlowController;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Action;

public final class ViewModelRefresher implements Action {
    public final Main activity;

    public final void run() {
        // A finishing activity returns before the viewModel check, so an unset view model raises
        // no error in that case.
        if (!this.activity.isFinishing()) {
            OemFlowController oemFlowController = this.activity.viewModel;
            if (oemFlowController != null) {
                oemFlowController.startLoading();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
    }

    public ViewModelRefresher(Main main) {
        this.activity = main;
    }
}
