/*
 * Holds the inputs of a payment screen and derives from them the list of plans to offer. The plan
 * source is chosen in order: in-app products matching the premium sku when one is set, otherwise
 * featured subscriptions when the response asks for featured only, otherwise paid subscriptions.
 * The premium branch also removes the matched products and their skus from the given response.
 * Equality, hashing and text output use only the four constructor inputs.
 */
package app.payment;

import android.util.SparseArray;

import com.android.billingclient.api.ProductDetails;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.registration.PromoCampaign;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import fields.UpdateField;
import formats.DateFormats;
import periods.PeriodParser;
import plans.BillingPeriod;
import plans.IapPlan;
import plans.MonthlyPeriod;
import premium.PremiumProductInfo;
import marker.Product;
import plans.QuarterlyPeriod;
import plans.SemiAnnualPeriod;
import marker.SubscriptionProduct;
import plans.WeeklyPeriod;
import plans.YearlyPeriod;

public final class PaymentData {
    public final List<Subscription> subscriptionPlans;
    public final SparseArray<UpdateField> userData;
    public final GetIssuesResponse getIssuesResponse;
    public final PremiumProductInfo premiumInfo;
    /**
     * Derived once in the constructor. It is not compared, hashed or printed.
     */
    public final List<Product> paymentPlans;

