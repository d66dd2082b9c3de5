/*
 * Pushes each emitted string into the label of the BundlePriceBinder held by the options list's
 * PaymentOptionsAdapter.
 */
package app.account.ui;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.paymentoptions.BundlePriceBinder;
import app.paymentoptions.PaymentOptionsAdapter;

public final class SearchQueryObserver<T> implements Observer {

    public final BundlePaymentOptionsFragment fragment;

    public SearchQueryObserver(BundlePaymentOptionsFragment bundlePaymentOptionsFragment) {
        this.fragment = bundlePaymentOptionsFragment;
    }

    @Override
    public void onChanged(Object obj) {
        String str = (String) obj;
        RecyclerView.Adapter adapter = null;
        RecyclerView.Adapter adapter2 = null;
        RecyclerView recyclerView = this.fragment.optionsList;
        if (recyclerView != null) {
            adapter2 = recyclerView.getAdapter();
        }
        // With no list, a different adapter, or an adapter without a binder, the update is a no-op
        // and nothing is kept for later.
        if (adapter2 instanceof PaymentOptionsAdapter) {
            adapter = adapter2;
        }
        PaymentOptionsAdapter paymentOptionsAdapter = (PaymentOptionsAdapter) adapter;
        if (paymentOptionsAdapter != null) {
            BundlePriceBinder bundlePriceBinder = paymentOptionsAdapter.listener;
            if (bundlePriceBinder != null) {
                // A null emission fails these not-null checks and throws instead of clearing the
                // label.
                Intrinsics.checkNotNullExpressionValue(str, "it");
                Intrinsics.checkNotNullParameter(str, "<set-?>");
                bundlePriceBinder.setLabel(str);
            }
        }
    }
}
