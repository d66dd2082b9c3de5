/*
 * Reports whether one catalog item's collection list contains a collection with id "latest-news".
 * It returns an androidx Pair of the item's cid and that Boolean.
 */
package app.api;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Iterator;

import models.CollectionList;
import io.reactivex.functions.Function;
import androidx.core.util.Pair;

final public class LatestNewsMapper<T, R> implements Function {

    public final CatalogItem catalog;

    public LatestNewsMapper(CatalogItem catalog) {
        this.catalog = catalog;
    }

    @Override
    public Object apply(Object collections) {
        String cid = catalog.cid;
        Iterator iterator = ((CollectionList) collections).iterator();
        Object element;
        // The loop stops at the first match; if the iterator runs out, element becomes null, so an
        // empty list gives false. areEqual treats a null id as unequal to "latest-news". Each
        // element is cast to Collection, so any other element type throws.
        do {
            if (!iterator.hasNext()) {
                element = null;
                break;
            }

            element = iterator.next();
        } while(!kotlin.jvm.internal.Intrinsics.areEqual(((Collection)element).id, "latest-news"));
        Boolean hasLatest = element != null;

        return new Pair<>(cid, hasLatest);
    }

}
