/*
 * RxJava mapping step that wraps a purchase ServiceStatus in a ThreeDsResponse. The response is
 * marked pending exactly when the status text equals "pending", and it carries the owner's service
 * name plus the status message and detail.
 */
package app.service;

import kotlin.jvm.internal.Intrinsics;
import app.bundles.ServiceStatus;
import io.reactivex.functions.Function;
import payment.threeds.ThreeDsResponse;

public final class PendingStatusMapper<T, R> implements Function {
    public final PurchaseErrorHandler owner;

    @Override
    public Object apply(Object obj) {
        ServiceStatus serviceStatus = (ServiceStatus) obj;
        Intrinsics.checkNotNullParameter(serviceStatus, "result");
        // Intrinsics.areEqual lets a null status text yield false instead of throwing.
        return new ThreeDsResponse<>(serviceStatus, Intrinsics.areEqual(serviceStatus.getText(), "pending"), this.owner.service.getName(), serviceStatus.message, serviceStatus.detail, true);
    }

    public PendingStatusMapper(PurchaseErrorHandler purchaseErrorHandler) {
        this.owner = purchaseErrorHandler;
    }
}
