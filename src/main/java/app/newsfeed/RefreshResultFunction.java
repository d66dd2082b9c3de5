/*
 * Kotlin two-argument callback that shows the fragment's receipt only when the service status is
 * non-null and isOk() returns true; in every other case, including an error, it does nothing and
 * returns null.
 */
package app.newsfeed;

import app.bundles.ServiceStatus;
import kotlin.jvm.functions.Function2;

public final class RefreshResultFunction implements Function2 {
    public RefreshResultFunction(PaymentConfirmationFragment fragment) {
        this.presenter = fragment;
    }

    public final PaymentConfirmationFragment presenter;

    @Override
    public final Object invoke(Object statusObject, Object errorObject) {
        PaymentConfirmationFragment fragment = this.presenter;
        ServiceStatus status = (ServiceStatus) statusObject;
        Throwable error = (Throwable) errorObject;
        if (status != null && status.isOk()) {
            fragment.showReceipt();
        }
        return null;
    }
}
