/*
 * Page-change callback for the search pager. It maps the selected page to its SearchResultType,
 * resets the view model's filters when the user moves onto the Articles tab, and posts the
 * selected type to the view model's selected-category live data.
 */
package app.publications;

import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.search.HomeScreenContract;

import java.lang.ref.WeakReference;

public final class TabPageChangeCallback extends ViewPager2.OnPageChangeCallback {
  public final SearchPagerAdapter adapter;
  /**
   * Starts as All, so landing first on Articles counts as a change and resets the filters.
   */
  public SearchPagerAdapter.SearchResultType currentMode = SearchPagerAdapter.SearchResultType.All;
  /**
   * The view model is held weakly. Once it is gone, both updates below are skipped instead of
   * keeping it alive.
   */
  public final WeakReference<HomeScreenContract> viewModelRef;

  /**
   * The controller's viewModel must already be set, or construction throws an
   * uninitialized-property exception.
   */
  public TabPageChangeCallback(SearchPagerAdapter searchPagerAdapter, ViewPager2 viewPager2, SearchController searchController) {
    adapter = searchPagerAdapter;
    HomeScreenContract viewModel = searchController.viewModel;
    if (viewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      throw null;
    }
    viewModelRef = new WeakReference<>(viewModel);
  }

  @Override
  public void onPageSelected(int i) {
    // The page index selects from the adapter's types in their iteration order. Example: with
    // types All, Publications, Articles, page 2 is Articles.
    SearchPagerAdapter.SearchResultType searchResultType = (SearchPagerAdapter.SearchResultType) CollectionsKt.toList(adapter.types)
        .get(i);
    // Filters are reset only on entering Articles from a different tab. Staying on Articles or
    // selecting any other tab leaves them as they are.
    if (searchResultType != currentMode && searchResultType == SearchPagerAdapter.SearchResultType.Articles) {
      HomeScreenContract viewModel = viewModelRef.get();
      if (viewModel != null) {
        viewModel.resetFilters();
      }
    }
    currentMode = searchResultType;
    HomeScreenContract viewModel = viewModelRef.get();
    if (viewModel != null) {
      MutableLiveData<SearchPagerAdapter.SearchResultType> selectedCategory = viewModel.getSelectedCategory();
      if (selectedCategory != null) {
        // postValue sets the value asynchronously on the main thread, so observers see the new
        // category after this callback returns.
        selectedCategory.postValue(searchResultType);
      }
    }
  }
}
