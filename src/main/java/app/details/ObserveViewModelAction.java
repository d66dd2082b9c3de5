/*
 * Unregisters the interests view's two observers from its host: the loading observer from the
 * delete state and the interests observer from the items list.
 */
package app.details;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.model.Interest;
import app.search.HomeScreenContract;
import app.service.Resource;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;
import java.util.List;

public final class ObserveViewModelAction extends Lambda<Unit> implements Function0<Unit> {
    public final Observer loadingObserver;
    public final SearchResultsInterestsView view;
    public final Observer interestsObserver;

    /**
     * s2 is the loading observer and s22 the interests observer. They must be the same instances
     * that were registered for removal to take effect.
     */
    public ObserveViewModelAction(SearchResultsInterestsView searchResultsInterestsView, Observer s2, Observer s22) {
        super(0);
        this.view = searchResultsInterestsView;
        this.loadingObserver = s2;
        this.interestsObserver = s22;
    }

    @Override
    public final Unit invoke() {
        // The host is looked up separately for each removal. Each removal is skipped on its own
        // when the host or its live data is null, so one missing source does not block the other.
        HomeScreenContract presenter = view.getHostRef().get();
        if (presenter != null) {
            LiveData<Resource<Boolean>> statusData = presenter.getDeleteState();
            if (statusData != null) {
                statusData.removeObserver(loadingObserver);
            }
        }
        HomeScreenContract presenterRef2 = view.getHostRef().get();
        if (presenterRef2 != null) {
            LiveData<Resource<List<Interest>>> itemsData = presenterRef2.getItemsList();
            if (itemsData != null) {
                itemsData.removeObserver(interestsObserver);
            }
        }
        return Unit.INSTANCE;
    }
}
