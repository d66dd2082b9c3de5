/*
 * Routes hub list events to the hub controller. Category taps open that category with its filter,
 * and both kinds of filter tap open the filter.
 */
package app.publications;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.Category;
import app.publications.ui.PublicationsAdapter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import filters.Filter;

public final class NewspaperFilterListener implements PublicationsAdapter.HubListener {
    public final PublicationsHubController owner;

    public NewspaperFilterListener(PublicationsHubController publicationsHubController) {
        this.owner = publicationsHubController;
    }

    @Override
    public void onCategoryClicked(Category category, NewspaperFilter filter) {
        owner.openCategory(category, filter);
    }

    @Override
    public void onFilterClicked(Filter filter, View view) {
        PublicationsHubController controller = owner;
        // Only the wrapped newspaper filter is passed on, and the tapped view goes along
        // unchanged.
        NewspaperFilter newspaperFilter = filter.filter;
        Intrinsics.checkNotNullExpressionValue(newspaperFilter, "filter.filter");
        controller.openFilter(newspaperFilter, view);
    }

    @Override
    public void onHubFilterClicked(HubItem.NewspaperFilter filter) {
        Intrinsics.checkNotNullParameter(filter, "filter");
        // Hub filter taps have no source view, so null is passed in its place.
        owner.openFilter(filter.getFilter(), null);
    }
}
