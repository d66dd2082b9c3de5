/*
 * On every emission, ignoring its value, rebuilds the controller's service views through
 * MoreController.updateServiceViews using the view held since construction.
 */
package app.freetrial;

import android.view.View;

public final class ServiceReadyConsumer<T> implements io.reactivex.functions.Consumer {
    public final MoreController controller;
    public final View view;

    public ServiceReadyConsumer(MoreController moreController, View view) {
        this.controller = moreController;
        this.view = view;
    }

    @Override
    public void accept(Object obj) {
        MoreController.updateServiceViews(this.controller, this.view);
    }
}
