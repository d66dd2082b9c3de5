/*
 * Conductor controller for the publications search screen. onCreateView gets or creates a
 * SearchPresenterViewModel from the controller's view-model store and wires the SearchView to it.
 * When the filter path starts with "books", it also builds a genre view model and a BooksView grid
 * inside the results container. Results flow from the view model's LiveData through
 * ResultsObserver into updateResults, which fills the list, opens the catalog and sets the loading
 * status. A dialog-router listener, added in onAttach and removed in onDetach, hides the keyboard
 * when a dialog change starts.
 */
package app.publications;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.catalog4.GenreViewContract;
import app.catalog4.GenreViewModel;
import kotlin.collections.EmptyList;
import app.messages.ViewHelpers;
import app.navigation3.CatalogRouter;
import app.newsfeed.BaseController;
import app.newsfeed.LifecycleBridge;
import app.publications.ui.ThumbnailGridAdapter;
import io.reactivex.disposables.CompositeDisposable;
import app.search.SearchPresenterViewModel;
import app.search.SearchQueryView;
import app.search.SearchResultVM;
import app.search2.PublicationSearchStore;
import app.service.Resource;
import kotlin.text.StringsKt;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.books.view.BooksView;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.publications.view.SearchView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.List;

public final class PublicationsSearchController extends BaseController {
    /**
     * searchView, publicationsList and booksView are set in onCreateView and nulled in
     * onDestroyView, so every use checks them for null.
     */
    public SearchView searchView;
    /**
     * True when the filter path starts with "books"; it decides whether the books grid is built.
     */
    public boolean isBooksFilter;
    /**
     * Created at most once while it stays non-null; onDestroyView does not clear it, so later view
     * rebuilds reuse it.
     */
    public GenreViewContract booksViewModel;
    public PublicationsListView publicationsList;
    public BooksView booksView;
    /**
     * Must be assigned before updateResults or any listener touches it; otherwise the
     * uninitialized-property exception is thrown.
     */
    public SearchQueryView viewModel;
    /**
     * Kept as a field so that the very same instance is added in onAttach and removed in onDetach.
     */
    public final com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener dialogRouterListener = new com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener() {
        @Override
        public void onChangeCompleted(com.bluelinelabs.conductor.Controller from, com.bluelinelabs.conductor.Controller to, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
            Intrinsics.checkNotNullParameter(container, "container");
            Intrinsics.checkNotNullParameter(handler, "handler");
        }

        @Override
        public void onChangeStarted(com.bluelinelabs.conductor.Controller from, com.bluelinelabs.conductor.Controller to, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
            Intrinsics.checkNotNullParameter(container, "container");
            Intrinsics.checkNotNullParameter(handler, "handler");
            // Hides the keyboard whenever a change starts on the dialog router, whether it is a
            // push or a pop.
            SearchView searchView = PublicationsSearchController.this.searchView;
            if (searchView != null) {
                searchView.hideKeyboardIfFocused();
            }
        }
    };

