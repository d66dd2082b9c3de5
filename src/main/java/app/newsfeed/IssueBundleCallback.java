/*
 * RxJava callback that refreshes a payment confirmation fragment's bundle from a
 * GetIssuesResponse. It scans the response's products for the first one whose id matches the
 * bundle it was built with, stores that product on the fragment and redraws the price details
 * without the flag set.
 */
package app.newsfeed;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.BiConsumer;

public final class IssueBundleCallback implements BiConsumer {
    public final PaymentConfirmationFragment presenter;
    public final BundleProduct bundleProduct;

    public IssueBundleCallback(PaymentConfirmationFragment fragment, BundleProduct product) {
        this.presenter = fragment;
        this.bundleProduct = product;
    }

    @Override
    public final void accept(Object responseObject, Object errorObject) {
        PaymentConfirmationFragment fragment = presenter;
        BundleProduct newBundle = bundleProduct;
        GetIssuesResponse getIssuesResponse = (GetIssuesResponse) responseObject;
        Throwable error = (Throwable) errorObject;
        // A null response, as on an error, or a null product list leaves the fragment unchanged.
        if (getIssuesResponse != null) {
            List<BundleProduct> list = getIssuesResponse.products;
            if (list != null) {
                Iterator<BundleProduct> iterator = list.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        BundleProduct next = iterator.next();
                        // Only the first match is applied, because of the break; when nothing
                        // matches, the fragment keeps its old bundle.
                        if (next.id == newBundle.id) {
                            fragment.bundleProduct = next;
                            fragment.bindPriceDetails(fragment.container, false);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }
}
