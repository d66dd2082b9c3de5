package purchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingClient;
import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;

import kotlin.collections.CollectionsKt;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import com.android.billingclient.api.BillingFlowParams;

import kotlin.jvm.functions.Function2;

/**
 * Wrapper around the Google Play Billing client: queries product details and purchases,
 * launches the billing flow and acknowledges or consumes purchases.
 */
public final class PurchaseManager {

    /**
     * Built in the constructor with purchasesUpdatedListener as its purchase listener.
     * launchBillingFlow and PurchaseHistoryEmitter cast it to com.android.billingclient.api.a_2.
     */
    public final BillingClient billingClient;
    /**
     * querySkuDetails maps each Boolean from this subject to a new in-app fetch, and
     * InAppFetchSource ignores the value itself.
     */
    public final io.reactivex.subjects.SingleSubject<Boolean> setupFinishedSubject = io.reactivex.subjects.SingleSubject.create();
    /**
     * Set true when a consume request is sent and back to false only after one succeeds.
     */
    public final io.reactivex.subjects.BehaviorSubject<Boolean> consumeRunning;
    /**
     * Set true when an acknowledge request is sent and back to false only after one succeeds.
     * IdleStatePredicate reads both flags together.
     */
    public final io.reactivex.subjects.BehaviorSubject<Boolean> acknowledgementRunning;

