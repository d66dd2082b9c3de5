/*
 * Merges a newspaper holder with a masthead holder by setting the catalog item's imageInfo to the
 * masthead value. It then returns the same newspaper holder, now mutated, rather than a new one.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.ImageInfo;
import app.service.NullableHolder;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import io.reactivex.functions.BiFunction;

public final class NewspaperMastheadCombiner<T1, T2, R> implements BiFunction {
    public static final NewspaperMastheadCombiner INSTANCE = new NewspaperMastheadCombiner<>();

    public NewspaperMastheadCombiner() {
    }

    @Override
    public Object apply(Object o1, Object o2) {
        NullableHolder newspaper = (NullableHolder) o1;
        NullableHolder masthead = (NullableHolder) o2;
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        Intrinsics.checkNotNullParameter(masthead, "masthead");
        CatalogItem catalogItem = (CatalogItem) newspaper.value;
        if (catalogItem != null) {
            // The masthead value overwrites any existing imageInfo even when it is null. A holder
            // with no catalog item is returned untouched.
            catalogItem.imageInfo = (ImageInfo) masthead.value;
        }
        return newspaper;
    }
}
