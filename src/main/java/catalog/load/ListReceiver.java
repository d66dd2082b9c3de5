/*
 * Consumer for the code list that CatalogLoader.loadNewspapers produces; it decides whether the
 * repository must be asked for newspapers. An empty list finishes at once with an empty Success.
 * Otherwise it sets newspapersState to in-progress and queries the repository with a filter for
 * this service limited to those codes, and FilterCallback completes the state and calls next.
 */
package catalog.load;

import app.catalog.NewspaperFiltersKt;
import app.service.Resource;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import kotlin.collections.EmptyList;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ListReceiver<T0> implements Consumer<List<? extends String>> {
    public final CatalogLoader loader;
    public final Function1 next;
    public final Service service;

    public ListReceiver(CatalogLoader catalogLoader, Function1 bitmapCallback, Service service) {
        this.loader = catalogLoader;
        this.next = bitmapCallback;
        this.service = service;
    }

    @Override
    public void accept(List<? extends String> p1) {
        List selectedCodes = (List)p1;
        // No codes means no repository call, and next is invoked right away on the calling thread.
        if (selectedCodes.isEmpty()) {
            this.loader.setNewspapersState(new Resource.Success<>(EmptyList.INSTANCE, false));
            this.next.invoke(this.loader.newspapersState);
        } else {

            // Cached with a null value marks the newspaper load as running until FilterCallback
            // replaces it.
            this.loader.setNewspapersState(new Resource.Cached<>(null, false));
            NewspaperFilter filter = NewspaperFiltersKt.createAllFilter();
            filter.setService(this.service);
            filter.setCidList(selectedCodes);
            this.loader.repository.getNewspapers(filter, new FilterCallback(this, selectedCodes));
        }
    }
}
