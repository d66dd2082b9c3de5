/*
 * Turns each item element inside a bundle into a CatalogItem and adds it to the bundle that
 * BundleParser2 most recently stored in the shared holder.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;
import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.List;

import app.bundles2.UserBundleProduct;
import app.service.MutableRef;
import org.xml.sax.Attributes;

public final class BundleItemParser implements StartElementListener {
    public final ActiveBundlesFetcher parent;
    public final MutableRef holder;

    @Override
    public final void start(Attributes attributes) {
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        // The holder is null until the first bundle element has been parsed; items with no current
        // bundle, or whose bundle has a null item list, are dropped.
        UserBundleProduct userBundleProduct = (UserBundleProduct) this.holder.value;
        if (userBundleProduct != null) {
            List<CatalogItem> bundleItems = userBundleProduct.bundleItems;
            if (bundleItems != null) {
                CatalogItem catalogItem = new CatalogItem();
                // The service id comes from the fetcher, so every item carries the service that
                // the request ran against.
                catalogItem.serviceId = this.parent.service.serviceId;
                catalogItem.title = attributes.getValue("publication-name");
                catalogItem.cid = attributes.getValue("publication-cid");
                Intrinsics.checkNotNullExpressionValue(catalogItem, "NewspaperBuilder()\n     \u2026                 .build()");
                bundleItems.add(catalogItem);
            }
        }
    }

    public BundleItemParser(ActiveBundlesFetcher parent, MutableRef holder) {
        this.parent = parent;
        this.holder = holder;
    }
}
