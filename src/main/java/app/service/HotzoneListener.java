/*
 * Reacts to hotzone sponsorship changes on behalf of a ConnectivityMonitor.
 */
package app.service;

import kotlin.jvm.internal.Intrinsics;
import app.sponsorship.Sponsorship;
import vc.HotzoneController;

public final class HotzoneListener
implements HotzoneController.Listener {
    public final ConnectivityMonitor owner;

    @Override
    public final void accept(final Object o) {
        final Sponsorship lastStatus = this.owner.hotzoneController.lastStatus;
        Intrinsics.checkNotNullExpressionValue(lastStatus, "hotzoneController.lastStatus");
        // Level one needs no subscription data, so the status is recomputed at once. Other levels
        // go through checkForUpdate, which may fetch the subscription status first.
        if (lastStatus.isLevelOne()) {
            this.owner.updateStatus();
        } else {
            ConnectivityMonitor.checkForUpdate(this.owner);
        }
    }

    public HotzoneListener(final ConnectivityMonitor owner) {
        this.owner = owner;
    }
}
