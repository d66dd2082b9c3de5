/*
 * On a click, publishes a GenreFilter built from the stored filter, the item list and the clicked
 * view to the home state holder, then sets that state straight back to null.
 */
package app.details;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.filters.GenreFilter;
import app.search.HomeStateSource;

public final class FilterClickListener implements View.OnClickListener {
    public final HomeStateSource homeState;
    public final NewspaperFilter filter;
    public final List items;

    public FilterClickListener(HomeStateSource homeState, NewspaperFilter filter, List items) {
        this.homeState = homeState;
        this.filter = filter;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {
        homeState.getHomeState().setValue(new GenreFilter(this.filter, this.items, view));
        // Resetting to null right after posting makes the state a one-shot signal rather than a
        // lasting value, so the same filter can be posted again later.
        homeState.getHomeState().setValue(null);
    }
}
