package inapp;

import com.evsanor.pressreader.android.core.Service;

import app.response.DqRequest;
import app.response.DqResponse;
import io.reactivex.Single;
import server.ServiceCall;

/**
 * Sends Google Play purchases of the account to the server (XML send-receipts), which checks
 * each receipt and answers per product whether it was processed. The answer is a DqResponse:
 * DqError when the server refused (e.g. 402), DqSuccess with the receipts otherwise.
 */
public final class ReplicaProvider {
    static final String COMMAND = "send-receipts";

    public final ServiceCall serviceCall;

    public ReplicaProvider(ServiceCall serviceCall) {
        this.serviceCall = serviceCall;
    }

    /** One purchase, as its purchase element (product-id, token, purchase-time). */
    public Single<DqResponse> submitPurchase(Service service, String purchaseXml) {
        return serviceCall.execute(new DqRequest(service.toSubscriptionInfo(), COMMAND, purchaseXml, false, false, 0));
    }

    /** The purchase history (to restore purchases): its purchase elements one after another. */
    public Single<DqResponse> submitPurchaseHistory(Service service, String purchasesXml) {
        return serviceCall.execute(new DqRequest(service.toSubscriptionInfo(), COMMAND, purchasesXml, false, false, 0));
    }
}