    public PublicationsSearchController(Bundle args) {
        super(args);
        Intrinsics.checkNotNullParameter(args, "arguments");
        Activity activity = getActivity();
        if (activity != null) {
            Resources resources = activity.getResources();
            if (resources != null) {
                resources.getBoolean(R.bool.publications_search_minimized_to_icon);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        Activity activity = getActivity();
        // onCreateView needs an attached activity, and a null one fails this check.
        Intrinsics.checkNotNull(activity);
        Application hostApp = activity.getApplication();
        // Builds the search presenter from app config. The hub flag is passed through, and compact
        // mode is passed and also switches off the fifth PublicationSearchStore flag.
        androidx.lifecycle.ViewModelProvider.Factory factory = new androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory(hostApp) {
            @Override
            public <T extends androidx.lifecycle.ViewModel> T create(Class<T> modelClass) {
                Intrinsics.checkNotNullParameter(modelClass, "modelClass");
                AppComponent2 instance = AppComponent2.getInstance();
                Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
                // hubEnabled is read from getAppConfig() and compactMode from getConfig(), both at
                // the moment the factory creates the model rather than on every view build.
                boolean hubEnabled = instance.getAppConfig().catalogConfig.hubEnabled;
                boolean compactMode = AppComponent2.getInstance().getConfig().catalogConfig.compactMode;

                Object presenter;
                Application application = hostApp;
                Intrinsics.checkNotNullExpressionValue(application, "application");
                Bundle args = PublicationsSearchController.this.getArgs();
                Intrinsics.checkNotNullExpressionValue(args, "args");
                PublicationSearchStore searchViewModel2 = new PublicationSearchStore(true, false, false, false, !compactMode, 14);
                presenter = new SearchPresenterViewModel(application, args, searchViewModel2, hubEnabled, compactMode);
                return (T) presenter;
            }
        };

        // Reuses the view model kept in the store, or creates and stores a new one
        androidx.lifecycle.ViewModelStore store = getViewModelStore();
        // The key is the default ViewModelProvider key for the canonical class name, so any lookup
        // of SearchPresenterViewModel in this store shares the same instance.
        String canonicalName = SearchPresenterViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<SearchPresenterViewModel> modelClass = SearchPresenterViewModel.class;
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        androidx.lifecycle.ViewModel model = store.mMap.get(key);
        // An existing model of the right class is reused as is; onRequery is called only if the
        // factory is an OnRequeryFactory.
        if (modelClass.isInstance(model)) {
            if (factory instanceof androidx.lifecycle.ViewModelProvider.OnRequeryFactory) {
                ((androidx.lifecycle.ViewModelProvider.OnRequeryFactory) factory).onRequery(model);
            }
        } else {
            model = factory instanceof androidx.lifecycle.ViewModelProvider.KeyedFactory ? ((androidx.lifecycle.ViewModelProvider.KeyedFactory) factory).create(key, SearchPresenterViewModel.class)
                    : factory.create(SearchPresenterViewModel.class);
            // A model of another class that sat under this key is replaced, and its onCleared
            // runs.
            androidx.lifecycle.ViewModel previous = store.mMap.put(key, model);
            if (previous != null) {
                previous.onCleared();
            }
        }
        Intrinsics.checkNotNullExpressionValue(model, "provider.get(T::class.java)");
        this.viewModel = (SearchQueryView) model;
        // Inflated without attaching to the container; the returned view is attached by Conductor.
        View view2 = inflater.inflate(R.layout.viewcontroller_publications_search, container, false);
        Intrinsics.checkNotNullExpressionValue(view2, "view");
        this.publicationsList = (PublicationsListView) view2.findViewById(R.id.search_publications_view);
        SearchView searchView = (SearchView) view2.findViewById(R.id.search_search);
        // The search view is wired only if the layout contains one; its text is restored from the
        // view model's query, so it survives view rebuilds.
        if (searchView != null) {
            SearchQueryView queryModel = this.viewModel;
            if (queryModel != null) {
                searchView.setText(queryModel.getQuery());
                searchView.requestFocusAndShowKeyboard();
                searchView.setListener(new SearchListener(this));
                searchView.setShowBackIcon(true);
                // The magnifier and close icons both trigger SearchCloseAction, which performs the
                // activity's back handling.
                searchView.setMagIconClickListener(new SearchCloseAction(this));
                searchView.setCloseClickListener(new SearchCloseAction(this));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
        this.searchView = searchView;
        // The list gets the same start-section spacing as its top offset that
        // IssuesTopOffsetAction applies on the issues screen.
        int dimensionPixelOffset = view2.getResources().getDimensionPixelOffset(R.dimen.publications_start_section_spacing);
        PublicationsListView publicationsListView = this.publicationsList;
        if (publicationsListView != null) {
            publicationsListView.setTopOffset(dimensionPixelOffset);
        }
        SearchQueryView searchQueryView = this.viewModel;
        if (searchQueryView != null) {
            String path = searchQueryView.getFilter().getPath();
            // Case-sensitive prefix test, so both "books" and "books.12" enable the books grid.
            boolean booksFilter = StringsKt.startsWith(path, "books", false);
            this.isBooksFilter = booksFilter;
            if (booksFilter) {
                // The genre id is the second dot-separated part: "books.12" gives 12, "books"
                // gives null, and a non-numeric part such as "books.x" throws
                // NumberFormatException.
                List parts = StringsKt.split(path, new String[]{"."}, false, 0);
                Integer genreId = parts.size() > 1 ? Integer.valueOf(Integer.parseInt((String) parts.get(1))) : null;

                // The genre model is built only when none is held yet, so a rebuilt view keeps the
                // earlier one.
                if (this.booksViewModel == null) {
                    Activity activity1 = getActivity();
                    Intrinsics.checkNotNull(activity1);
                    Application application1 = activity1.getApplication();
                    BooksViewModelFactory factory2 = new BooksViewModelFactory(application1, genreId, application1);

                    // This is the same store lookup as for the search model, keyed by
                    // GenreViewModel's canonical name.
                    androidx.lifecycle.ViewModelStore store2 = getViewModelStore();
                    String canonicalName2 = GenreViewModel.class.getCanonicalName();
                    if (canonicalName2 == null) {
                        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
                    }
                    Class<GenreViewModel> genreModelClass = GenreViewModel.class;
                    String key2 = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName2;
                    androidx.lifecycle.ViewModel genreModel = store2.mMap.get(key2);
                    if (genreModelClass.isInstance(genreModel)) {
                        if ((Object) factory2 instanceof androidx.lifecycle.ViewModelProvider.OnRequeryFactory) {
                            ((androidx.lifecycle.ViewModelProvider.OnRequeryFactory) (Object) factory2).onRequery(genreModel);
                        }
                    } else {
                        if ((Object) factory2 instanceof androidx.lifecycle.ViewModelProvider.KeyedFactory) {
                            genreModel = ((androidx.lifecycle.ViewModelProvider.KeyedFactory) (Object) factory2).create(key2, GenreViewModel.class);
                        } else {
                            genreModel = factory2.create(GenreViewModel.class);
                        }
                        androidx.lifecycle.ViewModel previous2 = store2.mMap.put(key2, genreModel);
                        if (previous2 != null) {
                            previous2.onCleared();
                        }
                    }
                    Intrinsics.checkNotNullExpressionValue(genreModel, "provider.get(T::class.java)");
                    ((GenreViewModel) genreModel).loadRootGenres();
                    this.booksViewModel = (GenreViewContract) genreModel;
                }
                Context context = view2.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "view.context");
                BooksView booksView = new BooksView(context, null);
                int sectionSpacing = view2.getResources().getDimensionPixelOffset(R.dimen.publications_section_spacing);
                // Only the top padding is set, to the section spacing; the other sides keep their
                // values.
                booksView.setPadding(booksView.getPaddingLeft(), sectionSpacing, booksView.getPaddingRight(), booksView.getPaddingBottom());
                Context context2 = view2.getContext();
                int integer = view2.getResources().getInteger(R.integer.books_list_columns);
                // The column count comes from resources, and the grid scrolls vertically.
                LinearLayoutManager linearLayoutManager = new GridLayoutManager(context2, integer);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                booksView.setLayoutManager(linearLayoutManager);
                FrameLayout frameLayout = (FrameLayout) view2.findViewById(R.id.search_publications_container);
                Intrinsics.checkNotNullExpressionValue(frameLayout, "container");
                // The grid is inserted before the container's current last child, so that child
                // stays drawn on top; in an empty container the index -1 makes addView append
                // instead.
                frameLayout.addView(booksView, frameLayout.getChildCount() - 1);
                int dimensionPixelOffset2 = view2.getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_height);
                int dimensionPixelOffset3 = view2.getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_width);
                // Point takes x then y, so x is the cell width and y the cell height.
                Point point = new Point(dimensionPixelOffset3, dimensionPixelOffset2);
                GenreViewContract genreViewContract = this.booksViewModel;
                Intrinsics.checkNotNull(genreViewContract);
                CompositeDisposable disposables = genreViewContract.getDisposables();
                // The adapter receives the genre model's CompositeDisposable rather than one owned
                // by this controller.
                ThumbnailGridAdapter thumbnailGridAdapter = new ThumbnailGridAdapter(point, false, disposables);
                LifecycleBridge<BaseController> viewLifecycleOwner = getViewLifecycleOwner();
                GenreViewContract genreViewContract2 = this.booksViewModel;
                Intrinsics.checkNotNull(genreViewContract2);
                booksView.bind(thumbnailGridAdapter, viewLifecycleOwner, genreViewContract2);
                LoadingStatusView loadingStatusView = (LoadingStatusView) view2.findViewById(R.id.search_loading_status_view);
                GenreViewContract genreViewContract3 = this.booksViewModel;
                if (genreViewContract3 != null) {
                    LiveData result = genreViewContract3.getResult();
                    if (result != null) {
                        // Books loading status follows the genre result, observed with the view
                        // lifecycle so it stops when the view is destroyed.
                        result.observe(getViewLifecycleOwner(), new LoadingStatusObserver2<>(loadingStatusView));
                    }
                }
                this.booksView = booksView;
            }
            // One scroll listener instance is shared by the publications recycler and the books
            // grid.
            HideSearchOnScrollListener hideSearchOnScrollListener = new HideSearchOnScrollListener(this);
            PublicationsListView listView = this.publicationsList;
            if (listView != null) {
                RecyclerView itemsRecycler = listView.getItemsRecycler();
                if (itemsRecycler != null) {
                    itemsRecycler.addOnScrollListener(hideSearchOnScrollListener);
                }
            }
            BooksView booksView2 = this.booksView;
            if (booksView2 != null) {
                booksView2.addOnScrollListener(hideSearchOnScrollListener);
            }
            // Renders any result the view model already holds. Observing also delivers the current
            // value once the view lifecycle is active, so the same result may be rendered twice.
            updateResults();
            SearchQueryView queryModel2 = this.viewModel;
            if (queryModel2 != null) {
                queryModel2.getSearchResult().observe(getViewLifecycleOwner(), new ResultsObserver<>(this));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            return view2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    @Override
    public void onAttach(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onAttach(view);
        // The dialog router may be null, in which case no listener is added.
        com.bluelinelabs.conductor.Router dialogRouter = getDialogRouter();
        if (dialogRouter != null) {
            dialogRouter.addChangeListener(this.dialogRouterListener);
        }
    }

    @Override
    public void onDestroyView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onDestroyView(view);
        // Only view references are dropped; viewModel and booksViewModel are kept for the next
        // view.
        this.publicationsList = null;
        this.booksView = null;
        this.searchView = null;
    }

    @Override
    public void onDetach(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onDetach(view);
        com.bluelinelabs.conductor.Router dialogRouter = getDialogRouter();
        if (dialogRouter != null) {
            // Removes the exact instance added in onAttach.
            com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener listener = this.dialogRouterListener;
            dialogRouter.removeChangeListener(listener);
        }
    }

    /**
     * Does nothing until both a view and a result exist. The result's newspapers, or an empty list
     * when it has no data, are shown with the service URL and filter mode. The catalog router is
     * then told to open the catalog for the current filter and query. Finally the status view
     * shows either a formatted no-results error or the default binding for the resource.
     */
    public final void updateResults() {
        View view = getView();
        SearchQueryView queryModel = this.viewModel;
        if (queryModel != null) {
            Resource<SearchResultVM> resource = (Resource) queryModel.getSearchResult().getValue();
            if (view != null && resource != null) {
                SearchResultVM data = resource.getValue();
                List list = data != null ? data.newspapers : null;
                // A resource with no value, such as one still loading, leaves the list empty.
                if (list == null) {
                    list = EmptyList.INSTANCE;
                }
                boolean isEmptyResult = true;
                PublicationsListView listView = this.publicationsList;
                if (listView != null) {
                    SearchQueryView queryModel2 = this.viewModel;
                    if (queryModel2 != null) {
                        String serviceUrl = queryModel2.getServiceUrl();
                        SearchQueryView queryModel3 = this.viewModel;
                        if (queryModel3 != null) {
                            listView.showItems(list, serviceUrl, queryModel3.getFilter().getMode());
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                }
                CatalogRouter.Companion companion = CatalogRouter.Companion;
                Activity activity = getActivity();
                Intrinsics.checkNotNull(activity);
                SearchQueryView queryModel4 = this.viewModel;
                if (queryModel4 != null) {
                    NewspaperFilter filter = queryModel4.getFilter();
                    SearchQueryView queryModel5 = this.viewModel;
                    if (queryModel5 != null) {
                        // openCatalog runs on each call, so every result change calls it again
                        // with the current filter and query.
                        companion.openCatalog(activity, filter, queryModel5.getQuery());
                        SearchQueryView queryModel6 = this.viewModel;
                        if (queryModel6 != null) {
                            Resource current = (Resource) queryModel6.getSearchResult().getValue();
                            // isEmptyResult stays true only for a Success whose newspapers list is
                            // empty; loading, error and non-empty results clear it.
                            if (!((current instanceof Resource.Success) && ((SearchResultVM) ((Resource.Success) current).getValue()).newspapers.isEmpty())) {
                                isEmptyResult = false;
                            }
                            if (isEmptyResult) {
                                String string = getString(R.string.onboarding_error_searching_publications);
                                if (string == null) {
                                    // With the "%s" fallback the message is just the query: a
                                    // query "tim" gives "tim".
                                    string = "%s";
                                }
                                Object[] objArr = new Object[1];
                                SearchQueryView queryModel7 = this.viewModel;
                                if (queryModel7 != null) {
                                    objArr[0] = queryModel7.getQuery();
                                    String format = String.format(string, objArr);
                                    LoadingStatusView loadingStatusView = (LoadingStatusView) view.findViewById(R.id.search_loading_status_view);
                                    if (loadingStatusView != null) {
                                        LoadingStatusView.showError(loadingStatusView, format, false, 2, null);
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                            } else {
                                // Non-empty, loading and error resources all go through the shared
                                // status binding with its defaults.
                                ViewHelpers.bindLoadingStatusWithDefaults(resource,
                                        (LoadingStatusView) view.findViewById(R.id.search_loading_status_view), null, 2);
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }
}
