/*
 * Handles a tap in the custom category list by building a fresh filter from the tapped one. It
 * hands that filter, with the tapped category, to the filter view's listener.
 */
package app.details;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.Category;
import app.publications.ui.CustomCategoryAdapter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

public final class FilterRebuildForwarder implements CustomCategoryAdapter.CustomCategoryListener {
    public final PublicationsFilterView view;

    public FilterRebuildForwarder(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    /**
     * Both arguments must be non-null. The incoming filter is only read and never changed, so the
     * listener receives an instance of its own rather than the adapter's.
     */
    @Override
    public final void onCategoryClick(Category category, NewspaperFilter newspaperFilter) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        // Copy of the filter whose custom category is set to the filter's own category.
        NewspaperFilter rebuild = new NewspaperFilter(newspaperFilter.getMode(), newspaperFilter.getTitle(), newspaperFilter.getSort(), newspaperFilter.getPath(), newspaperFilter.getMaxCount(), newspaperFilter.getType(), newspaperFilter.getCountry(), newspaperFilter.getRegion(), newspaperFilter.getLanguage(), newspaperFilter.getCategory(), newspaperFilter.getGroup(), newspaperFilter.groupData, newspaperFilter.filterKeyword, newspaperFilter.getCid(), newspaperFilter.getParentItem(), newspaperFilter.skipSupplements, newspaperFilter.getFilterSupplements(), newspaperFilter.getSkipSupplementsSelection(), newspaperFilter.getIndex(), newspaperFilter.getExpectedCount(), newspaperFilter.addSupplementCount, newspaperFilter.getTitleCategory(), newspaperFilter.getAllowDisplayFilterPanel(), newspaperFilter.getFillCountries(), newspaperFilter.getSkipCount(), newspaperFilter.getCidList(), newspaperFilter.getColumns(), newspaperFilter.getServices(), newspaperFilter.getFeaturedByHotSpotCidList(), newspaperFilter.getCategory(), newspaperFilter.getParentForEditions());
        // When the view has no listener, the new filter is still built and then simply dropped.
        PublicationsFilterView.PublicationsFilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onCategorySelected(category, rebuild);
        }
    }
}
