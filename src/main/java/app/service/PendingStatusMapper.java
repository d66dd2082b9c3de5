package app.service;

import app.api.Checks;
import app.bundles.ServiceStatus;
import app.rx.functions.MappingFunction;
import payment.threeds.ThreeDsResponse;

/**
 * Wraps a purchase result in a ThreeDsResponse. It is marked as pending 3DS only when the status
 * text equals "pending", and it carries the service name, message and detail.
 */
public final class PendingStatusMapper<T, R> implements MappingFunction {
    public final PurchaseErrorHandler owner;

    @Override
    public Object apply(Object obj) {
        ServiceStatus serviceStatus = (ServiceStatus) obj;
        Checks.checkNotNullParameter(serviceStatus, "result");
        return new ThreeDsResponse<>(serviceStatus, Checks.areEqual(serviceStatus.getText(), "pending"), this.owner.service.getName(), serviceStatus.message, serviceStatus.detail, true);
    }

    public PendingStatusMapper(PurchaseErrorHandler purchaseErrorHandler) {
        this.owner = purchaseErrorHandler;
    }
}
