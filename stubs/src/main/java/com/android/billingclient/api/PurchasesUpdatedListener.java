// Stand-in for Play Billing (com.android.billingclient:billing): told of purchases made or changed by a purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
