/*
 * Shows a publication list for the filter held by a SearchView2 view model, with a toolbar, filter
 * view, loading status and list view taken from one layout. onCreateView must run first: it
 * creates the view model, and every accessor throws UninitializedPropertyAccessException until
 * then. When the filter path starts with "books", the same screen also hosts a BooksView driven by
 * a GenreViewModel that is built once per controller and reused when the view is recreated. Search
 * result and filter LiveData are observed on the view lifecycle, and the toolbar and list are
 * refreshed from the latest search result. onDestroyView drops the view references while the view
 * models stay in the controller's store.
 */
package app.publications;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bluelinelabs.conductor.Controller;
import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.localstore.ViewMode;
import com.evsanor.pressreader.android.publications.books.view.BooksView;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.ValueSequence;

import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;
import app.catalog4.GenreViewContract;
import app.catalog4.GenreViewModel;
import kotlin.collections.EmptyList;
import app.di.AppComponent2;
import filters.Filter;
import app.messages.ViewHelpers;
import app.newsfeed.LifecycleBridge;
import app.navigation3.CatalogRouter;
import app.publications.ui.ThumbnailGridAdapter;
import app.search.SearchResultVM;
import app.search.SearchView2;
import app.search.FilteredPublicationsViewModel;
import app.search.SwitchingViewModelFactory;
import app.service.Resource;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.text.StringsKt;
import app.newspaper.CommonExtensionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PublicationsListFragment extends BaseListController {
    
    /**
     * Assigned in onCreateView; reading it through the accessors before that throws instead of
     * returning null.
     */
    public SearchView2 viewModel;
    /**
     * Null until the first books view is built; afterwards the same instance serves every later
     * onCreateView.
     */
    public GenreViewContract booksViewModel;
    public PublicationsListView listView;
    public BooksView booksView;
    /**
     * Set in onCreateView from the filter path; until then it is false, so updateDataAndToolbar
     * takes the publications branch.
     */
    public boolean isBooks;
    /**
     * Remembered across view recreation; onCreateView re-applies it through setViewMode.
     */
    public ViewMode viewMode = ViewMode.Grid;

    /**
     * Static form of getViewModel, for callers that hold only the controller; it fails the same
     * way when onCreateView has not run.
     */
    public static final SearchView2 viewModelOf(PublicationsListFragment fragment) {
        SearchView2 viewModel = fragment.viewModel;
        if (viewModel != null) {
            return viewModel;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    /**
     * Outside books mode, a present, non-Idle search result rebuilds the toolbar from the result's
     * filter, countries, categories, languages, regions and custom categories; a null or Idle
     * result falls back to the base implementation. A non-Idle resource with no value does
     * neither. In both modes, when there is no result value at all, a PublicationsListToolbar is
     * reset to the view model's filter with an empty list.
     */
    @Override
    public void updateDataAndToolbar(List<? extends Filter> list, boolean z) {

        if(!isBooks) {
            SearchView2 viewModel = this.viewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }

            Resource<SearchResultVM> value = viewModel.getSearchResult().getValue();

            if (value != null && !(value instanceof Resource.Idle)) {
                SearchResultVM info = value.getValue();
                if (info != null) {
                    PublicationsToolbar toolbar = this.publicationsToolbar;
                    if (toolbar != null) {
                        SearchView2 model = getViewModel();
                        NewspaperFilter filter = info.filter;
                        List<Country> countries = info.countries;
                        List<Category> categories = info.categories;
                        List<Language> languages = info.languages;
                        RegionsInfo regions = info.regions;
                        // The incoming list reaches the toolbar only when z is true; otherwise
                        // null is passed.
                        List list1 = z ? list : null;
                        Controller parentController = getParentController();

                        Bundle args;
                        ValueSequence source;

                        // HOME is chosen only when a parent controller exists, has arguments and
                        // those contain the "IS_HOME" key; for example, a controller with no
                        // parent is treated as EXPLORE.
                        if (parentController == null || (args = parentController.getArgs()) == null || !args.containsKey("IS_HOME")) {
                            source = ValueSequence.EXPLORE;
                        } else {
                            source = ValueSequence.HOME;
                        }

                        toolbar.bindContent(model, filter, countries, categories, languages, regions, list1, source, info.customCategories);
                    }
                }
            } else {
                super.updateDataAndToolbar(list, z);
            }

        }

        PublicationsToolbar toolbar0 = this.publicationsToolbar;
        // Any other toolbar type becomes null, which skips the fallback below.
        PublicationsListToolbar toolbar = (PublicationsListToolbar) (!(toolbar0 instanceof PublicationsListToolbar) ? null : toolbar0);

        Resource<SearchResultVM> value = getViewModel().getSearchResult().getValue();

        // For example, an Idle resource with no value, or no resource yet, leads to the toolbar
        // showing the bare filter with no list entries.
        if ((value != null ? (SearchResultVM) value.getValue() : null) == null && toolbar != null) {
            SearchView2 viewModel = this.viewModel;
            if (viewModel != null) {
                NewspaperFilter filter = viewModel.getFilter();
                EmptyList emptyList = EmptyList.INSTANCE;
                int index = PublicationsListToolbar.DEFAULT_INDEX;
                toolbar.updateFilter(viewModel, filter, emptyList, null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }

    }

    /**
     * The title is the view model's config URL, so it is only available after onCreateView.
     */
    @Override
    public String getTitle() {
        SearchView2 viewModel = this.viewModel;
        if (viewModel != null) {
            return viewModel.getConfigUrl();
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    @Override
    public SearchView2 getViewModel() {
        SearchView2 viewModel = this.viewModel;
        if (viewModel != null) {
            return viewModel;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    /**
     * The mode is stored first, so it survives even when there is no view yet. With a view and a
     * non-Idle result, a Success shows its newspapers, or an empty list when there are none, using
     * the view model's service URL and filter mode, then opens the catalog for the current filter.
     * The loading status is bound for any non-Idle result, including states other than Success.
     */
    public final void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;

        View view = getView();

        SearchView2 viewModel = this.viewModel;
        if (viewModel != null) {
            Resource<SearchResultVM> value = viewModel.getSearchResult().getValue();

            if (view != null && value != null && !(value instanceof Resource.Idle)) {
                if (value instanceof Resource.Success) {
                    SearchResultVM info = value.getValue();
                    List newspapers;
                    if (info == null || (newspapers = info.newspapers) == null) {
                        newspapers = EmptyList.INSTANCE;
                    }

                    PublicationsListView listView = this.listView;
                    if (listView != null) {
                        SearchView2 model = viewModel;
                        if (model != null) {
                            String serviceUrl = model.getServiceUrl();
                            SearchView2 model2 = viewModel;
                            if (model2 != null) {
                                listView.showItems(newspapers, serviceUrl, model2.getFilter().getMode());
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }

                    }
                    CatalogRouter.Companion catalogRouter = CatalogRouter.Companion;
                    Activity activity = getActivity();
                    // Opening the catalog needs the activity; this throws if the controller is
                    // detached from one.
                    Intrinsics.checkNotNull(activity);
                    SearchView2 model3 = viewModel;
                    if (model3 != null) {
                        catalogRouter.openCatalog(activity, model3.getFilter(), null);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }

                }

                LoadingStatusView loadingStatusView = (LoadingStatusView)view.findViewById(com.evsanor.lnc.android.R.id.publications_list_loading_status_view);
                ViewHelpers.bindLoadingStatusWithDefaults(value, loadingStatusView, null, 2);
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }
    
    @Override
    public void onAttach(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onAttach(view);
        if (AppComponent2.getInstance().getConfig().config.reloadOnAttach) {
            updateDataAndToolbar(null, false);
        }
    }

    /**
     * The view model is created first because everything after it reads its filter. It comes from
     * the controller's own ViewModelStore, so a recreated view gets the same instance. Next the
     * layout's toolbar, filter view, list view and loading status are wired, then the books UI is
     * added when needed. Finally setupViews and setViewMode run and the filter and search result
     * observers are attached to the view lifecycle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");

        Activity activity = getActivity();

        Intrinsics.checkNotNull(activity);
        Application application = activity.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "activity!!.application");
        SwitchingViewModelFactory factory = new SwitchingViewModelFactory(application, getArgs(), getRouter(), 1);
        // The provider is asked for FilteredPublicationsViewModel and the result is used through
        // its SearchView2 type.
        viewModel = (SearchView2) new ViewModelProvider(getViewModelStore(), factory).get(FilteredPublicationsViewModel.class);

        View view = inflater.inflate(com.evsanor.lnc.android.R.layout.viewcontroller_publications_list, container, false);

        Intrinsics.checkNotNullExpressionValue(view, "view");

        // The layout must contain this toolbar; it is used below without a null check.
        PublicationsListToolbar toolbar = (PublicationsListToolbar)view.findViewById(com.evsanor.lnc.android.R.id.publications_list_toolbar);
        setToolbar(toolbar);
        setFilterView((PublicationsFilterView)view.findViewById(com.evsanor.lnc.android.R.id.filter_view));

        PublicationsListView view1 = (PublicationsListView)view.findViewById(com.evsanor.lnc.android.R.id.publications_list_view);
        listView = view1;
        if (view1 != null) {
            SearchView2 viewModel = this.viewModel;
            if (viewModel != null) {
                // The list view is told up front whether the view model reports more content.
                view1.setHaveIssues(viewModel.hasMore());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }

        PublicationsListView viewListView = listView;
        if (viewListView != null) {
            viewListView.setListener(new PublicationsListViewListener(this));
        }

        boolean searchEnabled;
        boolean catalogSection = false;

        // The category check applies only when this resource flag is false. For example, with the
        // flag false and a path of "country.12", catalogSection becomes true. With the flag true,
        // catalogSection stays false and the details search flag decides.
        if (!view.getResources().getBoolean(com.evsanor.lnc.android.R.bool.publications_toolbar_show_search_in_categories)) {
            SearchView2 viewModel = this.viewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            NewspaperFilter filter = viewModel.getFilter();
            Intrinsics.checkNotNullParameter(filter, "filter");

            catalogSection = StringsKt.startsWith(filter.getPath(), "category.", false) || StringsKt.startsWith(filter.getPath(), "language.", false) || StringsKt.startsWith(filter.getPath(), "country.", false) || StringsKt.startsWith(filter.getPath(), "books.", false);
        }

        // Inside category, language, country and books sections search stays hidden unless enabled there
        if (catalogSection) {
            searchEnabled = false;
        } else {
            searchEnabled = view.getResources().getBoolean(com.evsanor.lnc.android.R.bool.publications_details_search_enabled);
        }

        toolbar.setSearchIconVisible(searchEnabled);
        // The top offset work is deferred until the toolbar has been laid out.
        CommonExtensionsKt.whenLaidOut(toolbar, new TopOffsetAction(this));
        toolbar.setOnBackClickListener(new RouterBackAction(this));

        LoadingStatusView loadingStatusView = (LoadingStatusView)view.findViewById(com.evsanor.lnc.android.R.id.publications_list_loading_status_view);

        if (loadingStatusView != null) {
            View button = loadingStatusView.getButton();
            if (button != null) {
                // The retry button on the loading status view gets a PresenterClickListener tied
                // to this controller.
                button.setOnClickListener(new PresenterClickListener(this));
            }
        }

        PublicationsToolbar.FilterListener listener = toolbar.getListener();
        // The toolbar's current filter listener is passed into ToolbarListener together with this
        // controller.
        toolbar.setDetailsListener(new ToolbarListener(this, listener));

        SearchView2 viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }

        String path = viewModel.getFilter().getPath();
        // The prefix has no dot, so both "books" and "books.7" select books mode.
        isBooks = StringsKt.startsWith(path, "books", false);

        if (isBooks) {

            // For example, "books.7" splits into "books" and "7", giving id 7, while "books" alone
            // gives a null id. A second segment that is not a number makes parseInt throw
            // NumberFormatException.
            List<String> split = StringsKt.split(path, new String[]{"."}, false, 0);
            Integer id;

            if (split.size() > 1) {
                id = Integer.parseInt(split.get(1));
            } else {
                id = null;
            }

            // Genre loading starts only when the view model is first created, so a recreated view
            // reuses what was already loaded.
            if (booksViewModel == null) {
                Activity activity2 = getActivity();
                Intrinsics.checkNotNull(activity2);
                Application application3 = activity2.getApplication();
                // The same Application fills both application parameters of the factory.
                BooksViewModelFactory booksFactory = new BooksViewModelFactory(application3, id, application3);
                GenreViewModel genreViewModel = new ViewModelProvider(getViewModelStore(), booksFactory).get(GenreViewModel.class);
                genreViewModel.loadRootGenres();

                booksViewModel = (GenreViewContract) genreViewModel;

            }

            boolean hasCategory = id != null;

            Context context2 = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "view.context");
            BooksView booksView2 = new BooksView(context2, null);

            // The column count comes from a resource, so it can vary by configuration.
            LinearLayoutManager gridLayoutManager2 = new GridLayoutManager(view.getContext(), view.getResources().getInteger(com.evsanor.lnc.android.R.integer.books_list_columns));
            gridLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
            booksView2.setLayoutManager(gridLayoutManager2);

            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
            // ScrollingViewBehavior lets the books list take part in AppBarLayout scrolling inside
            // the CoordinatorLayout.
            layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
            booksView2.setLayoutParams(layoutParams);
            ViewGroup group = (CoordinatorLayout) view.findViewById(com.evsanor.lnc.android.R.id.publications_list_root);
            Intrinsics.checkNotNullExpressionValue(group, "container");
            // It is inserted just before the current last child; with three children it goes to
            // index 2, so the former last child stays after it in drawing order.
            group.addView(booksView2, group.getChildCount() - 1);

            int dimensionPixelOffset = view.getResources().getDimensionPixelOffset(com.evsanor.lnc.android.R.dimen.publications_publication_cell_height);
            int dimensionPixelOffset2 = view.getResources().getDimensionPixelOffset(com.evsanor.lnc.android.R.dimen.publications_publication_cell_width);
            // Point takes x, y, so the cell width is x and the height is y, the reverse of the
            // order the two values are read.
            Point point = new Point(dimensionPixelOffset2, dimensionPixelOffset);

            GenreViewContract genre = booksViewModel;
            Intrinsics.checkNotNull(genre);
            CompositeDisposable disposables = genre.getDisposables();

            ThumbnailGridAdapter gridAdapter;

            // The thumbnail adapter is given the genre view model's CompositeDisposable.
            gridAdapter = new ThumbnailGridAdapter(point, false, disposables);
            LifecycleBridge viewLifecycleOwner = getViewLifecycleOwner();
            GenreViewContract genre2 = booksViewModel;
            Intrinsics.checkNotNull(genre2);
            booksView2.bind(gridAdapter, viewLifecycleOwner, genre2);

            LoadingStatusView booksLoadingStatusView = (LoadingStatusView)view.findViewById(com.evsanor.lnc.android.R.id.publications_list_loading_status_view);

            GenreViewContract resultModel = booksViewModel;
            LiveData data;

            if (resultModel != null) {
                data = resultModel.getResult();
            } else {
                data = null;
            }
            if (data != null) {
                // The shared loading status view follows the books result here instead of a search
                // result.
                data.observe(getViewLifecycleOwner(), new LoadingStatusObserver<>(booksLoadingStatusView));
            }

            PublicationsToolbar currentToolbar = this.publicationsToolbar;
            PublicationsListToolbar toolbar1 = (PublicationsListToolbar)(!(currentToolbar instanceof PublicationsListToolbar) ? null : currentToolbar);

            // With a genre id, the toolbar shows the bare filter and sets up search. Without one,
            // the toolbar is driven from the genre list instead, and hasCategory is always false
            // in that branch.
            if (hasCategory) {

                if (toolbar1 != null) {
                    SearchView2 model = this.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }

                    NewspaperFilter filter = model.getFilter();
                    EmptyList emptyList = EmptyList.INSTANCE;
                    int index = PublicationsListToolbar.DEFAULT_INDEX;
                    toolbar1.updateFilter(model, filter, emptyList, null);
                }

                if (toolbar1 != null) {
                    SearchView2 model = this.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    NewspaperFilter filter = model.getFilter();

                    toolbar1.setupSearch(filter);
                }

            } else {
                GenreViewContract genresModel = booksViewModel;
                LiveData data2;

                if (genresModel != null) {
                    data2 = genresModel.getGenres();
                } else {
                    data2 = null;
                }
                if (data2 != null) {
                    data2.observe(getViewLifecycleOwner(), new ArticleFlowArticleViewHolder<>(toolbar1, this, view, hasCategory));
                }
            }

            // Kept only while the view exists; onDestroyView clears it.
            booksView = booksView2;
        }

        // setupViews runs after the books view has been added, and setViewMode then re-applies the
        // remembered mode to the new views.
        super.setupViews();
        setViewMode(viewMode);

        SearchView2 model5 = this.viewModel;
        if (model5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }

        // Both observers use the view lifecycle owner, so they stop when the view is destroyed and
        // are attached again by the next onCreateView.
        model5.getFilterData().observe(getViewLifecycleOwner(), new FilterObserver<>(this));

        SearchView2 model6 = this.viewModel;
        if (model6 != null) {
            model6.getSearchResult().observe(getViewLifecycleOwner(), new ReloadObserver<>(this));
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }
    
    @Override
    public void reset() {
    }
    
    /**
     * The controller can outlive its view, so the view references are dropped here while the view
     * models are kept.
     */
    @Override
    public void onDestroyView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onDestroyView(view);
        listView = null;
        booksView = null;
    }
    
    /**
     * The base constructor must run first in Java, so the null check on arguments comes after it.
     */
    public PublicationsListFragment(Bundle arguments) {
        super(arguments);
        Intrinsics.checkNotNullParameter(arguments, "arguments");
    }
}
