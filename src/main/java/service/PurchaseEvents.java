package service;

import com.evsanor.pressreader.android.core.Service;

/**
 * Events of the issue payment flow, posted on the app event bus.
 */
public final class PurchaseEvents {
    private PurchaseEvents() {
    }

    /**
     * The payment screen has finished and reported its result (PaymentViewModel.reportPaymentResult):
     * the account it paid with, the cid of the issue and whether the payment went through.
     */
    public static final class Logged {
        public final Service service;
        public final String cid;
        public final boolean success;

        public Logged(Service service, String cid, boolean success) {
            this.service = service;
            this.cid = cid;
            this.success = success;
        }
    }
}
