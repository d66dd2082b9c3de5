/*
 * Value pairing a PageSet with a set of collection ids. Both are null-checked, and the set is held
 * by reference, so changes the caller makes to it remain visible.
 */
package pageset.models;

import app.pageset.PageSet;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class PageCollectionRequest {

    public final PageSet pageSet;

    public final Set<String> collectionIds;

    public PageCollectionRequest(PageSet pageSet, Set<String> collectionIds) {
        Intrinsics.checkNotNullParameter(pageSet, "pageSet");
        Intrinsics.checkNotNullParameter(collectionIds, "collectionIds");
        this.pageSet = pageSet;
        this.collectionIds = collectionIds;
    }
}
