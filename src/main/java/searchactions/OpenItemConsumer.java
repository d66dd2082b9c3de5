package searchactions;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.search.SearchPresenter;

import app.di.AppComponent2;
import app.nav.ViewNavigator;
import io.reactivex.functions.Consumer;

/**
 * Opens the publication page of a catalog item the quick search loaded (the loaded item, else the
 * result row's own) on the router of the search's screen.
 */
public final class OpenItemConsumer implements Consumer<CatalogItem> {
    public final SearchPresenter presenter;
    public final CatalogItem item;

    public OpenItemConsumer(SearchPresenter presenter, CatalogItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void accept(CatalogItem loaded) {
        CatalogItem shown = loaded != null ? loaded : item;
        AppComponent2.getInstance().getNavigationController()
                .openAbstractPage(ViewNavigator.findRouter(presenter.getContext()), shown.cid);
    }
}
