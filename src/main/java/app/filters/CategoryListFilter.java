/*
 * Holds a newspaper filter with a list of hub categories and its view, as a FilterBase variant.
 * The fields are final and are fixed when the object is built.
 */
package app.filters;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryListFilter extends FilterBase {
    public final NewspaperFilter filter;
    public final List<HubItem.Category> categories;
    public final View view;

    public CategoryListFilter(NewspaperFilter filter, List<HubItem.Category> categories, View view) {
        // Only filter is checked for null; categories and view are kept as passed, including null.
        Intrinsics.checkNotNullParameter(filter, "filter");
        this.filter = filter;
        this.categories = categories;
        this.view = view;
    }
}
