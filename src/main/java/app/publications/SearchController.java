/*
 * A Conductor controller for the search screen. It builds a SearchViewModel through its own
 * factory and wires a search input, a suggestions view and a tabbed ViewPager2 of result pages to
 * that view model's LiveData. onCreateView creates the view model before anything reads it, and
 * later reads throw if the field is unset. onAttach and onDetach add and remove a router listener
 * that hides the keyboard on navigation, and onDestroyView drops all view references. Tab picks by
 * the user go to analytics, while tab jumps made by onFilterSelected are hidden from that listener
 * and tracked as see-all clicks instead.
 */
package app.publications;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.analytics2.CompositeAnalyticsTracker;
import app.di.AppComponent2;
import app.nav.NavigationHost;
import app.publications.ui.FilterSelectionListener;
import app.search.HomeScreenContract;
import app.search2.SearchViewModel;
import app.search2.SearchViewModel3;
import app.settings2.AppConfig;
import app.newsfeed.BaseController;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.publications.view.SearchView;
import com.evsanor.pressreader.android.view.FrameLayoutInterceptingTouches;

import io.reactivex.disposables.CompositeDisposable;

import java.util.TreeSet;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SearchController extends BaseController implements FilterSelectionListener {
    /**
     * Set in onCreateView and read through getViewModel or through null checks that throw the
     * uninitialized-property exception when it was never set.
     */
    public HomeScreenContract viewModel;
    /**
     * Cleared, not disposed, in onDestroyView, so the same instance can take subscriptions again
     * when the view is recreated.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * These view references are assigned in onCreateView and reset to null in onDestroyView, so
     * every use checks for null.
     */
    public SearchView searchView;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    public SearchSuggestionsView suggestionsView;

    public SearchController(Bundle arguments) {
        super(arguments);
    }

    /**
     * A static accessor for other classes that need the view model. Called before onCreateView, it
     * throws instead of returning null.
     */
    public static final HomeScreenContract getViewModel(SearchController controller) {
        HomeScreenContract viewModel = controller.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return viewModel;
    }

    /**
     * Maps a result type to its tab position, which is its index in the adapter's visibleTypes
     * set. Because that is a TreeSet of enum values, the order is the enum's declaration order. It
     * returns null for a null type or when no SearchPagerAdapter is attached, and -1 when the type
     * is not visible. For example, with visible types {A, C}, C gives 1 and B gives -1.
     */
    public final Integer tabIndexOf(SearchPagerAdapter.SearchResultType searchResultType) {
        TreeSet<SearchPagerAdapter.SearchResultType> visibleTypes;
        if (searchResultType == null) {
            return null;
        }
        ViewPager2 viewPager2 = this.viewPager;
        RecyclerView.Adapter adapter = viewPager2 != null ? viewPager2.getAdapter() : null;
        // Any other adapter type is treated the same as no adapter.
        if (!(adapter instanceof SearchPagerAdapter)) {
            adapter = null;
        }
        SearchPagerAdapter searchPagerAdapter = (SearchPagerAdapter) adapter;
        if (!(searchPagerAdapter == null || (visibleTypes = searchPagerAdapter.visibleTypes) == null)) {
            return Integer.valueOf(CollectionsKt.indexOf(visibleTypes, searchResultType));
        }
        return null;
    }

    /**
     * Listens on both the main and dialog routers so the keyboard closes on navigation in either
     * one. It also records a search-results view every time the view attaches.
     */
    @Override
    public void onAttach(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onAttach(view);
        Router mainRouter = getMainRouter();
        if (mainRouter != null) {
            mainRouter.addChangeListener(this.routerListener);
        }
        Router dialogRouter = getDialogRouter();
        if (dialogRouter != null) {
            dialogRouter.addChangeListener(this.routerListener);
        }
        AppComponent2 instance = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        instance.analyticsTracker.trackSearchResults();
    }

    /**
     * A single shared instance, so that onDetach removes exactly the listener onAttach added. It
     * hides the keyboard as soon as a transition starts, before the next controller shows.
     */
    public final ControllerChangeHandler.ControllerChangeListener routerListener = new ControllerChangeHandler.ControllerChangeListener() {
        @Override
        public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup container,
                ControllerChangeHandler handler) {
            Intrinsics.checkNotNullParameter(container, "container");
            Intrinsics.checkNotNullParameter(handler, "handler");
            SearchView searchView = SearchController.this.searchView;
            if (searchView != null) {
                searchView.hideKeyboardIfFocused();
            }
        }

        // Nothing is needed once the change has finished.
        @Override
        public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup container,
                ControllerChangeHandler handler) {
            Intrinsics.checkNotNullParameter(container, "container");
            Intrinsics.checkNotNullParameter(handler, "handler");
        }
    };

    /**
     * Reports tabs picked by the user to analytics by looking up the result type shown at the
     * selected position. A missing adapter, a null tab (treated as position -1) or a position
     * outside the visible types is ignored.
     */
    public final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            ViewPager2 viewPager2 = SearchController.this.viewPager;
            RecyclerView.Adapter adapter = viewPager2 != null ? viewPager2.getAdapter() : null;
            SearchPagerAdapter searchPagerAdapter = adapter instanceof SearchPagerAdapter ? (SearchPagerAdapter) adapter : null;
            if (searchPagerAdapter != null) {
                int position = tab != null ? tab.getPosition() : -1;
                if (position >= 0 && position < searchPagerAdapter.visibleTypes.size()) {
                    AppComponent2 instance = AppComponent2.getInstance();
                    Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
                    CompositeAnalyticsTracker storageHelper = instance.analyticsTracker;
                    // The set is copied to a list so it can be indexed; its order is the same tab
                    // order that tabIndexOf uses.
                    SearchPagerAdapter.SearchResultType searchResultType = (SearchPagerAdapter.SearchResultType) CollectionsKt.toList(searchPagerAdapter.visibleTypes).get(position);
                    // The WhenMappings table turns the type's ordinal into a case number. Case 1
                    // tracks the publications tab, case 2 the articles tab and case 3 the
                    // interests tab; any other value tracks nothing.
                    switch (WhenMappings.$SwitchMap$com$evsanor$pressreader$android$publications$adapter$SearchPagerAdapter$SearchResultType[searchResultType.ordinal()]) {
                        case 1:
                            storageHelper.trackSearchPublicationsTabSelected();
                            break;
                        case 2:
                            storageHelper.trackSearchArticlesTabSelected();
                            break;
                        case 3:
                            storageHelper.trackSearchInterestsTabSelected();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {}

        @Override
        public void onTabReselected(TabLayout.Tab tab) {}
    };

    /**
     * Mirrors onAttach so the listener is not left behind on routers that outlive this view, and
     * is not added twice on the next attach.
     */
    @Override
    public void onDetach(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onDetach(view);
        Router mainRouter = getMainRouter();
        if (mainRouter != null) {
            mainRouter.removeChangeListener(this.routerListener);
        }
        Router dialogRouter = getDialogRouter();
        if (dialogRouter != null) {
            dialogRouter.removeChangeListener(this.routerListener);
        }
    }

    /**
     * Moves to the tab for the chosen result type and records a see-all click for it. A type that
     * is not visible (index -1) leaves the pager where it is but is still tracked.
     */
    @Override
    public void onFilterSelected(SearchPagerAdapter.SearchResultType searchResultType) {
        Intrinsics.checkNotNullParameter(searchResultType, "destination");
        Integer tabIndexOf = tabIndexOf(searchResultType);
        if (tabIndexOf != null && tabIndexOf.intValue() >= 0) {
            TabLayout tabLayout2 = this.tabLayout;
            if (tabLayout2 != null) {
                // The listener is taken off while the pager moves, because the tab mediator then
                // selects the matching tab, and that would be reported as a user tab pick. It is
                // added back right after.
                tabLayout2.removeOnTabSelectedListener(this.tabSelectedListener);
            }
            ViewPager2 viewPager2 = this.viewPager;
            if (viewPager2 != null) {
                viewPager2.setCurrentItem(tabIndexOf.intValue(), true);
            }
            TabLayout tabLayout3 = this.tabLayout;
            if (tabLayout3 != null) {
                tabLayout3.addOnTabSelectedListener(this.tabSelectedListener);
            }
        }
        AppComponent2 instance = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        CompositeAnalyticsTracker storageHelper = instance.analyticsTracker;
        // Case 1 records the publications see-all click, case 2 the articles one and case 3 the
        // interests one; any other value records nothing.
        int i = WhenMappings.$SwitchMap$com$evsanor$pressreader$android$publications$adapter$SearchPagerAdapter$SearchResultType$[searchResultType.ordinal()];
        if (i == 1) {
            storageHelper.trackSearchPublicationSeeAllClick();
        } else if (i == 2) {
            storageHelper.trackSearchArticleSeeAllClick();
        } else if (i == 3) {
            storageHelper.trackSearchInterestSeeAllClick();
        }
    }

    /**
     * Builds the view model first, because every step after it reads the field. It then wires the
     * pager and tabs, suggestions, search input and touch interception, and finally subscribes
     * observers bound to the view lifecycle.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Activity activity = getActivity();
        // Throws when the controller has no activity, because the factory needs its Application.
        Intrinsics.checkNotNull(activity);
        Application application = activity.getApplication();
        AppConfig.FeatureFlags featureFlags = AppComponent2.getInstance().getConfig().getFeatureFlags();
        // The provider calls create only when this controller's ViewModelStore holds no
        // SearchViewModel yet. The args and feature flags are therefore captured at first
        // creation, and a retained instance is reused afterwards.
        ViewModelProvider.AndroidViewModelFactory viewModelProvider = new ViewModelProvider.AndroidViewModelFactory(application) {

            @Override
            public <T extends ViewModel> T create(Class<T> cls) {
                Intrinsics.checkNotNullParameter(cls, "modelClass");
                Application app = application;
                Intrinsics.checkNotNullExpressionValue(app, "application");
                Bundle args = SearchController.this.getArgs();
                Intrinsics.checkNotNullExpressionValue(args, "args");
                boolean isArticleSearchEnabled = featureFlags.isArticleSearchV2Enabled();
                // The requested class is ignored and a SearchViewModel is always built. The
                // article-search flag goes into SearchViewModel3, and the smart-search flag is
                // passed directly.
                return (T) new SearchViewModel(app, args, new SearchViewModel3(isArticleSearchEnabled), featureFlags.isSmartSearchEnabled());
            }
        };
        // Stored in the field that getViewModel and the listeners created below read.
        viewModel = (HomeScreenContract) new ViewModelProvider(getViewModelStore(), viewModelProvider).get(SearchViewModel.class);

        // Inflate the search layout
        View view = layoutInflater.inflate(com.evsanor.lnc.android.R.layout.viewcontroller_search, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");

        // View pager for tabs with search results
        tabLayout = (TabLayout) view.findViewById(com.evsanor.lnc.android.R.id.search_results_tab_layout);

        ViewPager2 viewPager = (ViewPager2) view.findViewById(com.evsanor.lnc.android.R.id.search_results_viewpager);
        this.viewPager = viewPager;
        // The pager and tabs are wired only when both views exist in the inflated layout.
        if (viewPager != null) {
            TabLayout tabLayout = this.tabLayout;
            if (tabLayout != null) {
                // Setup view pager adapter with MainActivity
                NavigationHost activityAsMain = getActivityAsMain();
                // checkNotNull throws when getActivityAsMain returns null.
                Intrinsics.checkNotNull(activityAsMain);

                // Use TabLayoutMediator to attach adapter and tabLayout
                Router router = getRouter();
                Intrinsics.checkNotNullExpressionValue(router, "router");
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }
                SearchPagerAdapter searchPagerAdapter = new SearchPagerAdapter(activityAsMain, router, getViewLifecycleOwner(), viewModel, this, true, true, true, viewModel.isConnected(), false, 512);
                // The off-screen limit is set to the number of visible result types, so every
                // result page stays alive and switching tabs does not rebuild one.
                viewPager.setOffscreenPageLimit(searchPagerAdapter.visibleTypes.size());
                viewPager.setAdapter(searchPagerAdapter);

                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }
                // Opens the tab for the category already selected in the view model.
                Integer tabIndexOf = tabIndexOf((SearchPagerAdapter.SearchResultType) viewModel.getSelectedCategory().getValue());
                // Index 0 is skipped because the pager already starts there. -1 for a hidden
                // category and indexes past the last page are skipped too, so an index of 2 with
                // three pages moves to the third page.
                if (tabIndexOf != null && tabIndexOf.intValue() > 0 && tabIndexOf.intValue() < searchPagerAdapter.getItemCount()) {
                    viewPager.setCurrentItem(tabIndexOf.intValue());
                }
                TabPageChangeCallback tabPageChangeCallback = new TabPageChangeCallback(searchPagerAdapter, viewPager, this);
                viewPager.registerOnPageChangeCallback(tabPageChangeCallback);
                // The mediator keeps tabs and pages in sync and takes tab titles from
                // TabTitleConfigurator. attach must come after setAdapter, because the mediator
                // needs the adapter when it attaches.
                new TabLayoutMediator(tabLayout, viewPager, new TabTitleConfigurator(searchPagerAdapter)).attach();
                // Added only after setup, so selecting the initial tab is not reported to
                // analytics.
                tabLayout.addOnTabSelectedListener(this.tabSelectedListener);
            }
        }

        suggestionsView = view.findViewById(com.evsanor.lnc.android.R.id.suggestions_view);
        SearchSuggestionsView suggestionsView2 = this.suggestionsView;
        if (suggestionsView2 != null) {
            // This click listener is removed again in onDestroyView.
            suggestionsView2.setClickedListener(new SearchSuggestionsListener(this));
        }
        SearchView searchView2 = (SearchView) view.findViewById(com.evsanor.lnc.android.R.id.search_search);
        if (searchView2 != null) {
            HomeScreenContract homeScreenContract = this.viewModel;
            if (homeScreenContract == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }
            // When isConnected is false, a shorter hint resource is used.
            if (homeScreenContract.isConnected()) {
                searchView2.setHint(com.evsanor.lnc.android.R.string.publications_stories_interests);
            } else {
                searchView2.setHint(com.evsanor.lnc.android.R.string.publications_stories);
            }
            HomeScreenContract homeScreenContract2 = this.viewModel;
            if (homeScreenContract2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }
            searchView2.setText(homeScreenContract2.getSubtitle());
            // Replaces the magnifier icon with a back arrow; clicks on it go to BackPressAction,
            // set below.
            ImageView imageView = (ImageView) searchView2.findViewById(com.evsanor.lnc.android.R.id.search_mag_icon);
            if (imageView != null) {
                imageView.setImageResource(com.evsanor.lnc.android.R.drawable.ic_arrow_back_black_24dp);
            }
            searchView2.setListener(new SearchInputListener(this));
            searchView2.setShowBackIcon(true);
            searchView2.setForceShowBackIcon(true);
            searchView2.setMagIconClickListener(new BackPressAction(this));
            searchView2.setCloseClickListener(new RefreshAction(this));
            // Focus and keyboard are requested last, once all listeners are in place.
            searchView2.requestFocusAndShowKeyboard();
        }
        // Assigned even when null, so later null checks match the current layout.
        searchView = searchView2;
        FrameLayoutInterceptingTouches frameLayoutInterceptingTouches = (FrameLayoutInterceptingTouches) view.findViewById(com.evsanor.lnc.android.R.id.search_results_container);
        if (frameLayoutInterceptingTouches != null) {
            // Touches on the results area reach SearchTouchListener first.
            frameLayoutInterceptingTouches.setInterceptTouchListener(new SearchTouchListener(this));
        }
        HomeScreenContract homeScreenContract3 = this.viewModel;
        if (homeScreenContract3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // isExpanded picks which list feeds the suggestions: secondary publications with
        // SuggestionsObserver, otherwise recent publications with TrendingObserver.
        if (homeScreenContract3.isExpanded()) {
            HomeScreenContract homeScreenContract4 = this.viewModel;
            if (homeScreenContract4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }
            homeScreenContract4.getSecondaryPublications().observe(getViewLifecycleOwner(), new SuggestionsObserver<>(this));
        } else {
            HomeScreenContract homeScreenContract5 = this.viewModel;
            if (homeScreenContract5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }
            homeScreenContract5.getRecentPublications().observe(getViewLifecycleOwner(), new TrendingObserver<>(this));
        }

        HomeScreenContract homeScreenContract6 = this.viewModel;
        if (homeScreenContract6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // These observers are tied to the view lifecycle owner. They detach when the view is
        // destroyed and are added fresh on the next onCreateView, so they do not pile up.
        homeScreenContract6.getIsEmpty().observe(getViewLifecycleOwner(), new TabVisibilityObserver<>(this));
        HomeScreenContract homeScreenContract7 = this.viewModel;
        if (homeScreenContract7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        homeScreenContract7.getLoadingFlag().observe(getViewLifecycleOwner(), new ProgressClearObserver<>(this));
        HomeScreenContract homeScreenContract8 = this.viewModel;
        if (homeScreenContract8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        homeScreenContract8.getLoadingState().observe(getViewLifecycleOwner(), new SearchProgressObserver<>(this));
        HomeScreenContract homeScreenContract9 = this.viewModel;
        if (homeScreenContract9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        homeScreenContract9.getSearchQuery().observe(getViewLifecycleOwner(), new ErrorMessageObserver<>(this));
        return view;
    }

    /**
     * Releases the view references so the controller, which outlives its view, does not hold the
     * old view tree. The suggestion click listener is unset first because it refers back to this
     * controller.
     */
    @Override
    public void onDestroyView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onDestroyView(view);
        SearchSuggestionsView suggestionsView2 = this.suggestionsView;
        if (suggestionsView2 != null) {
            suggestionsView2.setClickedListener(null);
        }
        this.suggestionsView = null;
        this.searchView = null;
        this.tabLayout = null;
        this.viewPager = null;
        this.disposables.clear();
    }
}
