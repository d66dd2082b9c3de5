package app.access;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.bundles.BundleStatus;

import java.util.List;

import app.bundles.BundleManager;
import app.bundles2.UserBundleProduct;
import app.di.AppComponent2;
import app.service.Resource;

/**
 * Whether an account already holds a title through one of its bundles: the bundle manager's active
 * user bundles (get-active-user-bundles) of that account are searched for one whose items list the
 * title. Only an Active bundle gives access (BundleStatus).
 */
public final class AccessChecker {

    private AccessChecker() {
    }

    /**
     * The user bundle of service that gives access to the title cid, or null when none does (no
     * bundle manager in this build, bundles of another account loaded, or no bundle lists the cid).
     */
    public static UserBundleProduct check(String cid, Service service) {
        BundleManager manager = AppComponent2.getInstance().bundleManager;
        if (cid == null || service == null || manager == null || !service.equals(manager.currentService)) {
            return null;
        }
        Resource<List<UserBundleProduct>> state = manager.sectionsSubject.getValue();
        List<UserBundleProduct> products = state != null ? state.getValue() : null;
        if (products == null) {
            return null;
        }
        for (UserBundleProduct product : products) {
            if (product.status != BundleStatus.Active || product.bundleItems == null) {
                continue;
            }
            for (CatalogItem item : product.bundleItems) {
                if (item != null && cid.equals(item.cid)) {
                    return product;
                }
            }
        }
        return null;
    }
}
