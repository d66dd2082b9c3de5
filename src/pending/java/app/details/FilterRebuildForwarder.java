package app.details;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.Category;
import app.publications.ui.CustomCategoryAdapter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

/**
 * Forwards a custom-category tap as an ordinary category selection, carrying a rebuilt filter.
 */
public final class FilterRebuildForwarder implements CustomCategoryAdapter.CustomCategoryListener {
    public final PublicationsFilterView view;

    public FilterRebuildForwarder(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    @Override
    public final void onCategoryClick(Category category, NewspaperFilter newspaperFilter) {
        Intrinsics.checkNotNullParameter(category, "category");
        // Both checks run before the copy, so a null filter fails here rather than in the
        // constructor.
        Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        // Copy of the filter whose custom category is set to the filter's own category.
        NewspaperFilter rebuild = new NewspaperFilter(newspaperFilter.mode, newspaperFilter.title, newspaperFilter.sort, newspaperFilter.path, newspaperFilter.maxCount, newspaperFilter.type, newspaperFilter.country, newspaperFilter.region, newspaperFilter.language, newspaperFilter.category, newspaperFilter.group, newspaperFilter.groupData, newspaperFilter.filterKeyword, newspaperFilter.cid, newspaperFilter.parentItem, newspaperFilter.skipSupplements, newspaperFilter.filterSupplements, newspaperFilter.skipSupplementsSelection, newspaperFilter.index, newspaperFilter.expectedCount, newspaperFilter.addSupplementCount, newspaperFilter.titleCategory, newspaperFilter.allowDisplayFilterPanel, newspaperFilter.fillCountries, newspaperFilter.skipCount, newspaperFilter.cidList, newspaperFilter.columns, newspaperFilter.services, newspaperFilter.featuredByHotSpotCidList, newspaperFilter.category, newspaperFilter.parentForEditions);
        // The listener receives the rebuilt filter, never the one passed in. With no listener the
        // copy is discarded.
        PublicationsFilterView.PublicationsFilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onCategorySelected(category, rebuild);
        }
    }
}
