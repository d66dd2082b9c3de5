/*
 * Removes one user bundle product, matched by userProductId, from the list in the owner's
 * sectionsSubject and re-emits the resource mapped to the shorter list. It acts only while the
 * owner's current service still equals the captured service, so a run after a service switch
 * changes nothing.
 */
package app.bundles;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.bundles2.UserBundleProduct;
import io.reactivex.functions.Action;
import app.newspaper.CommonExtensionsKt;
import app.service.Resource;

public final class BundleReloadTask implements Action {
    public final BundleManager owner;
    public final Service service;
    public final int userProductId;

    @Override
    public final void run() {
        boolean predicate = Intrinsics.areEqual(
                this.service,
                this.owner.currentService
        );
        if (predicate) {
            // Example: products with ids 3, 7 and 3 and userProductId 3 leave only 7; when the
            // resource holds no data, map receives null.
            Iterable products = (List<UserBundleProduct>) CommonExtensionsKt.getDataOrNull(
                    this.owner.sectionsSubject.getValue()
            );
            Collection remaining;
            if (products != null) {
                remaining = new ArrayList<>();
                for (Object element : products) {
                    UserBundleProduct it = (UserBundleProduct) element;
                    if (it.userProductId != this.userProductId) {
                        remaining.add(element);
                    }
                }
            } else {
                remaining = null;
            }
            this.owner.sectionsSubject.onNext(
                    ((Resource) this.owner.sectionsSubject.getValue()).map(
                            remaining
                    )
            );
        }
    }

    public BundleReloadTask(BundleManager bundleManager, Service service, int i) {
        this.owner = bundleManager;
        this.service = service;
        this.userProductId = i;
    }
}
