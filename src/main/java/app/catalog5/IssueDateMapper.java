/*
 * RxJava mapping step, shared through INSTANCE, that turns a resource holding a list of catalog
 * items into a list with one IssueDateInfo per item, in the same order, and hands that list to the
 * resource's map.
 */
package app.catalog5;

import kotlin.jvm.internal.Intrinsics;
import app.service.Resource;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import io.reactivex.functions.Function;

public final class IssueDateMapper<T, R> implements Function {

    public static final IssueDateMapper INSTANCE = new IssueDateMapper<>();

    public IssueDateMapper() {

    }

    @Override
    public Object apply(Object input) {
        Resource resource = (Resource) input;
        Intrinsics.checkNotNullParameter(resource, "it");
        // A null list is replaced by an empty list, so resource.map always receives a list and the
        // conversion loop never sees null.
        Iterable collection = (List) resource.getValue();
        Object mapped;
        if (collection != null) {
            // collectionSizeOrDefault gives the size for a Collection and 10 otherwise, so a List
            // input sizes the result exactly; three items give a capacity of 3.
            ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(collection, 10));
            mapped = list;
            for (CatalogItem item : (Iterable<CatalogItem>) collection) {
                list.add(new IssueDateInfo(item));
            }
        } else {
            mapped = EmptyList.INSTANCE;
        }
        return resource.map(mapped);
    }
}
