package app.publications.ui;

import android.graphics.Point;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Adds nothing to PublicationAdapter; all five arguments are passed through unchanged.
 */
public class NewspaperListSource extends PublicationAdapter {
    /** Whether the cells show the title under the cover, as the grid's thumbnails do. */
    public boolean showTitle = true;
    /** Whether the cells show their status badge; off unless a source turns it on. */
    public boolean showBadge;

    public NewspaperListSource(String baseUrl, Point pageSize, boolean isStorefrontShown, CompositeDisposable subscription, NewspaperFilter.FilterMode mode) {
        super(baseUrl, pageSize, isStorefrontShown, subscription, mode);
    }
}
