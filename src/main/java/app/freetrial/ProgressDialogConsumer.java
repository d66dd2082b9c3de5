package app.freetrial;

import app.api.o1_2;

/**
 * Shows the progress dialog, passing null, for true and hides it for false.
 */
public final class ProgressDialogConsumer<T> implements ol.e_2 {
    public final OemOrderViewController controller;

    public ProgressDialogConsumer(OemOrderViewController orderController) {
        this.controller = orderController;
    }

    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        o1_2.d(bool, "it");
        if (bool.booleanValue()) {
            this.controller.showProgressDialog(null);
        } else {
            this.controller.hideProgressDialog();
        }
    }
}
