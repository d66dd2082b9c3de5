/*
 * Detaches a publications results view from its presenter's live data, undoing the two observe
 * calls made when the view was attached.
 */
package app.details;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.search.HomeScreenContract;
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView;

public final class ObserveResultsAction extends Lambda implements Function0 {
    public final SearchResultsPublicationsView view;
    public final HomeScreenContract presenter;

    public ObserveResultsAction(SearchResultsPublicationsView searchResultsPublicationsView, HomeScreenContract homeScreenContract) {
        super(0);
        this.view = searchResultsPublicationsView;
        this.presenter = homeScreenContract;
    }

    /**
     * The view is removed as observer of the search results, and its loading observer is removed
     * from the download state. Both must be the same instances registered earlier, or
     * removeObserver does nothing.
     */
    @Override
    public final Object invoke() {
        final SearchResultsPublicationsView view = this.view;
        HomeScreenContract presenter = this.presenter;
        int i11 = SearchResultsPublicationsView.defaultIndex;
        presenter.getPublicationsSearchResult().removeObserver(view);
        presenter.getDownloadState().removeObserver(view.loadingObserver);
        return Unit.INSTANCE;
    }
}
