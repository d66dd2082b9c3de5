package app.api;

import android.sax.EndTextElementListener;

import app.bundles.ServiceStatus;

/**
 * Keeps the text of the reply's orderId element as the status detail; PendingStatusMapper passes
 * it on as the order id of a purchase waiting for 3-D Secure.
 */
public final class TextSetterListener implements EndTextElementListener {
    public final ServiceStatus target;

    public TextSetterListener(ServiceStatus serviceStatus) {
        this.target = serviceStatus;
    }

    @Override
    public final void end(String str) {
        this.target.detail = str;
    }
}
