/*
 * Merges the bundles state and the user bundle products state into one pairs state for
 * BundleManager's pairs pipeline, which passes bundles first and products second.
 */
package app.bundles;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import app.service.Resource;
import app.newspaper.CommonExtensionsKt;
import io.reactivex.functions.BiFunction;
import app.bundles2.UserBundleProduct;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Pairs every user bundle product with the bundle of the same index once both states are loaded.
 */
public final class BundleMatchCombiner<T1, T2, R> implements BiFunction {

    public static final BundleMatchCombiner INSTANCE = new BundleMatchCombiner<>();

    @Override
    public Object apply(Object p1, Object p2) {
            final Resource a = (Resource) p1;
            final Resource b = (Resource) p2;
            // Stays Idle while either input is Idle, and also when neither input is loading or
            // failed but they are not both successful.
            Resource answer = new Resource.Idle<>();

            if (!(a instanceof Resource.Idle) &&
                    !(b instanceof Resource.Idle)) {

                // Precedence is loading, then error, then success: a failure in one input is
                // hidden while the other is still loading.
                if (CommonExtensionsKt.isLoading(a) ||
                        CommonExtensionsKt.isLoading(b)) {
                    answer = new Resource.Cached<>(null, false, 3);
                } else if (CommonExtensionsKt.isError(a) ||
                        CommonExtensionsKt.isError(b)) {
                    // The failure combines the error message and staleness of both inputs.
                    answer = new Resource.Failure<>(CommonExtensionsKt.getErrorMessage(a, b),
                        CommonExtensionsKt.isStale(a, b), null, false, 12);
                } else if (CommonExtensionsKt.isSuccess(a) &&
                        CommonExtensionsKt.isSuccess(b)) {
                    // requireNonNull throws if a successful state holds no list.
                    List<UserBundleProduct> products = (List<UserBundleProduct>) b.getValue();
                    Objects.requireNonNull(products);

                    ArrayList<Pair<UserBundleProduct, Bundle>> pairs = new ArrayList<>();

                    for (UserBundleProduct product : products) {
                        List bundles = (List) a.getValue();
                        Objects.requireNonNull(bundles);

                        // Linear search for the first bundle whose index equals the product's
                        // bundleProduct index; products without a bundleProduct never match.
                        Object finder = null;
                        for(Object p : bundles) {
                            int index = ((Bundle)p).getIndex();
                            BundleProduct bundleProduct = product.bundleProduct;
                            if (bundleProduct != null && index == bundleProduct.index) {
                                finder = p;
                                break;
                            }
                        }

                        Bundle bundle = (Bundle)finder;
                        // Unmatched products are dropped: products with indexes 1 and 4 against
                        // bundles with indexes 4 and 5 yield only the pair for index 4.
                        Pair<UserBundleProduct, Bundle> result = bundle != null ? new Pair<>(product, bundle) : null;
                        if (result != null) {
                            pairs.add(result);
                        }
                    }
                    answer = new Resource.Success<>(pairs, false, 2);
                }
            }
            return answer;
    }
}
