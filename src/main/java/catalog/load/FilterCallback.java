/*
 * Callback that ListReceiver hands to the repository: it keeps only the catalog items whose cid is
 * among the selected codes, stores the outcome as the loader's newspapersState and passes that
 * state to the ListReceiver's next callback.
 */
package catalog.load;

import app.service.Resource;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class FilterCallback extends Lambda implements Function1 {
    public final ListReceiver parent;
    public final List selectedCodes;

    public FilterCallback(ListReceiver listReceiver, List list) {
        super(1);
        this.parent = listReceiver;
        this.selectedCodes = list;
    }

    @Override
    public Object invoke(Object p1) {
        Resource repoState = (Resource) p1;
        Iterable iterable = (List) repoState.getValue();
        List catalogItems = null;
        // A null value in the repository state turns into a Failure, while a list with no matching
        // items turns into a Success holding an empty list.
        if (iterable != null) {
            catalogItems = new ArrayList();
            for (Object catalogItem : iterable) {
                // contains scans selectedCodes for each item, so the cost grows with items times
                // codes; kept items stay in the repository's order.
                if (this.selectedCodes.contains(
                        ((CatalogItem) catalogItem).cid)) {
                    catalogItems.add(catalogItem);
                }
            }

        }

        this.parent.loader.setNewspapersState(catalogItems == null ? new Resource.Failure<>("", false, null, false) : new Resource.Success<>(catalogItems, false));
        ListReceiver listReceiver = this.parent;
        listReceiver.next.invoke(listReceiver.loader.newspapersState);
        return Unit.INSTANCE;
    }

}
