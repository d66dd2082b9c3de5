/*
 * Each emission, whatever its value, makes MoreController.updateServiceViews redraw the
 * controller's service views for the view kept from construction.
 */
package app.freetrial;

import android.view.View;

public final class ServiceRefreshConsumer<T> implements io.reactivex.functions.Consumer {
    public final MoreController controller;
    public final View view;

    public ServiceRefreshConsumer(MoreController moreController, View view) {
        this.controller = moreController;
        this.view = view;
    }

    @Override
    public void accept(Object obj) {
        MoreController.updateServiceViews(this.controller, this.view);
    }
}
