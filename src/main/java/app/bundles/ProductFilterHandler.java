/*
 * Consumes the merged subscription and bundle state from BundleManager's service pipeline and
 * writes the filtered bundle list into cacheSubject.
 */
package app.bundles;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import kotlin.collections.EmptyList;
import app.service.Resource;
import app.service.SubscriptionState;
import app.newspaper.CommonExtensionsKt;
import io.reactivex.functions.Consumer;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Publishes the bundles the user is subscribed to, or an empty list when purchases are not allowed.
 */
public final class ProductFilterHandler<T> implements Consumer {
    public final BundleManager owner;
    public final Service service;

    @Override
    public void accept(Object p1) {
        final Resource it = (Resource) p1;
        // Anything but a success with an allowed subscription state and a bundle list publishes
        // this empty list.
        Object cache = EmptyList.INSTANCE;
        // The value is a pair of the subscription state and the bundle list; both parts stay null
        // when the resource has no value.
        Pair value = (Pair) it.getValue();
        List bundles = null;
        SubscriptionState state;
        if (value != null) {
            state = (SubscriptionState) value.getFirst();
        } else {
            state = null;
        }
        value = (Pair) it.getValue();
        if (value != null) {
            bundles = (List) value.getSecond();
        }
        if (CommonExtensionsKt.isSuccess(it) && state != null && state.isPurchaseAllowed() && bundles != null) {
            ArrayList<Bundle> bs = new ArrayList<>();
            cache = bs;

            // A bundle is kept when any subscription's bundleId equals its catalog id:
            // subscriptions for ids x and z keep only bundles x and z, in bundle-list order.
            for(Object finder: bundles) {
                final Bundle bundle = (Bundle)finder;
                List subs = state.subscriptions;

                boolean matched = false;
                for(Object subf: subs) {
                    BundleRef sub = (BundleRef)subf;
                    if (Objects.equals(sub.bundleId, bundle.getCatalogId())) {
                        matched = true;
                        break;
                    }
                }
                if (matched) bs.add(bundle);
            }
        }
        // Results for a service the manager no longer tracks are dropped.
        if (Objects.equals(owner.currentService, service)) {
            owner.cacheSubject.onNext(it.map(cache));
        }
    }

    public ProductFilterHandler(BundleManager owner, Service service) {
        this.owner = owner;
        this.service = service;
    }
}
