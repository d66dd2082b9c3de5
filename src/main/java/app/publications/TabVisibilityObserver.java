/*
 * Switches the search screen between tabbed results and the suggestions list as result visibility
 * changes. Tabs show when results are visible or when a category other than All is selected. The
 * pager follows the flag alone, and the suggestions show only when results are hidden.
 */
package app.publications;

import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.tabs.TabLayout;
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import ui.ToolbarUtils;

public final class TabVisibilityObserver<T> implements Observer<Boolean> {
    public final SearchController fragment;

    public TabVisibilityObserver(SearchController searchController) {
        this.fragment = searchController;
    }

    @Override
    public void onChanged(Boolean isVisible) {
        boolean z;
        SearchPagerAdapter.SearchResultType selectedCategory = (SearchPagerAdapter.SearchResultType) SearchController.getViewModel(this.fragment).getSelectedCategory().getValue();
        // Example: with results hidden but a specific category chosen, the tabs stay visible while
        // the pager hides.
        boolean nonEmptyFilter = (selectedCategory == null || selectedCategory == SearchPagerAdapter.SearchResultType.All) ? false : true;
        TabLayout tabLayout = this.fragment.tabLayout;
        if (tabLayout != null) {
            Intrinsics.checkNotNullExpressionValue(isVisible, "isVisible");
            ToolbarUtils.setVisible(tabLayout, isVisible.booleanValue() || nonEmptyFilter);
        }
        ViewPager2 viewPager = this.fragment.viewPager;
        if (viewPager != null) {
            Intrinsics.checkNotNullExpressionValue(isVisible, "isVisible");
            ToolbarUtils.setVisible(viewPager, isVisible);
        }
        SearchSuggestionsView searchSuggestionsView = this.fragment.suggestionsView;
        if (searchSuggestionsView != null) {
            // Suggestions take the inverse of the flag, so they are never visible at the same time
            // as the pager.
            if (isVisible.booleanValue()) {
                z = false;
            } else {
                z = true;
            }
            ToolbarUtils.setVisible(searchSuggestionsView, z);
        }
    }
}
