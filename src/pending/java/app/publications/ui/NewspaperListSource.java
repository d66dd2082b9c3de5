package app.publications.ui;

import android.graphics.Point;

import app.newspaper.cells.NewspaperCell;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * PublicationAdapter whose cells may belong to a linked service; the five arguments pass through unchanged.
 */
public class NewspaperListSource extends PublicationAdapter {
    public NewspaperListSource(String baseUrl, Point pageSize, boolean isStorefrontShown, CompositeDisposable subscription, NewspaperFilter.FilterMode mode) {
        super(baseUrl, pageSize, isStorefrontShown, subscription, mode);
    }

    /** The titles belong to a linked service: their cells order with that service's name. */
    public boolean linkedService;

    @Override
    public NewspaperCell createViewModel(CatalogItem newspaper) {
        return new NewspaperCell(newspaper, subscription, baseUrl, thumbnailSize.x, thumbnailSize.y, compact, linkedService,
                showDates, filter);
    }
}
