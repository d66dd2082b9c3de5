/*
 * Combines a subscription-state resource and a bundle-pairs resource into one Resource of
 * ServiceViewModel.CompositeState for attachService's combineLatest stream. Checks run in a fixed
 * priority: Idle on either side, then loading, then error, then success on both, each decided
 * before the next is examined. Only success on both builds a value, filtered to bundle pairs whose
 * product is a subscription.
 */
package app.registration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.bundles2.UserBundleProduct;
import app.newspaper.CommonExtensionsKt;
import app.service.Resource;
import app.service.SubscriptionState;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionCombiner<T1, T2, R> implements io.reactivex.functions.BiFunction {

    /**
     * Stateless, so one shared instance serves every stream.
     */
    public static final SubscriptionCombiner INSTANCE;

    @Override
    public Object apply(Object first, Object second) {
        Resource subscriptionResource = (Resource) first;
        Resource bundlesResource = (Resource) second;
        Intrinsics.checkNotNullParameter(subscriptionResource, "t1");
        Intrinsics.checkNotNullParameter(bundlesResource, "t2");
        Resource combined;

        // Either side Idle yields Idle.
        if (!(subscriptionResource instanceof Resource.Idle) && !(bundlesResource instanceof Resource.Idle)) {
            // Either side loading yields Cached with a null value; for example subscription
            // Success with bundles loading gives Cached(null).
            if (!CommonExtensionsKt.isLoading(subscriptionResource) && !CommonExtensionsKt.isLoading(bundlesResource)) {
                // An error on either side yields a Failure whose message and stale flag are
                // derived from both resources.
                if (!CommonExtensionsKt.isError(subscriptionResource) && !CommonExtensionsKt.isError(bundlesResource)) {
                    if (CommonExtensionsKt.isSuccess(subscriptionResource) && CommonExtensionsKt.isSuccess(bundlesResource)) {
                        SubscriptionState subscriptionFilter = (SubscriptionState)subscriptionResource.getValue();
                        Object bundlesValue = bundlesResource.getValue();
                        Intrinsics.checkNotNull(bundlesValue);
                        // Each element must be a kotlin Pair whose first item is a
                        // UserBundleProduct; any other element fails with ClassCastException.
                        Iterable bundlesFilter = (Iterable)bundlesValue;
                        Collection bundles = (Collection)(new ArrayList<>());

                        for (Object element : bundlesFilter) {
                            UserBundleProduct userBundleProduct = (UserBundleProduct)((kotlin.Pair) element).getFirst();
                            // Keeps only pairs whose bundle product is a subscription; three pairs
                            // with one subscription give a one-item list.
                            if (userBundleProduct.bundleProduct.isSubscription) {
                                bundles.add(element);
                            }
                        }

                        ServiceViewModel.CompositeState state = new ServiceViewModel.CompositeState(subscriptionFilter, (List)bundles);
                        combined = (Resource)(new Resource.Success<>(state, false));
                    } else {
                        // Any remaining combination yields Idle.
                        combined = (Resource)(new Resource.Idle<>());
                    }
                } else {
                    combined = (Resource)(new Resource.Failure<>(CommonExtensionsKt.getErrorMessage(subscriptionResource, bundlesResource), CommonExtensionsKt.isStale(subscriptionResource, bundlesResource), null, false));
                }
            } else {
                combined = (Resource)(new Resource.Cached<>((Object)null, false));
            }
        } else {
            combined = (Resource)(new Resource.Idle<>());
        }

        return combined;
    }

    static {
        SubscriptionCombiner combiner = new SubscriptionCombiner<>();
        INSTANCE = combiner;
    }
}
