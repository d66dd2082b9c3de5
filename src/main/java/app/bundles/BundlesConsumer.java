/*
 * Handles a loaded bundle list only if the owner's bundlesSubject still equals the state captured
 * when the load began. In that case it publishes the list as a cached resource, then passes the
 * captured service and the list to loadBundles. If the state has changed in the meantime, the list
 * is dropped.
 */
package app.bundles;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import app.service.Resource;

public final class BundlesConsumer<T> implements Consumer<List<? extends Bundle>> {
    public final BundleManager owner;
    public final Resource expectedState;
    public final Service service;

    @Override
    public void accept(List<? extends Bundle> list) {
        List list2 = list;
        boolean predicate = Intrinsics.areEqual(
                this.expectedState,
                this.owner.bundlesSubject.getValue()
        );
        if (predicate) {
            this.owner.bundlesSubject.onNext(new Resource.Cached(list2, false, 2));
            BundleManager bundleManager = this.owner;
            Service service = this.service;
            bundleManager.loadBundles(service, list2);
        }
    }

    public BundlesConsumer(BundleManager bundleManager, Resource resource, Service service) {
        this.owner = bundleManager;
        this.expectedState = resource;
        this.service = service;
    }
}
