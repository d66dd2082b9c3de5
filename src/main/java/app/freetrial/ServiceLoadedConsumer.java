/*
 * Swaps two views on every emission, ignoring the emitted value: hiddenView is set to GONE and
 * visibleView to VISIBLE, so repeat emissions change nothing further.
 */
package app.freetrial;

import android.view.View;

public final class ServiceLoadedConsumer implements io.reactivex.functions.Consumer {
    public final MoreController controller;
    public final View visibleView;
    public final View hiddenView;

    public ServiceLoadedConsumer(MoreController moreController, View view, View view2) {
        this.controller = moreController;
        this.visibleView = view;
        this.hiddenView = view2;
    }

    @Override
    public void accept(Object obj) {
        this.hiddenView.setVisibility(8);
        this.visibleView.setVisibility(0);
    }
}
