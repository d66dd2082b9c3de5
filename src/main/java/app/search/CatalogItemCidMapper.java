/*
 * A Kotlin one-argument function object that maps a CatalogItem to its cid string. One shared
 * object is exposed as instance.
 */
package app.search;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public final class CatalogItemCidMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final CatalogItemCidMapper instance = new CatalogItemCidMapper();

    @Override
    public Object invoke(Object obj) {
        CatalogItem catalogItem = (CatalogItem) obj;
        String s = catalogItem.cid;
        return s;
    }

    public CatalogItemCidMapper() {
        // Arity 1 matches the single CatalogItem argument that invoke casts.
        super(1);
    }
}
