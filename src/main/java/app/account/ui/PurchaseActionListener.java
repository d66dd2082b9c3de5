/*
 * Turns taps in the payment options list into calls on the fragment's PurchaseFlow and starts a
 * purchase restore. Bundle taps and buy taps both open bundle options and differ only in whether
 * NewspaperBundleInfo is passed. Product taps start a purchase, and thumbnails are loaded through
 * the flow while the fragment has an activity. A refresh logs a restore event and sets the
 * purchase state to NoAction. It then runs a background purchase history query whose result goes
 * to a RegistrationStateConsumer on the main thread.
 */
package app.account.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Objects;

import app.analytics2.CompositeAnalyticsTracker;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.functions.Functions;
import kotlin.jvm.functions.Function1;
import images.ImageRequest;
import kotlin.Unit;
import app.payment.PaymentViewModel;
import app.payment.PurchaseFlow;
import app.payment.PurchaseHistoryMapper;
import app.payment.RegistrationStateConsumer;
import app.paymentoptions.BundlePriceBinder;
import purchase.PurchaseHistoryFetcher;
import purchase.PurchaseManager;
import purchase.SubsQueryMapper;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import app.service.NoAction;

public final class PurchaseActionListener implements BundlePriceBinder.PriceListener {

    public final BundlePaymentOptionsFragment fragment;

    public PurchaseActionListener(BundlePaymentOptionsFragment bundlePaymentOptionsFragment) {
        this.fragment = bundlePaymentOptionsFragment;
    }

    @Override
    public void onBundleClick(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // Taps need an attached activity; a null activity fails checkNotNull.
        PurchaseFlow purchaseFlow = BundlePaymentOptionsFragment.getPurchaseFlow(this.fragment);
        Activity activity = this.fragment.getActivity();
        Intrinsics.checkNotNull(activity);
        // null means no particular newspaper is chosen, unlike onBuyClick below.
        purchaseFlow.showBundleOptions(activity, bundle, null);
    }

    @Override
    public void onProductClick(IapProduct iapProduct) {
        Intrinsics.checkNotNullParameter(iapProduct, "iapProduct");
        PurchaseFlow purchaseFlow = BundlePaymentOptionsFragment.getPurchaseFlow(this.fragment);
        Activity activity = this.fragment.getActivity();
        Intrinsics.checkNotNull(activity);
        purchaseFlow.purchaseProduct(activity, iapProduct, false);
    }

    @Override
    public void onBuyClick(NewspaperBundleInfo newspaperBundleInfo, Bundle bundle) {
        Intrinsics.checkNotNullParameter(newspaperBundleInfo, "newspaperBundleInfo");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        PurchaseFlow purchaseFlow = BundlePaymentOptionsFragment.getPurchaseFlow(this.fragment);
        Activity activity = this.fragment.getActivity();
        Intrinsics.checkNotNull(activity);
        purchaseFlow.showBundleOptions(activity, bundle, newspaperBundleInfo);
    }

    @Override
    public void loadThumbnail(ImageRequest imageRequest, Function1<? super Bitmap, Unit> bitmapCallback) {
        Activity activity = this.fragment.getActivity();
        // When the fragment is detached, the request is dropped and bitmapCallback is never
        // called.
        if (activity != null) {
            BundlePaymentOptionsFragment.getPurchaseFlow(this.fragment).shareCover(activity, imageRequest, bitmapCallback);
        }
    }

    @Override
    public void onRefresh() {
        PaymentViewModel paymentViewModel = this.fragment.paymentViewModel;
        if (paymentViewModel == null) {
            // paymentViewModel must be set before a refresh; otherwise this throws
            // UninitializedPropertyAccessException.
            Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
        }
        CatalogItem catalogBundle = paymentViewModel.getCatalogBundle();
        // Restore analytics are sent only when there is a catalog bundle, keyed by its cid and
        // slug.
        if (catalogBundle != null) {
            CompositeAnalyticsTracker compositeAnalyticsTracker = paymentViewModel.purchaseRepository;
            String str = catalogBundle.cid;
            Intrinsics.checkNotNullExpressionValue(str, "it.cid");
            String slug = catalogBundle.getSlug();
            Intrinsics.checkNotNullExpressionValue(slug, "it.slug");
            compositeAnalyticsTracker.trackPaymentRestore(str, slug);
        }
        // NoAction is published before the query starts, so observers of purchaseState see the
        // restore begin.
        paymentViewModel.purchaseState.setValue(NoAction.INSTANCE);
        PurchaseManager purchaseManager = paymentViewModel.billingService;
        Objects.requireNonNull(purchaseManager);
        // PurchaseHistoryFetcher produces the first result, and SubsQueryMapper and then
        // PurchaseHistoryMapper each flat-map it into the next step. The work runs on the io
        // scheduler and the result is delivered on the Android main thread.
        Single single = new SingleFlatMap(new SingleFlatMap(new SingleCreate(new PurchaseHistoryFetcher(purchaseManager)), new SubsQueryMapper(purchaseManager)), new PurchaseHistoryMapper(paymentViewModel)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // ON_ERROR_MISSING is RxJava's default error handler, so a failure is reported to
        // RxJavaPlugins rather than handled here.
        ConsumerSingleObserver callbackObserver = new ConsumerSingleObserver(new RegistrationStateConsumer(paymentViewModel), Functions.ON_ERROR_MISSING);
        single.subscribe(callbackObserver);
        // Keeping the observer in the view model's disposables lets it be disposed together with
        // the model's other subscriptions.
        paymentViewModel.disposables.add(callbackObserver);
    }
}
