package com.evsanor.pressreader.android.iap;

import com.android.billingclient.api.ProductDetails;

import java.util.Date;
import java.util.List;

/**
 * An in-app product the server offers for an issue or a subscription (XML get-issues,
 * products/product-id). Its store price is known once the billing library has answered for its
 * sku (applyDetails).
 */
public class IapProduct {
    public final String title;
    public final String sku;
    public final boolean isSubscription;
    public final boolean nonConsumable;
    public final boolean isRenewable;
    public final String backIssues;
    public final String internalBundleId;
    /**
     * The store's description of the product; null until applyDetails.
     */
    public ProductDetails productDetails;
    /**
     * The store's formatted price; null until applyDetails.
     */
    public String price;
    /**
     * True when the store sells the product for nothing.
     */
    public boolean isFree;
    /**
     * The store's currency code of the price (ISO 4217); null until applyDetails.
     */
    public String currency;
    /**
     * The price as a number, in currency units (the store's micros / 1e6); 0 until applyDetails.
     */
    public double priceValue;
    /**
     * Last day a subscription product is offered; the get-issues reply carries none, so it stays
     * null and the product is always listed.
     */
    public Date endDate;

    public IapProduct(String title, String sku, boolean isSubscription, boolean nonConsumable, boolean isRenewable,
                      String backIssues, String internalBundleId) {
        this.title = title;
        this.sku = sku;
        this.isSubscription = isSubscription;
        this.nonConsumable = nonConsumable;
        this.isRenewable = isRenewable;
        this.backIssues = backIssues;
        this.internalBundleId = internalBundleId;
    }

    /** The catalog id of the internal bundle this product sells (internal-bundle-id), or null. */
    public String getCatalogId() {
        return internalBundleId;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Takes the store's details: the price of the last pricing phase of the first subscription
     * offer, else the one-time price.
     */
    public void applyDetails(ProductDetails details) {
        this.productDetails = details;
        if (details == null) {
            return;
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers != null && !offers.isEmpty() && offers.get(0).getPricingPhases() != null) {
            List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
            if (phases != null && !phases.isEmpty()) {
                ProductDetails.PricingPhase last = phases.get(phases.size() - 1);
                this.price = last.getFormattedPrice();
                this.isFree = last.getPriceAmountMicros() == 0L;
                this.currency = last.getPriceCurrencyCode();
                this.priceValue = last.getPriceAmountMicros() / 1e6;
                return;
            }
        }
        ProductDetails.OneTimePurchaseOfferDetails oneTime = details.getOneTimePurchaseOfferDetails();
        if (oneTime != null) {
            this.price = oneTime.getFormattedPrice();
            this.isFree = oneTime.getPriceAmountMicros() == 0L;
            this.currency = oneTime.getPriceCurrencyCode();
            this.priceValue = oneTime.getPriceAmountMicros() / 1e6;
        }
    }

    @Override
    public String toString() {
        return "IapProduct(sku=" + sku + ", title=" + title + ", subscription=" + isSubscription + ")";
    }
}
