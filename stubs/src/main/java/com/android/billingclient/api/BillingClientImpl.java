// Stand-in for Play Billing (com.android.billingclient:billing): a billing client with no store behind it: it connects,
// finds no products, no purchases and no history, and every purchase flow ends cancelled (unpaid); only a test's own
// call (completePurchaseForTest) makes a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BillingClientImpl extends BillingClient {
    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int state = DISCONNECTED;
    /** Purchases the store owns for the user, by product type (only a test's own call adds one). */
    private final Map<String, List<Purchase>> owned = new HashMap<>();

    BillingClientImpl(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
    }

    @Override
    public synchronized boolean isReady() {
        return state == CONNECTED;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        synchronized (this) {
            if (state == CONNECTED) {
                mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
                return;
            }
            if (state == CONNECTING) {
                mainHandler.post(() -> listener.onBillingSetupFinished(
                        result(BillingResponseCode.DEVELOPER_ERROR, "Client is already in the process of connecting to billing service.")));
                return;
            }
            if (state == CLOSED) {
                mainHandler.post(() -> listener.onBillingSetupFinished(
                        result(BillingResponseCode.DEVELOPER_ERROR, "Client was already closed and can't be reused. Please create another instance.")));
                return;
            }
            state = CONNECTING;
        }
        mainHandler.post(() -> {
            synchronized (this) {
                if (state != CONNECTING) {
                    return;
                }
                state = CONNECTED;
            }
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    @Override
    public synchronized void endConnection() {
        state = CLOSED;
    }

    /** The store offers no products here, so every query answers with an empty list. */
    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        BillingResult answer = isReady() ? result(BillingResponseCode.OK, "") : disconnected();
        mainHandler.post(() -> listener.onProductDetailsResponse(answer, Collections.emptyList()));
    }

    /** The owned purchases of the type: none unless a test completed one. */
    @Override
    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        BillingResult answer;
        List<Purchase> purchases = Collections.emptyList();
        if (!isReady()) {
            answer = disconnected();
        } else if (productType == null || productType.isEmpty()) {
            answer = result(BillingResponseCode.DEVELOPER_ERROR, "Please provide a valid product type.");
        } else {
            answer = result(BillingResponseCode.OK, "");
            synchronized (this) {
                purchases = new ArrayList<>(owned.getOrDefault(productType, Collections.emptyList()));
            }
        }
        List<Purchase> list = purchases;
        mainHandler.post(() -> listener.onQueryPurchasesResponse(answer, list));
    }

    /** Nothing was ever bought here: an empty history. */
    @Override
    public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener listener) {
        BillingResult answer = isReady() ? result(BillingResponseCode.OK, "") : disconnected();
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(answer, isReady() ? Collections.emptyList() : null));
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        queryPurchaseHistoryAsync(params.getProductType(), listener);
    }

    /**
     * There is no store to pay in: the flow ends at once as cancelled by the user, reported to the
     * purchases listener with no purchases.
     */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            BillingResult answer = disconnected();
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(answer, null));
            return answer;
        }
        BillingResult cancelled = result(BillingResponseCode.USER_CANCELED, "The purchase flow was cancelled.");
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(cancelled, null));
        return result(BillingResponseCode.OK, "");
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult answer = isReady() ? result(BillingResponseCode.OK, "") : disconnected();
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult answer = isReady() ? result(BillingResponseCode.OK, "") : disconnected();
        String token = params.getPurchaseToken();
        if (answer.getResponseCode() == BillingResponseCode.OK) {
            synchronized (this) {
                for (List<Purchase> purchases : owned.values()) {
                    purchases.removeIf(p -> p.getPurchaseToken().equals(token));
                }
            }
        }
        mainHandler.post(() -> listener.onConsumeResponse(answer, token));
    }

    @Override
    public void completePurchaseForTest(String productType, Purchase purchase) {
        synchronized (this) {
            owned.computeIfAbsent(productType, type -> new ArrayList<>()).add(purchase);
        }
        BillingResult done = result(BillingResponseCode.OK, "");
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(done, Collections.singletonList(purchase)));
    }
}
