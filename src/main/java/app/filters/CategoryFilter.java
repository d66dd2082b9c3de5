/*
 * Holds a newspaper filter together with a list of hub categories and the view it belongs to, as
 * one FilterBase variant. All three fields are final and set once in the constructor.
 */
package app.filters;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryFilter extends FilterBase {
    public final NewspaperFilter filter;
    public final List<HubItem.Category> categories;
    public final View view;

    public CategoryFilter(NewspaperFilter filter, List<HubItem.Category> categories, View view) {
        // Throws at once if filter is null; categories and view are stored without a check and may
        // be null.
        Intrinsics.checkNotNullParameter(filter, "filter");
        this.filter = filter;
        this.categories = categories;
        this.view = view;
    }

}
