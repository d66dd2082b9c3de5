// Stand-in for Play Billing (com.android.billingclient:billing): a billing client with no store behind it: it connects,
// describes the products the store lists, finds no purchases and no history, and every purchase flow ends cancelled
// (unpaid); only a test's own call (completePurchaseForTest) makes a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

    /**
     * The store's listing: the products the app's publisher sells in the store, as its console lists them (id, type,
     * name, price in USD, and a subscription's billing period).
     */
    private static final String[][] LISTING = {
            {"issue.single", BillingClient.ProductType.INAPP, "Single Issue", "1.99", null},
            {"premium.monthly", BillingClient.ProductType.SUBS, "Premium Monthly", "29.99", "P1M"},
            {"premium.yearly", BillingClient.ProductType.SUBS, "Premium Yearly", "299.99", "P1Y"},
            {"business.bundle", BillingClient.ProductType.SUBS, "Business Bundle", "9.99", "P1M"},
            {"magazines.bundle", BillingClient.ProductType.SUBS, "Magazine Bundle", "7.99", "P1M"}};

    /**
     * The details of each asked product the store lists with that type: a one-time price, or a subscription's one
     * base plan offer (the token a purchase flow names) with its recurring price.
     */
    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        BillingResult answer = isReady() ? result(BillingResponseCode.OK, "") : disconnected();
        List<ProductDetails> details = new ArrayList<>();
        if (isReady()) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                for (String[] listed : LISTING) {
                    if (listed[0].equals(product.getProductId()) && listed[1].equals(product.getProductType())) {
                        details.add(details(listed));
                    }
                }
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(answer, details));
    }

    private static ProductDetails details(String[] listed) {
        try {
            // Each subscription gets one base plan whose offer token is made from the product id,
            // where Play hands out opaque tokens and may list several plans and offers.
            JSONObject price = new JSONObject().put("formattedPrice", "$" + listed[3])
                    .put("priceAmountMicros", new java.math.BigDecimal(listed[3]).movePointRight(6).longValueExact())
                    .put("priceCurrencyCode", "USD");
            JSONObject json = new JSONObject().put("productId", listed[0]).put("type", listed[1])
                    .put("title", listed[2]).put("name", listed[2]).put("description", listed[2]);
            if (listed[4] == null) {
                json.put("oneTimePurchaseOfferDetails", price);
            } else {
                price.put("billingPeriod", listed[4]).put("billingCycleCount", 0).put("recurrenceMode", 1);
                json.put("subscriptionOfferDetails", new JSONArray().put(new JSONObject().put("basePlanId", "base")
                        .put("offerIdToken", listed[0] + ":base").put("pricingPhases", new JSONArray().put(price))));
            }
            return new ProductDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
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
        // Nothing is recorded and the token is not checked, so an owned purchase looks the same
        // when queried again, where in the library a later query shows it acknowledged.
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
