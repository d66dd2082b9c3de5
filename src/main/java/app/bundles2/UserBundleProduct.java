/*
 * Holds one bundle the user owns: product id, bundle product, status, renewal date and the catalog
 * items it contains. The constructor fills a default item list from a bit mask and rejects a null
 * status or null items. equals, hashCode and toString then cover all five fields.
 */
package app.bundles2;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.bundles.BundleStatus;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;


import kotlin.jvm.internal.Intrinsics;

public final class UserBundleProduct {
    public BundleProduct bundleProduct;
    /**
     * Never null after construction; the caller's list is stored as is, not copied, so later
     * changes to that list show here.
     */
    public final List<CatalogItem> bundleItems;
    public Date renewDate;
    public BundleStatus status;
    public int userProductId;

    /**
     * The mask is read only when list is null, and only bit 16 counts: mask 17 with a null list
     * still yields an empty list, while mask 1 with a null list fails the check below.
     */
    public UserBundleProduct(int userProductId, BundleProduct bundleProduct, BundleStatus status, Date date, List list, int defaultsMask) {
        // A non-null list argument is used as the item list; otherwise bit 16 of the mask selects an empty item list.
        List<CatalogItem> items = list != null ? list : (defaultsMask & 16) != 0 ? new ArrayList<CatalogItem>() : null;
        // Callers must pass a non-null status and either a non-null list or bit 16 of the mask;
        // otherwise these checks throw.
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(items, "bundleItems");
        this.userProductId = userProductId;
        this.bundleProduct = bundleProduct;
        this.status = status;
        this.renewDate = date;
        this.bundleItems = items;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UserBundleProduct) {
                UserBundleProduct userBundleProduct = (UserBundleProduct) obj;
                if (this.userProductId == userBundleProduct.userProductId && Intrinsics.areEqual(this.bundleProduct, userBundleProduct.bundleProduct)
                        && Intrinsics.areEqual(this.status, userBundleProduct.status)
                        && Intrinsics.areEqual(this.renewDate, userBundleProduct.renewDate)
                        && Intrinsics.areEqual(this.bundleItems, userBundleProduct.bundleItems)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Uses the 31-multiplier hash over the five fields, with null counting as 0; for example,
        // id 2 with all other fields null gives 62, 1922, 59582, 1847042.
        int result = this.userProductId * 31;
        BundleProduct bundleProduct2 = this.bundleProduct;

        result = (result + (bundleProduct2 != null ? bundleProduct2.hashCode() : 0)) * 31;
        BundleStatus bundleStatus = this.status;

        result = (result + (bundleStatus != null ? bundleStatus.hashCode() : 0)) * 31;
        Date date = this.renewDate;

        result = (result + (date != null ? date.hashCode() : 0)) * 31;
        List<CatalogItem> items = this.bundleItems;

        return result + (items != null ? items.hashCode() : 0);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("UserBundleProduct(userProductId=");
        builder.append(this.userProductId);
        builder.append(", bundleProduct=");
        builder.append(this.bundleProduct);
        builder.append(", status=");
        builder.append(this.status);
        builder.append(", renewDate=");
        builder.append(this.renewDate);
        builder.append(", bundleItems=");
        return builder.append(this.bundleItems).append(")").toString();
    }
}
