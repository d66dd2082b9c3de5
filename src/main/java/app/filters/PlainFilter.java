/*
 * Wraps a newspaper filter as the FilterBase variant that carries no further selection data.
 */
package app.filters;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public final class PlainFilter extends FilterBase {
    public final NewspaperFilter filter;

    public PlainFilter(NewspaperFilter filter, View filterView) {
        this.filter = filter;
    }
}
