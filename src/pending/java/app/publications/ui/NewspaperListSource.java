package app.publications.ui;

import android.graphics.Point;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Adds nothing to PublicationAdapter; all five arguments are passed through unchanged.
 */
public class NewspaperListSource extends PublicationAdapter {
    public NewspaperListSource(String baseUrl, Point pageSize, boolean isStorefrontShown, CompositeDisposable subscription, NewspaperFilter.FilterMode mode) {
        super(baseUrl, pageSize, isStorefrontShown, subscription, mode);
    }
}
