/*
 * Maps a premium product info to a Single of PaymentData by zipping four sources. These are the
 * plan source given at construction, a profile sparse array fetched for the service, the SKU
 * details, and the info itself. CombinedPremiumFunction builds the result, and
 * TrialAvailabilityConsumer runs on success.
 */
package app.payment;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.List;

import kotlin.collections.MapsKt;
import io.reactivex.schedulers.Schedulers;
import dates.DateFormats;
import io.reactivex.functions.Function;
import premium.PremiumProductInfo;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleJust;

public final class PremiumInfoFunction<T, R> implements Function {
    final PaymentViewModel controller;

    final Single source;

    final Service service;

    public PremiumInfoFunction(PaymentViewModel controller, Single source,
                               Service service) {
        this.controller = controller;
        this.source = source;
        this.service = service;
    }

    public final Object apply(Object obj) {
        PremiumProductInfo it = (PremiumProductInfo) obj;
        // Wrapped so the value already in hand can join the zip as its fourth source.
        SingleJust singleJust = new SingleJust(it);
        Single skuDetails;
        PaymentViewModel paymentViewModel = this.controller;
        // SKU details are queried from billing only when purchases are allowed and the in-app
        // purchase feature flag is on. Otherwise an empty map is used, so the zip still gets four
        // sources.
        if (paymentViewModel.allowPurchase && paymentViewModel.appConfiguration.getFeatureFlags().getGooglePlayIapEnabled()) {
            List<String> skuList = this.controller.getIssueResponse().getSkus();
            skuDetails = this.controller.billingService.querySkuDetails(skuList);
        } else {
            skuDetails = new SingleJust<>(MapsKt.emptyMap());
        }
        SimpleDateFormat simpleDateFormat = DateFormats.DEFAULT;
        // Only source gets subscribeOn(io) here. The zip emits once all four sources succeed and
        // fails if any one of them fails.
        return Single.zip(source.subscribeOn(Schedulers.io()),
                controller.userProfileRepository.fetchProfileSparseArray(service, true, true),
                skuDetails, singleJust, new CombinedPremiumFunction<>(this))
                .doOnSuccess(TrialAvailabilityConsumer.INSTANCE);
    }
}
