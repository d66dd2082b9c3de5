/*
 * Converts each Resource from the latest-issues loader into a Resource of SearchResultVM and
 * writes it to the live data that FilteredPublicationsViewModel exposes as searchResult.
 */
package app.search;

import android.app.Application;

import app.messages.ViewHelpers;
import app.service.Resource;
import kotlin.collections.CollectionsKt;

import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.List;

public final class SearchResultConsumer<T> implements io.reactivex.functions.Consumer {
    public final androidx.lifecycle.MutableLiveData liveData;
    public final FilteredPublicationsViewModel viewModel;
    public final Application application;

    public SearchResultConsumer(androidx.lifecycle.MutableLiveData liveData, FilteredPublicationsViewModel viewModel, Application application) {
        this.liveData = liveData;
        this.viewModel = viewModel;
        this.application = application;
    }

    @Override
    public void accept(Object obj) {
        Resource resource = (Resource) obj;
        // A failure keeps its recoverable flag, value and enabled state, but its message becomes
        // the connection error string.
        if (resource instanceof Resource.Failure) {
            resource = ((Resource) resource).failure(ViewHelpers.getConnectionErrorString(this.application), ((Resource.Failure) resource).getRecoverable(), ((Resource) resource).getValue(), ((Resource) resource).getEnabled());
        }
        FilteredPublicationsViewModel owner = this.viewModel;
        SearchResultVM res;
        // A null value gives a null SearchResultVM wrapped in the resource.
        if ((List) resource.getValue() != null) {
            // The publication views are followed by one Loader item when the resource is enabled.
            // Example: three items with enabled true give four entries.
            List list = kotlin.collections.CollectionsKt.plus(owner.toPublicationViews(resource), resource.getEnabled() ? CollectionsKt.listOf(new HubItemView.Loader()) : kotlin.collections.EmptyList.INSTANCE);
            kotlin.collections.EmptyList empty = kotlin.collections.EmptyList.INSTANCE;
            // Uses the view model's original argument filter, and the facet lists are empty.
            res = new SearchResultVM(owner.filter, list, empty, empty, empty, null, null, 96);
        } else {
            res = null;
        }
        // setValue must run on the main thread, which the loader subscription's observeOn
        // guarantees.
        this.liveData.setValue(resource.map(res));
    }
}
