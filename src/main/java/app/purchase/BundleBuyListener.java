/*
 * Starts the purchase of one bundle on click by passing the stored product to
 * PaymentOptionsController.selectBundle.
 */
package app.purchase;

import android.view.View;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import kotlin.jvm.internal.Intrinsics;

public final class BundleBuyListener implements View.OnClickListener {
    public final PaymentOptionsController owner;
    public final BundleProduct product;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any Exception, including the NullPointerException from the product null check, is
        // printed and swallowed here, so it does not propagate out of onClick.
        try {
            PaymentOptionsController paymentOptionsController = this.owner;
            BundleProduct bundleProduct = this.product;
            Intrinsics.checkNotNullExpressionValue(bundleProduct, "product");
            PaymentOptionsController.selectBundle(paymentOptionsController, bundleProduct);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BundleBuyListener(PaymentOptionsController paymentOptionsController, BundleProduct bundleProduct) {
        this.owner = paymentOptionsController;
        this.product = bundleProduct;
    }
}