    public Function2<? super Purchase, ? super Boolean, kotlin.Unit> purchaseUpdateListener;
    /**
     * Reacts only to response codes 0 and 7; every other code is ignored.
     */
    public final com.android.billingclient.api.PurchasesUpdatedListener purchasesUpdatedListener = new com.android.billingclient.api.PurchasesUpdatedListener() {
        @Override
        public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Intrinsics.checkNotNullParameter(billingResult, "billingResult");
            switch (billingResult.getResponseCode()) {
                case 0:
                case 7:
                    // 7 is ITEM_ALREADY_OWNED: the owned purchases are reloaded as well
                    PurchaseManager manager = PurchaseManager.this;
                    Objects.requireNonNull(manager);
                    // The purchases passed to this callback are not used. Both purchase types are
                    // queried again, and each owned purchase is handled from that result.
                    PurchaseHistoryEmitter historyEmitter = new PurchaseHistoryEmitter<>(manager);
                    // The query runs on hm.a_2.c, and every (purchases, isSubscription) pair it
                    // emits reaches accept.
                    new io.reactivex.internal.operators.observable.ObservableCreate<>(historyEmitter).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object o) {
                            kotlin.Pair update = (kotlin.Pair) o;
                            Iterable purchaseList = (List) update.getFirst();
                            boolean isSubscription = (Boolean) update.getSecond();
                            for (Purchase purchase : (Iterable<Purchase>) purchaseList) {
                                // Each purchase gets its own PurchaseUpdateAction, started
                                // separately on ml.a_2.a().
                                PurchaseTask action = new PurchaseTask(purchase, manager, isSubscription);
                                new io.reactivex.internal.operators.completable.CompletableFromAction(action).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
                            }
                        }
                    }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
                    break;
            }
        }
    };

    /**
     * purchasesUpdatedListener replaces any listener already set on the builder before the checks
     * run, so the listener check always passes. A missing context, or builder.a left false, throws
     * IllegalArgumentException.
     */
    public PurchaseManager(BillingClient.Builder builder) {
        builder.setListener(purchasesUpdatedListener);
        /* The builder's own build() checks, inlined here by the shrinker; build() below makes them:
        if (builder.b == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (builder.c == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (!builder.a) {
            throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
        }
        */
        billingClient = builder
                .build();
        consumeRunning = io.reactivex.subjects.BehaviorSubject.create();
        acknowledgementRunning = io.reactivex.subjects.BehaviorSubject.create();
    }

    /**
     * Sends an acknowledge request only for a purchase that is not pending and whose
     * "acknowledged" flag is false; in every other case the callback is never invoked. Any
     * non-zero result sends the same request again, and the callback runs only after a success.
     */
    public final void acknowledgePurchase(Purchase purchaseJson, kotlin.jvm.functions.Function0<kotlin.Unit> operation) {
        Intrinsics.checkNotNullParameter(purchaseJson, "purchase");
        Intrinsics.checkNotNullParameter(operation, "callback");

        // purchaseState 4 marks a pending purchase; only purchased items that are not acknowledged yet are handled
        if (purchaseJson.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED && !purchaseJson.isAcknowledged()) {
            String purchaseToken = (purchaseJson).getPurchaseToken();
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            com.android.billingclient.api.AcknowledgePurchaseParams.Builder params = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder();
            params.setPurchaseToken(purchaseToken);
            // Raised before the request, so IdleStatePredicate reports busy until an
            // acknowledgement succeeds.
            acknowledgementRunning.onNext(true);
            billingClient.acknowledgePurchase(params.build(), new com.android.billingclient.api.AcknowledgePurchaseResponseListener() {
                @Override
                public final void onAcknowledgePurchaseResponse(BillingResult result) {
                    if (result.getResponseCode() == 0) {
                        logging.Logger.log("Payment", "item acknowledged: " + purchaseJson);
                        acknowledgementRunning.onNext(false);
                        operation.invoke();
                    } else {
                        logging.Logger.log("Payment", "error: " + result.getResponseCode() + " acknowledging item: " + purchaseJson + ", trying again");
                        acknowledgePurchase(purchaseJson, operation);
                    }
                }
            });
        }
    }

    /**
     * Consumes with no state check, unlike acknowledgePurchase. A non-zero result retries the same
     * request, and consumeRunning stays true until one succeeds.
     */
    public final void consumePurchase(Purchase purchase, kotlin.jvm.functions.Function0<kotlin.Unit> operation) {
        Intrinsics.checkNotNullParameter(purchase, "purchase");
        Intrinsics.checkNotNullParameter(operation, "callback");

        String token = purchase.getPurchaseToken();
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        com.android.billingclient.api.ConsumeParams.Builder params = com.android.billingclient.api.ConsumeParams.newBuilder();
        params.setPurchaseToken(token);
        consumeRunning.onNext(true);
        billingClient.consumeAsync(params.build(), new com.android.billingclient.api.ConsumeResponseListener() {
            @Override
            public final void onConsumeResponse(BillingResult result, String token) {
                Intrinsics.checkNotNullParameter(token, "token");
                if (result.getResponseCode() == 0) {
                    logging.Logger.log("Payment", "item consumed: " + purchase);
                    consumeRunning.onNext(false);
                    operation.invoke();
                } else {
                    logging.Logger.log("Payment", "error: " + result.getResponseCode() + " consuming item: " + purchase + ", trying again");
                    consumePurchase(purchase, operation);
                }
            }
        });
    }

    /**
     * Makes one product entry per id from q_2.a0(productIds), all with the same productType. A
     * null id throws IllegalArgumentException.
     */
    public static final List buildProductParams(PurchaseManager manager, List productIds, String productType) {
        Objects.requireNonNull(manager);
        List distinctIds = CollectionsKt.distinct(productIds);
        ArrayList productList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(distinctIds, 10));
        for (Object item : distinctIds) {
            String productId = (String) item;
            com.android.billingclient.api.QueryProductDetailsParams.Product.Builder builder = com.android.billingclient.api.QueryProductDetailsParams.Product.newBuilder();
            builder.setProductId(productId);
            builder.setProductType(productType);
            if (productId == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            productList.add(builder.build());
        }
        return productList;
    }

    /**
     * emitter subscription to get product's info from google
     *
     * @param productIds list of product ids
     * @return publisher that returns map with product info
     */
    public final Single<Map<String, ProductDetails>> querySkuDetails(List<String> productIds) {
        // The chain runs setup subject, then the in-app fetch, then the subscription fetch, which
        // adds to the same map. Any error becomes an empty map, so callers never receive an error:
        // an empty map means a failure or no products.
        io.reactivex.subjects.SingleSubject<Boolean> setupFinished = setupFinishedSubject;
        InAppFetchSource inAppSource = new InAppFetchSource(this, productIds);
        Objects.requireNonNull(setupFinished);
        io.reactivex.internal.operators.single.SingleFlatMap fetchInAppDetails = new io.reactivex.internal.operators.single.SingleFlatMap<>(setupFinished, inAppSource);
        SubsFetchSource subsSource = new SubsFetchSource(this, productIds);
        return new io.reactivex.internal.operators.single.SingleFlatMap<>(fetchInAppDetails, subsSource)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorReturn(ErrorToEmptyMapMapper.INSTANCE);
    }

    /**
     * Launches the Google Play billing flow for the given product.
     *
     * @param activity activity to attach to
     * @param product  product to buy
     */
    public final void launchBillingFlow(Activity activity, IapProduct product) {
        BillingFlowParams billingFlowParams;
        ProductDetails productDetails = product.productDetails;
        // A subscription is bought with the first offer's token. If the offer list, the first
        // offer or its token is null, the method returns without reporting any result.
        if (product.isSubscription) {
            Intrinsics.checkNotNullExpressionValue(productDetails, "productDetails");
            List offerDetails = productDetails.getSubscriptionOfferDetails();
            if (offerDetails == null) {
                return;
            }
            ProductDetails.SubscriptionOfferDetails firstOffer = (ProductDetails.SubscriptionOfferDetails) offerDetails.get(0);
            if (firstOffer == null) {
                return;
            }

            String offerToken = (firstOffer).getOfferToken();
            if (offerToken == null) {
                return;
            }

            BillingFlowParams.ProductDetailsParams.Builder productDetailParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
            productDetailParamsBuilder.setProductDetails(productDetails);
            productDetailParamsBuilder.setOfferToken(offerToken);
            Objects.requireNonNull(productDetails, "ProductDetails is required for constructing ProductDetailsParams.");
            Objects.requireNonNull(offerToken, "offerToken is required for constructing ProductDetailsParams.");
            List paramsList = java.util.Collections.singletonList(productDetailParamsBuilder.build());
            BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
            billingFlowParamsBuilder.setProductDetailsParamsList(new ArrayList<>(paramsList));
            billingFlowParams = billingFlowParamsBuilder.build();
        } else {
            BillingFlowParams.ProductDetailsParams.Builder productDetailParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
            productDetailParamsBuilder.setProductDetails(productDetails);
            Objects.requireNonNull(productDetails, "ProductDetails is required for constructing ProductDetailsParams.");
            // Objects.requireNonNull(productDetailParamsBuilder.b, "offerToken is required for constructing ProductDetailsParams.");
            List paramsList = java.util.Collections.singletonList(productDetailParamsBuilder.build());
            BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
            billingFlowParamsBuilder.setProductDetailsParamsList(new ArrayList<>(paramsList));
            billingFlowParams = billingFlowParamsBuilder.build();
        }

        // When client.d() is false, w_2.j is reported through client.h and no flow is started.
        billingClient.launchBillingFlow(activity, billingFlowParams);
        /* The billing library's own launchBillingFlow, inlined here by the shrinker; the call above stands for it:
        com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) billingClient;
        if (!client.d()) {
            client.h(w_2.j);
        } else {
            ArrayList skuDetailsParamsList = new ArrayList<>();
            skuDetailsParamsList.addAll(billingFlowParams.f);
            v6.v_2 productDetailsParamsList = billingFlowParams.e;
            Iterator skuIterator = skuDetailsParamsList.iterator();
            // Only the first SkuDetails and the first product params are read. The params built
            // above contain ProductDetails only.
            SkuDetails oldSkuDetails = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
            t_2 productIterator = (t_2) productDetailsParamsList.iterator();
            com.android.billingclient.api.b_2.b_3 productDetailsParams = (com.android.billingclient.api.b_2.b_3) (productIterator.hasNext()
                    ? productIterator.next() : null);
            if (oldSkuDetails != null) {
                throw null;
            }
            com.android.billingclient.api.c_2 firstProductDetails = productDetailsParams.a;
            String productId = firstProductDetails.c;
            String productType = firstProductDetails.d;
            // Capability checks run in order: subscriptions, extra params, multi-item, then
            // ProductDetails. The first one that fails reports its result through client.h and
            // stops.
            if (productType.equals("subs") && !client.h) {
                v6.i_2.f("BillingClient", "Current client doesn't support subscriptions.");
                client.h(w_2.l);
            } else if ((billingFlowParams.b == null && billingFlowParams.c == null && billingFlowParams.d.b == 0 && !billingFlowParams.a && !billingFlowParams.g ? 0 : 1) != 0 && !client.j) {
                v6.i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                client.h(w_2.f);
            } else if (skuDetailsParamsList.size() > 1 && !client.n) {
                v6.i_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                client.h(w_2.n);
            } else if (!productDetailsParamsList.isEmpty() && !client.o) {
                v6.i_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                client.h(w_2.p);
            } else {
                Future billingTypeFuture;
                // With client.j the request goes through o_2 with an extras Bundle; otherwise r_2
                // sends only the product id and type.
                if (client.j) {
                    boolean api9Supported = client.k;
                    boolean pendingPurchasesEnabled = client.p;
                    boolean alternativeBillingEnabled = client.q;
                    String libraryVersion = client.b;
                    int billingHelperValue = v6.i_2.a;
                    // The library version is always included; every other extra is added only when
                    // it is set.
                    Bundle extraParams = r2.d_2.a("playBillingLibraryVersion", libraryVersion);
                    int prorationMode = billingFlowParams.d.b;
                    if (prorationMode != 0) {
                        extraParams.putInt("prorationMode", prorationMode);
                    }
                    if (!TextUtils.isEmpty(billingFlowParams.b)) {
                        extraParams.putString("accountId", billingFlowParams.b);
                    }
                    if (!TextUtils.isEmpty(billingFlowParams.c)) {
                        extraParams.putString("obfuscatedProfileId", billingFlowParams.c);
                    }
                    if (billingFlowParams.g) {
                        extraParams.putBoolean("isOfferPersonalizedByDeveloper", true);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        extraParams.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                    }
                    if (!TextUtils.isEmpty(billingFlowParams.d.a)) {
                        extraParams.putString("oldSkuPurchaseToken", billingFlowParams.d.a);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        extraParams.putString("oldSkuPurchaseId", null);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        extraParams.putString("originalExternalTransactionId", null);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        extraParams.putString("paymentsPurchaseParams", null);
                    }
                    if (api9Supported && pendingPurchasesEnabled) {
                        extraParams.putBoolean("enablePendingPurchases", true);
                    }
                    if (alternativeBillingEnabled) {
                        extraParams.putBoolean("enableAlternativeBilling", true);
                    }
                    if (!skuDetailsParamsList.isEmpty()) {
                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                        new ArrayList<>();
                        new ArrayList<>();
                        new ArrayList<>();
                        new ArrayList<>();
                        Iterator skuDetailsIterator = skuDetailsParamsList.iterator();
                        if (skuDetailsIterator.hasNext()) {
                            Objects.requireNonNull((SkuDetails) skuDetailsIterator.next());
                            throw null;
                        }
                        if (!skuDetailsTokens.isEmpty()) {
                            extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                        }
                        if (skuDetailsParamsList.size() > 1) {
                            ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsParamsList.size() - 1);
                            ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsParamsList.size() - 1);
                            if (1 < skuDetailsParamsList.size()) {
                                Objects.requireNonNull((SkuDetails) skuDetailsParamsList.get(1));
                                throw null;
                            }
                            extraParams.putStringArrayList("additionalSkus", additionalSkus);
                            extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                        }
                    } else {
                        ArrayList<String> additionalSkus = new ArrayList<>(productDetailsParamsList.size() - 1);
                        ArrayList<String> additionalSkuTypes = new ArrayList<>(productDetailsParamsList.size() - 1);
                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                        ArrayList<String> offerIdTokens = new ArrayList<>();
                        // Every product adds its offer token, which can be null, to the token
                        // list. Products after the first also go to additionalSkus and
                        // additionalSkuTypes: for example, 3 products give 3 offer tokens and 2
                        // additional skus.
                        for (int i = 0; i < productDetailsParamsList.size(); i++) {
                            com.android.billingclient.api.b_2.b_3 params = (com.android.billingclient.api.b_2.b_3) productDetailsParamsList.get(i);
                            com.android.billingclient.api.c_2 details = params.a;
                            if (!details.f.isEmpty()) {
                                skuDetailsTokens.add(details.f);
                            }
                            offerIdTokens.add(params.b);
                            if (i > 0) {
                                additionalSkus.add(((com.android.billingclient.api.b_2.b_3) productDetailsParamsList.get(i)).a.c);
                                additionalSkuTypes.add(((com.android.billingclient.api.b_2.b_3) productDetailsParamsList.get(i)).a.d);
                            }
                        }
                        extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                        if (!skuDetailsTokens.isEmpty()) {
                            extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                        }
                        if (!additionalSkus.isEmpty()) {
                            extraParams.putStringArrayList("additionalSkus", additionalSkus);
                            extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                        }
                    }
                    // An offer token list needs client.l. Without it, w_2.o is reported and no
                    // request is sent.
                    if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.l) {
                        client.h(w_2.o);
                        return;
                    }
                    if (oldSkuDetails != null) {
                        throw null;
                    }
                    int hasSkuPackageName;
                    if (!TextUtils.isEmpty(productDetailsParams.a.b())) {
                        extraParams.putString("skuPackageName", productDetailsParams.a.b());
                        hasSkuPackageName = 1;
                    } else {
                        hasSkuPackageName = 0;
                    }
                    if (!TextUtils.isEmpty(null)) {
                        extraParams.putString("accountName", null);
                    }
                    // A PROXY_PACKAGE extra on the calling activity's intent is forwarded together
                    // with that package's version name, or "package not found".
                    Intent activityIntent = activity.getIntent();
                    if (activityIntent == null) {
                        v6.i_2.f("BillingClient", "Activity's intent is null.");
                    } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                        String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                        extraParams.putString("proxyPackage", proxyPackage);
                        try {
                            extraParams.putString("proxyPackageVersion",
                                    client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                        } catch (PackageManager.NameNotFoundException e) {
                            extraParams.putString("proxyPackageVersion", "package not found");
                        }
                    }
                    // Picks the highest level the flags allow: 17 for ProductDetails, 15 with a
                    // sku package name, 9 if client.k is set, else 6. For example, client.o with
                    // one product gives 17.
                    int apiVersion = client.o && !productDetailsParamsList.isEmpty() ? 17 : client.m && hasSkuPackageName != 0 ? 15 : client.k ? 9 : 6;
                    // The task gets a 5000 ms timeout, and get below waits up to another 5000 ms.
                    billingTypeFuture = client.k(new o_2(client, apiVersion, productId, productType, billingFlowParams, extraParams), 5000L, null, client.c);
                } else {
                    billingTypeFuture = client.k(new r_2(client, productId, productType), 5000L, null, client.c);
                }
                try {
                    Bundle skuDetailsBundle = (Bundle) billingTypeFuture.get(5000L, TimeUnit.MILLISECONDS);
                    int responseCode = v6.i_2.a(skuDetailsBundle, "BillingClient");
                    String debugMessage = v6.i_2.d(skuDetailsBundle, "BillingClient");
                    // A non-zero code from the bundle is reported through client.h with its debug
                    // message, and no activity is started.
                    if (responseCode != 0) {
                        v6.i_2.f("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                        r2.f_2 result = new r2.f_2();
                        result.a = responseCode;
                        result.b = debugMessage;
                        client.h(result);
                        return;
                    }

                    // BUY_INTENT is launched through ProxyBillingActivity; the purchase outcome
                    // later reaches the purchases-updated listener.
                    Intent proxyIntent = new Intent(activity, ProxyBillingActivity.class);
                    proxyIntent.putExtra("BUY_INTENT", (PendingIntent) skuDetailsBundle.getParcelable("BUY_INTENT"));
                    activity.startActivity(proxyIntent);
                } catch (TimeoutException | CancellationException e) {
                    v6.i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                    client.h(w_2.k);
                    return;
                } catch (Exception e) {
                    v6.i_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                    client.h(w_2.j);
                    return;
                }
                r2.f_2 okResult = w_2.i;
            }
        }
        */

    }

    /**
     * Ignores the setup value and starts a single in-app details fetch for productIds.
     */
    static final class InAppFetchSource implements io.reactivex.functions.Function {
        final PurchaseManager manager;
        final List<String> productIds;

        InAppFetchSource(PurchaseManager manager, List<String> productIds) {
            super();
            this.manager = manager;
            this.productIds = productIds;
        }

        @Override
        public Object apply(Object o) {
            Intrinsics.checkNotNullParameter((Boolean) o, "<anonymous parameter 0>");
            InAppSkuFetcher fetcher = new InAppSkuFetcher<>(this);
            return new io.reactivex.internal.operators.single.SingleCreate<>(fetcher);
        }

    }

    /**
     * Hands the in-app result map to SubsSkuFetcher, so subscription details are added to the same
     * map.
     */
    static final class SubsFetchSource implements io.reactivex.functions.Function {
        final PurchaseManager manager;
        final List<String> productIds;

        SubsFetchSource(PurchaseManager manager, List<String> productIds) {
            super();
            this.manager = manager;
            this.productIds = productIds;
        }

        @Override
        public Object apply(Object o) {
            Map skuInfoList = (Map) o;
            Intrinsics.checkNotNullParameter(skuInfoList, "skuInfoList");
            SubsSkuFetcher fetcher = new SubsSkuFetcher<>(this, skuInfoList);
            return new io.reactivex.internal.operators.single.SingleCreate<>(fetcher);
        }

    }
}
