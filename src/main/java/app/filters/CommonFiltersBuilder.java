/*
 * Makes the filter buttons in a fixed order: newspapers, then magazines, then the hot spot list.
 * Each new filter gets the passed filter's accounts, and the first two also get the user's stored
 * newspaper sort. Button titles come from string resources through the app context.
 */
package app.filters;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import app.catalog.NewspaperFiltersKt;
import app.di.AppComponent2;
import app.settings2.AppConfig;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Builds the publications hub's common filter buttons for a catalog filter: newspapers and
 * magazines of the filter's accounts, and, while a hot spot is available, the publications the
 * hot spot features.
 */
public final class CommonFiltersBuilder {
    private CommonFiltersBuilder() {
    }

    public static List<CommonFilter> build(boolean hotzone, NewspaperFilter filter, AppConfig config) {
        Context context = AppComponent2.getInstance().appContext;
        NewspaperFilter.SortType sort = AppComponent2.getInstance().getUserSettings().getNewspaperSortType();
        List<Service> services = filter.getServices();
        List<CommonFilter> filters = new ArrayList<>();

        NewspaperFilter newspapers = NewspaperFiltersKt.createTopNewspapersFilter(sort);
        newspapers.setServices(services);
        filters.add(new CommonFilter(context.getString(R.string.newspapers), newspapers));

        NewspaperFilter magazines = NewspaperFiltersKt.createTopMagazinesFilter(sort);
        magazines.setServices(services);
        filters.add(new CommonFilter(context.getString(R.string.magazines), magazines));

        // Both the caller's hotzone flag and the feature flag must be on; if either is off, only
        // the two buttons are returned.
        if (hotzone && config.getFeatureFlags().isHotspotsEnable()) {
            NewspaperFilter featured = NewspaperFiltersKt.createAllFilter();
            // Featured mode keeps only the cids in the filter's featured-by-hot-spot list (see
            // FilterRepository.matches).
            featured.setMode(NewspaperFilter.FilterMode.FeaturedByHotSpot);
            featured.setSort(NewspaperFilter.SortType.FeaturedByHotSpotOrder);
            featured.setTitle(context.getString(R.string.hotspots));
            featured.setServices(services);
            // The button title is read back from the filter, so the button and the filter show the
            // same hot spots string.
            filters.add(new CommonFilter(featured.getTitle(), featured));
        }
        return filters;
    }
}