    public PaymentData(List<? extends Subscription> subscriptionPlans, SparseArray<UpdateField> userData, GetIssuesResponse getIssuesResponse, PremiumProductInfo premiumInfo) {
        // Fails fast on a null response. premiumInfo has no such check, but it is dereferenced a
        // few lines below.
        Intrinsics.checkNotNullParameter(getIssuesResponse, "getIssuesResponse");
        // The caller's list is stored as is, through an unchecked cast.
        this.subscriptionPlans = (List<Subscription>) subscriptionPlans;
        this.userData = userData;
        this.getIssuesResponse = getIssuesResponse;
        this.premiumInfo = premiumInfo;
        List result;
        ArrayList plans;
        // A non-null premium sku selects the in-app branch even if subscription plans are also
        // present.
        if (premiumInfo.sku != null) {
            // Premium in-app products are taken out of the response and offered as plans
            Iterable iapProducts = getIssuesResponse.iapProducts;
            Intrinsics.checkNotNullExpressionValue(iapProducts, "getIssuesResponse\n                .iapProducts");
            ArrayList premiumProducts = new ArrayList<>();
            // Intrinsics.areEqual is a null-safe equals, so products whose sku equals the premium
            // sku are collected.
            for (Object element : iapProducts) {
                IapProduct product = (IapProduct) element;
                Intrinsics.checkNotNullExpressionValue(product, "it");
                if (Intrinsics.areEqual(product.sku, this.premiumInfo.sku)) {
                    premiumProducts.add(element);
                }
            }
            // collectionSizeOrDefault returns the collection's size, or 10 for a non-collection,
            // so the list starts at the right capacity.
            plans = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(premiumProducts, 10));
            result = plans;
            // The loop runs over the separate premiumProducts list, so removing entries from the
            // response's own list does not disturb the iteration.
            for (IapProduct iapProduct : (ArrayList<IapProduct>) premiumProducts) {
                this.getIssuesResponse.iapProducts.remove(iapProduct);
                List<String> skus = this.getIssuesResponse.getSkus();
                Intrinsics.checkNotNullExpressionValue(iapProduct, "it");
                String productSku = iapProduct.sku;
                ((ArrayList) skus).remove(productSku);
                boolean trialEnabled = this.premiumInfo.trialEnabled;
                ProductDetails skuDetails = iapProduct.productDetails;
                Intrinsics.checkNotNullExpressionValue(skuDetails, "iapProduct.skuDetails");
                List offers = skuDetails.getSubscriptionOfferDetails();
                ProductDetails.SubscriptionOfferDetails offer;
                ProductDetails.PricingPhases pricingPhases;
                List phases;
                // Pricing phases come from the first subscription offer. A missing offer list,
                // offer, pricing-phase object or phase list gives an empty list.
                if (offers == null || (offer = (ProductDetails.SubscriptionOfferDetails) offers.get(0)) == null
                        || (pricingPhases = offer.getPricingPhases()) == null || (phases = pricingPhases.getPricingPhaseList()) == null) {
                    phases = EmptyList.INSTANCE;
                }
                boolean startsFree;
                if (!phases.isEmpty()) {
                    Object firstPhase = phases.get(0);
                    Intrinsics.checkNotNullExpressionValue(firstPhase, "phases[0]");
                    // The product starts free when the first phase costs zero or fewer micros. For
                    // example, 0 micros gives true and 4990000 gives false.
                    startsFree = ((ProductDetails.PricingPhase) firstPhase).getPriceAmountMicros() <= 0L;
                } else {
                    startsFree = false;
                }
                String sku = iapProduct.sku;
                Intrinsics.checkNotNullExpressionValue(sku, "iapProduct.sku");
                String name = iapProduct.title;
                Intrinsics.checkNotNullExpressionValue(name, "iapProduct.name");
                // Price and currency are joined with a space, so "4.99" and "USD" become "4.99
                // USD".
                String price = iapProduct.price + " " + iapProduct.currency;
                double priceValue = iapProduct.priceValue;
                String currency = iapProduct.currency;
                Intrinsics.checkNotNullExpressionValue(currency, "iapProduct.currency");
                // last() here, and first() below, need at least one pricing phase.
                Object lastPhase = CollectionsKt.last(phases);
                Intrinsics.checkNotNullExpressionValue(lastPhase, "phases.last()");
                String lastBillingPeriod = ((ProductDetails.PricingPhase) lastPhase).getBillingPeriod();
                Intrinsics.checkNotNullExpressionValue(lastBillingPeriod, "phases.last().billingPeriod");
                BillingPeriod period;
                // The last phase's ISO 8601 period picks the billing period. Codes not listed,
                // such as "P2M", fall back to monthly.
                switch (lastBillingPeriod) {
                    case "P1M":
                        period = MonthlyPeriod.INSTANCE;
                        break;
                    case "P1W":
                        period = WeeklyPeriod.INSTANCE;
                        break;
                    case "P1Y":
                        period = YearlyPeriod.INSTANCE;
                        break;
                    case "P3M":
                        period = QuarterlyPeriod.INSTANCE;
                        break;
                    case "P6M":
                        period = SemiAnnualPeriod.INSTANCE;
                        break;
                    default:
                        period = MonthlyPeriod.INSTANCE;
                        break;
                }
                // Marked as a trial only when the premium info enables trials and the first phase
                // is free.
                boolean trial = trialEnabled && startsFree;
                Object first = CollectionsKt.first(phases);
                Intrinsics.checkNotNullExpressionValue(first, "phases.first()");
                String firstBillingPeriod = ((ProductDetails.PricingPhase) first).getBillingPeriod();
                Intrinsics.checkNotNullExpressionValue(firstBillingPeriod, "phases.first().billingPeriod");
                int trialDays;
                try {
                    // The first phase's period string is parsed for the trial length. Any
                    // throwable yields 0.
                    trialDays = PeriodParser.parseDuration(firstBillingPeriod);
                } catch (Throwable e) {
                    e.printStackTrace();
                    trialDays = 0;
                }
                plans.add(new IapPlan(sku, name, price, priceValue, currency, period, trialDays, trial, iapProduct));
            }
        } else if (getIssuesResponse.options.isFeaturedOnly()) {
            ArrayList featured = new ArrayList<>();
            for (Subscription subscription : subscriptionPlans) {
                if (subscription.featured) {
                    featured.add(subscription);
                }
            }
            plans = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(featured, 10));
            result = plans;
            for (Subscription subscription : (ArrayList<Subscription>) featured) {
                Intrinsics.checkNotNullParameter(subscription, "subscription");
                String id = subscription.id;
                Intrinsics.checkNotNullExpressionValue(id, "subscription.id");
                String name = subscription.name;
                Intrinsics.checkNotNullExpressionValue(name, "subscription.name");
                String price = subscription.price;
                Intrinsics.checkNotNullExpressionValue(price, "subscription.price");
                double priceValue = subscription.getPriceValue();
                String currency = subscription.getCurrency();
                Intrinsics.checkNotNullExpressionValue(currency, "subscription.currency");
                MonthlyPeriod period = MonthlyPeriod.INSTANCE;
                PromoCampaign promoCampaign = subscription.promoCampaign;
                int discountDays;
                if (promoCampaign != null) {
                    discountDays = promoCampaign.discountDays;
                } else {
                    // 7 is used when the subscription has no promo campaign.
                    discountDays = 7;
                }
                plans.add(new SubscriptionProduct(id, name, price, priceValue, currency, period, discountDays, subscription));
            }
        } else {
            // Only paid subscriptions, falling back to the first plan when none is paid
            ArrayList paid = new ArrayList<>();
            for (Subscription subscription : subscriptionPlans) {
                // Every character other than digits and dots is removed before parsing, with -1.0
                // as the default. Only a value of exactly 0.0 excludes a plan: "$0.00" becomes
                // "0.00" and is dropped, while "$4.99" becomes "4.99" and is kept.
                if (!(DateFormats.parseDouble(subscription.price.replaceAll("[^\\d.]+", ""), -1.0) == 0.0)) {
                    paid.add(subscription);
                }
            }
            plans = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(paid, 10));
            result = plans;
            for (Subscription subscription : (ArrayList<Subscription>) paid) {
                Intrinsics.checkNotNullParameter(subscription, "subscription");
                String id = subscription.id;
                Intrinsics.checkNotNullExpressionValue(id, "subscription.id");
                String name = subscription.name;
                Intrinsics.checkNotNullExpressionValue(name, "subscription.name");
                String price = subscription.price;
                Intrinsics.checkNotNullExpressionValue(price, "subscription.price");
                double priceValue = subscription.getPriceValue();
                String currency = subscription.getCurrency();
                Intrinsics.checkNotNullExpressionValue(currency, "subscription.currency");
                MonthlyPeriod period = MonthlyPeriod.INSTANCE;
                PromoCampaign promoCampaign = subscription.promoCampaign;
                int discountDays;
                if (promoCampaign != null) {
                    discountDays = promoCampaign.discountDays;
                } else {
                    discountDays = 7;
                }
                plans.add(new SubscriptionProduct(id, name, price, priceValue, currency, period, discountDays, subscription));
            }
            // When nothing counted as paid, the first subscription is offered on its own. When
            // there are no subscriptions at all, the result is empty.
            if (plans.isEmpty()) {
                if (!this.subscriptionPlans.isEmpty()) {
                    Subscription subscription = this.subscriptionPlans.get(0);
                    Intrinsics.checkNotNullParameter(subscription, "subscription");
                    String id = subscription.id;
                    Intrinsics.checkNotNullExpressionValue(id, "subscription.id");
                    String name = subscription.name;
                    Intrinsics.checkNotNullExpressionValue(name, "subscription.name");
                    String price = subscription.price;
                    Intrinsics.checkNotNullExpressionValue(price, "subscription.price");
                    double priceValue = subscription.getPriceValue();
                    String currency = subscription.getCurrency();
                    Intrinsics.checkNotNullExpressionValue(currency, "subscription.currency");
                    MonthlyPeriod period = MonthlyPeriod.INSTANCE;
                    PromoCampaign promoCampaign = subscription.promoCampaign;
                    int discountDays = promoCampaign != null ? promoCampaign.discountDays : 7;
                    result = CollectionsKt.listOf(new SubscriptionProduct(id, name, price, priceValue, currency, period, discountDays, subscription));
                } else {
                    result = EmptyList.INSTANCE;
                }
            }
        }
        this.paymentPlans = result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof PaymentData)) return false;
        PaymentData paymentData = (PaymentData)object;
        if (!Intrinsics.areEqual(this.subscriptionPlans, paymentData.subscriptionPlans)) return false;
        if (!Intrinsics.areEqual(this.userData, paymentData.userData)) return false;
        if (!Intrinsics.areEqual(this.getIssuesResponse, paymentData.getIssuesResponse)) return false;
        if (!Intrinsics.areEqual(this.premiumInfo, paymentData.premiumInfo)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        List<Subscription> collection = this.subscriptionPlans;
        int n = ((collection != null ? collection.hashCode() : 0) * 31 + (this.userData != null ? this.userData.hashCode() : 0)) * 31;
        n = (n + (this.getIssuesResponse != null ? this.getIssuesResponse.hashCode() : 0)) * 31;
        return n + (this.premiumInfo != null ? this.premiumInfo.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("PaymentData(subscriptionPlans=").append(this.subscriptionPlans).append(", userData=")
                .append(this.userData).append(", getIssuesResponse=").append(this.getIssuesResponse).append(", premiumInfo=").append(this.premiumInfo).append(")")
                .toString();
    }
}
