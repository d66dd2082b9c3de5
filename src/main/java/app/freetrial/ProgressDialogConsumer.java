/*
 * Shows the controller's progress dialog for each true emission and hides it for each false one; a
 * null emission throws NullPointerException.
 */
package app.freetrial;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressDialogConsumer<T> implements io.reactivex.functions.Consumer {
    public final OemOrderViewController controller;

    public ProgressDialogConsumer(OemOrderViewController orderController) {
        this.controller = orderController;
    }

    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool.booleanValue()) {
            // Repeated true emissions call showProgressDialog again each time.
            this.controller.showProgressDialog(null);
        } else {
            this.controller.hideProgressDialog();
        }
    }
}
