package app.account.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Objects;

import app.analytics2.CompositeAnalyticsTracker;
import app.api.NullChecks;
import app.error.ErrorHandler;
import app.functions.BitmapCallback;
import app.image.ImageRequest;
import app.lang.VoidValue;
import app.payment.PaymentViewModel;
import app.payment.PurchaseFlow;
import app.payment.PurchaseHistoryMapper;
import app.payment.RegistrationStateConsumer;
import app.paymentoptions.BundlePriceBinder;
import purchase.PurchaseHistoryFetcher;
import purchase.PurchaseManager;
import purchase.SubsQueryMapper;
import app.reactive.RxSingle;
import app.rx.ChainedSingle;
import app.rx.PurchaseHistorySingle;
import app.rx.android.MainThreadScheduler;
import app.rx.observers.CallbackObserver;
import app.rx.schedulers.IoScheduler;
import app.service.NoAction;

/**
 * Routes clicks from the payment options list to the fragment's purchase flow. The click handlers
 * throw when the fragment has no activity.
 */
public final class PurchaseActionListener implements BundlePriceBinder.PriceListener {

    public final BundlePaymentOptionsFragment fragment;

    public PurchaseActionListener(BundlePaymentOptionsFragment bundlePaymentOptionsFragment) {
        this.fragment = bundlePaymentOptionsFragment;
    }

    @Override
    public void onBundleClick(Bundle bundle) {
        NullChecks.checkParameter(bundle, "bundle");
        PurchaseFlow purchaseFlow = BundlePaymentOptionsFragment.getPurchaseFlow(this.fragment);
        Activity activity = this.fragment.getActivity();
        NullChecks.checkNotNull(activity);
        // Null newspaper info shows the options for the whole bundle. onBuyClick passes a specific
        // newspaper instead.
        purchaseFlow.showBundleOptions(activity, bundle, null);
    }

    @Override
    public void onProductClick(IapProduct iapProduct) {
        // A direct product purchase. It throws before purchasing if the fragment is detached from
        // its activity.
        NullChecks.checkParameter(iapProduct, "iapProduct");
        PurchaseFlow purchaseFlow = BundlePaymentOptionsFragment.getPurchaseFlow(this.fragment);
        Activity activity = this.fragment.getActivity();
        NullChecks.checkNotNull(activity);
        purchaseFlow.purchaseProduct(activity, iapProduct, false);
    }

    @Override
    public void onBuyClick(NewspaperBundleInfo newspaperBundleInfo, Bundle bundle) {
        NullChecks.checkParameter(newspaperBundleInfo, "newspaperBundleInfo");
        NullChecks.checkParameter(bundle, "bundle");
        PurchaseFlow purchaseFlow = BundlePaymentOptionsFragment.getPurchaseFlow(this.fragment);
        Activity activity = this.fragment.getActivity();
        NullChecks.checkNotNull(activity);
        purchaseFlow.showBundleOptions(activity, bundle, newspaperBundleInfo);
    }

    @Override
    public void render(ImageRequest imageRequest, BitmapCallback<? super Bitmap, VoidValue> bitmapCallback) {
        // Unlike the click handlers, a detached fragment skips cover loading silently, so the
        // bitmap callback is never invoked.
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            BundlePaymentOptionsFragment.getPurchaseFlow(this.fragment).loadCover(activity, imageRequest, bitmapCallback);
        }
    }

    @Override
    public void onRefresh() {
        PaymentViewModel paymentViewModel = this.fragment.paymentViewModel;
        // paymentViewModel is set late. A refresh before it is set throws instead of running the
        // query.
        if (paymentViewModel == null) {
            NullChecks.throwUninitialized("paymentViewModel");
        }
        CatalogItem catalogBundle = paymentViewModel.getCatalogBundle();
        // Restore tracking needs a known catalog bundle. The history query below runs either way.
        if (catalogBundle != null) {
            CompositeAnalyticsTracker compositeAnalyticsTracker = paymentViewModel.purchaseRepository;
            String str = catalogBundle.cid;
            NullChecks.checkExpression(str, "it.cid");
            String slug = catalogBundle.getSlug();
            NullChecks.checkExpression(slug, "it.slug");
            compositeAnalyticsTracker.trackPaymentRestore(str, slug);
        }
        // Set before subscribing, so NoAction always comes before any state the query posts.
        paymentViewModel.purchaseState.setValue(NoAction.INSTANCE);
        PurchaseManager purchaseManager = paymentViewModel.billingService;
        Objects.requireNonNull(purchaseManager);
        // Fetches the purchase history, maps the subscriptions, then maps into registration state.
        // The work runs on the IO scheduler and results arrive on the main thread.
        RxSingle single = new ChainedSingle(new ChainedSingle(new PurchaseHistorySingle(new PurchaseHistoryFetcher(purchaseManager)), new SubsQueryMapper(purchaseManager)), new PurchaseHistoryMapper(paymentViewModel)).subscribeOn(IoScheduler.INSTANCE).observeOn(MainThreadScheduler.getScheduler());
        CallbackObserver callbackObserver = new CallbackObserver(new RegistrationStateConsumer(paymentViewModel), ErrorHandler.DEFAULT_CONSUMER);
        single.subscribe(callbackObserver);
        // Added to the view model's disposables, so the subscription is disposed when they are
        // cleared.
        paymentViewModel.disposables.add(callbackObserver);
    }
}
