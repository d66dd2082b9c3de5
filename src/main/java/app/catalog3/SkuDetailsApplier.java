/*
 * Receives a map from product id to billing ProductDetails and applies it to the issues response,
 * if there is one. It then writes a formatted price into each bundle whose product id is in the
 * map. Bundles whose price ends up null or empty are dropped. The rest go through
 * IssuesViewModel.buildItems together with bundleInfos and the response, and the result, mapped
 * through resultWrapper, is posted to resultLive. Bundles are changed in place, so their
 * formattedPrice stays set for other holders of the same objects.
 */
package app.catalog3;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import app.service.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

/**
 * Applies the store's formatted prices to the bundles and publishes the bundles that have one.
 */
public final class SkuDetailsApplier<T> implements io.reactivex.functions.Consumer<T> {

    /**
     * A raw list whose entries are cast to Bundle in both loops below.
     */
    public final List bundles;
    public final IssuesViewModel viewModel;
    public final List bundleInfos;
    public final GetIssuesResponse issuesResponse;
    public final Resource resultWrapper;

    public SkuDetailsApplier(List bundles, IssuesViewModel viewModel, List bundleInfos, GetIssuesResponse issuesResponse, Resource resultWrapper) {
        this.bundles = bundles;
        this.viewModel = viewModel;
        this.bundleInfos = bundleInfos;
        this.issuesResponse = issuesResponse;
        this.resultWrapper = resultWrapper;
    }

    @Override
    public void accept(T t) {
        // The cast is unchecked: values are later cast to ProductDetails, keyed by product id.
        Map skuDetailsMap = (Map) t;
        GetIssuesResponse getIssuesResponse = this.issuesResponse;
        if (getIssuesResponse != null) {
            getIssuesResponse.applySkuDetails(skuDetailsMap);
        }
        for (Bundle bundle : (List<Bundle>) this.bundles) {
            com.android.billingclient.api.ProductDetails skuDetails = (com.android.billingclient.api.ProductDetails) skuDetailsMap.get(bundle.getProductId());
            // Bundles with no entry in the map keep whatever formattedPrice they already had.
            if (skuDetails != null) {
                List offers = skuDetails.getSubscriptionOfferDetails();
                com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails firstOffer;
                com.android.billingclient.api.ProductDetails.PricingPhases pricingPhases;
                List<com.android.billingclient.api.ProductDetails.PricingPhase> phases;
                com.android.billingclient.api.ProductDetails.PricingPhase lastPhase;
                String price;
                // last pricing phase of the first offer, else the one-time purchase price
                if (offers == null || (firstOffer = (com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails) CollectionsKt.firstOrNull(offers)) == null || (pricingPhases = firstOffer.getPricingPhases()) == null || (phases = pricingPhases.getPricingPhaseList()) == null || (lastPhase = CollectionsKt.lastOrNull(phases)) == null || (price = lastPhase.getFormattedPrice()) == null) {
                    // Example: a subscription whose first offer has a trial phase and then a
                    // monthly phase uses the monthly phase's text. A product with no subscription
                    // offers falls back to its one-time price, and with neither the price becomes
                    // null.
                    com.android.billingclient.api.ProductDetails.OneTimePurchaseOfferDetails oneTimeOffer = skuDetails.getOneTimePurchaseOfferDetails();
                    if (oneTimeOffer != null) {
                        price = oneTimeOffer.getFormattedPrice();
                    } else {
                        price = null;
                    }
                }
                // A null price is written too, replacing any earlier value, and that bundle is
                // then filtered out below.
                bundle.formattedPrice = price;
            }
        }
        IssuesViewModel issuesViewModel = viewModel;
        Iterable<Bundle> bundlesWithFetchedSkuDetails = this.bundles;
        ArrayList arrayList = new ArrayList();
        for (Bundle bundle2 : bundlesWithFetchedSkuDetails) {
            String formattedPrice = bundle2.formattedPrice;
            boolean bool = false;
            // Keeps only non-null, non-empty prices: bundles priced "$1", "" and null leave just
            // the first.
            if (!(formattedPrice != null && (formattedPrice.length() > 0))) {
                bool = true;
            }
            if (!bool) {
                arrayList.add(bundle2);
            }
        }
        // The filtered bundles keep their original order.
        List buildItems = issuesViewModel.buildItems(arrayList, bundleInfos, issuesResponse);
        // postValue lets this consumer run off the main thread.
        viewModel.resultLive.postValue(this.resultWrapper.map(buildItems));
    }
}
