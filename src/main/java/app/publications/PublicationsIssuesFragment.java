/*
 * Controller that shows the publications for a filter or search, backed by a SearchViewModel.
 * onCreateView obtains that view model, inflates the layout, wires the toolbar, grid list, issues
 * list and retry button, and then observes the filter data and publication results. Every change
 * from those sources runs updateDataAndToolbar, and result changes also run updateView. updateView
 * picks between a grid of matching newspapers and a sectioned issues list, and binds the loading
 * status. The viewModel field has to be set by onCreateView before any other method runs, and the
 * view fields live only between onCreateView and onDestroyView.
 */
package app.publications;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.navigation3.CatalogRouter;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.localstore.DisplayMode;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import app.newspaper.CommonExtensionsKt;
import app.messages.ViewHelpers;
import app.di.AppComponent2;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import filters.Filter;
import app.search.FilterContract;
import app.search.FilteredPublicationsView;
import app.search.SearchResultVM;
import app.search.SearchViewModel;
import app.service.Resource;
import app.publications.ui.PublicationsSectionAdapter;
import kotlin.text.StringsKt;

import java.util.List;

/**
 * Acts as the section listener for the issues adapter, which it passes as this in updateView, so
 * that picking a section arrives in onSectionSelected.
 */
public final class PublicationsIssuesFragment extends BaseListController implements PublicationsSectionAdapter.SectionListener {
  /**
   * Assigned in onCreateView. Each read checks it and throws an uninitialized-property exception
   * while it is still null.
   */
  public FilteredPublicationsView viewModel;
  /**
   * Both view references are null outside the view's lifetime, so every use checks for null first.
   */
  public RecyclerView issuesList;
  public PublicationsListView listView;

  public PublicationsIssuesFragment(Bundle bundle) {
    super(bundle);
    Intrinsics.checkNotNullParameter(bundle, "arguments");
  }

  @Override
  public FilteredPublicationsView getViewModel() {
    FilteredPublicationsView filteredPublicationsView = viewModel;
    if (filteredPublicationsView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      throw null;
    }
    return filteredPublicationsView;
  }

  @Override
  public void updateDataAndToolbar(List<? extends Filter> list, boolean z) {
    FilteredPublicationsView filteredPublicationsView = viewModel;
    if (filteredPublicationsView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      throw null;
    }
    Resource<SearchResultVM> resource = (Resource) filteredPublicationsView.getPublicationsLive().getValue();
    if (resource == null || (resource instanceof Resource.Idle)) {
      super.updateDataAndToolbar(list, z);
    } else {
      SearchResultVM searchResultVM = resource.getValue();
      if (searchResultVM != null) {
        PublicationsToolbar publicationsToolbar = this.publicationsToolbar;
        if (publicationsToolbar != null) {
          // The filter list is passed on only when z is true. With z false, as both observers call
          // it, the toolbar receives null.
          publicationsToolbar.bindContent(getViewModel(), searchResultVM.filter, searchResultVM.countries, searchResultVM.categories, searchResultVM.languages, searchResultVM.regions, z ? list : null, null, searchResultVM.customCategories);
        }
      }
    }
    PublicationsToolbar publicationsToolbar2 = this.publicationsToolbar;
    if (!(publicationsToolbar2 instanceof PublicationsListToolbar)) {
      publicationsToolbar2 = null;
    }
    PublicationsListToolbar publicationsListToolbar = (PublicationsListToolbar) publicationsToolbar2;
    resource = (Resource) getViewModel().getPublicationsLive().getValue();
    // Returns when a loaded value exists or the toolbar is not a list toolbar. So the filter reset
    // below only happens while nothing is loaded, including when the resource is Idle.
    if ((resource != null ? resource.getValue() : null) != null || publicationsListToolbar == null) {
      return;
    }
    FilteredPublicationsView filteredPublicationsView2 = viewModel;
    if (filteredPublicationsView2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      throw null;
    }
    NewspaperFilter filter = filteredPublicationsView2.getFilter();
    EmptyList emptyList = EmptyList.INSTANCE;
    int i = PublicationsListToolbar.DEFAULT_INDEX;
    publicationsListToolbar.updateFilter(filteredPublicationsView2, filter, emptyList, null);
  }

  @Override
  public String getCid() {
    FilteredPublicationsView filteredPublicationsView = viewModel;
    if (filteredPublicationsView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      throw null;
    }
    return filteredPublicationsView.getDescription();
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
    Intrinsics.checkNotNullParameter(viewGroup, "container");
    Activity activity = getActivity();
    Intrinsics.checkNotNull(activity);
    Application application = activity.getApplication();
    // The factory builds a SearchViewModel from the application, this controller's arguments and
    // its router. It is only called when the store has no model of that class yet.
    ViewModelProvider.Factory factory = new ViewModelProvider.AndroidViewModelFactory(application) {
      @Override
      public <T extends ViewModel> T create(Class<T> cls) {
        Intrinsics.checkNotNullParameter(cls, "modelClass");
        Activity activity = PublicationsIssuesFragment.this.getActivity();
        Intrinsics.checkNotNull(activity);
        Application application = activity.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "activity!!.application");
        Bundle args = PublicationsIssuesFragment.this.getArgs();
        Intrinsics.checkNotNullExpressionValue(args, "args");
        Router router = PublicationsIssuesFragment.this.getRouter();
        Intrinsics.checkNotNullExpressionValue(router, "router");
        return (T) new SearchViewModel(application, args, router);
      }
    };
    // The lookup follows ViewModelProvider.get: the key is the default-key prefix plus the class's
    // canonical name. With that key a recreated view gets the same model back for as long as this
    // controller's store lives.
    ViewModelStore viewModelStore = getViewModelStore();
    String canonicalName = SearchViewModel.class.getCanonicalName();
    // Local and anonymous classes have no canonical name, so no stable key can be built for them.
    if (canonicalName == null) {
      throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }
    Class<SearchViewModel> cls = SearchViewModel.class;
    String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
    ViewModel model = viewModelStore.mMap.get(key);
    // An existing instance is reused and handed to onRequery when the factory supports it.
    // Otherwise a new model is created and stored, and any different object that held the key is
    // cleared.
    if (cls.isInstance(model)) {
      if (factory instanceof ViewModelProvider.OnRequeryFactory) {
        ((ViewModelProvider.OnRequeryFactory) factory).onRequery(model);
      }
    } else {
      model = factory instanceof ViewModelProvider.KeyedFactory ? ((ViewModelProvider.KeyedFactory) factory).create(key, SearchViewModel.class)
          : factory.create(SearchViewModel.class);
      ViewModel oldModel = viewModelStore.mMap.put(key, model);
      if (oldModel != null) {
        oldModel.onCleared();
      }
    }
    Intrinsics.checkNotNullExpressionValue(model, "provider.get(T::class.java)");
    // SearchViewModel must implement FilteredPublicationsView, or this cast fails.
    viewModel = (FilteredPublicationsView) model;
    View inflate = layoutInflater.inflate(R.layout.viewcontroller_publications_issues, viewGroup, false);
    Intrinsics.checkNotNullExpressionValue(inflate, "view");
    PublicationsListToolbar publicationsListToolbar = (PublicationsListToolbar) inflate.findViewById(R.id.publications_list_toolbar);
    setToolbar(publicationsListToolbar);
    setFilterView((PublicationsFilterView) inflate.findViewById(R.id.filter_view));
    this.issuesList = (RecyclerView) inflate.findViewById(R.id.publications_issues_list);
    PublicationsListView publicationsListView = (PublicationsListView) inflate.findViewById(R.id.publications_list_view);
    this.listView = publicationsListView;
    if (publicationsListView != null) {
      // The grid list always starts in Grid mode, and the filter's own mode is only used when
      // items are shown.
      publicationsListView.setMode(DisplayMode.Grid);
    }
    PublicationsListView publicationsListView2 = this.listView;
    if (publicationsListView2 != null) {
      FilteredPublicationsView filteredPublicationsView = viewModel;
      if (filteredPublicationsView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
      }
      // The list is told whether the view model is filtered before any data arrives.
      publicationsListView2.setHaveIssues(filteredPublicationsView.isFiltered());
    }
    publicationsListToolbar.setSearchIconVisible(false);
    // This action runs after the toolbar has been laid out, when its measured size is known.
    CommonExtensionsKt.whenLaidOut(publicationsListToolbar, new IssuesTopOffsetAction(this));
    publicationsListToolbar.setOnBackClickListener(new BackNavigationAction(this));
    LoadingStatusView loadingStatusView = (LoadingStatusView) inflate.findViewById(R.id.publications_list_loading_status_view);
    if (loadingStatusView != null) {
      View button = loadingStatusView.getButton();
      if (button != null) {
        button.setOnClickListener(new RetryClickListener(this));
      }
    }
    publicationsListToolbar.setDetailsListener(new FilterToolbarListener(this));
    // The toolbar and filter view are assigned above, before the base setup and the first render.
    super.setupViews();
    // This first render uses whatever result the view model already holds, so a reused model shows
    // its data right away.
    updateView();
    FilterContract filterContract = viewModel;
    if (filterContract == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      throw null;
    }
    // Both observers are tied to the view's lifecycle, so they stop when the view is destroyed. On
    // attach, LiveData redelivers the current values, which renders again.
    filterContract.getFilterData().observe(getViewLifecycleOwner(), new ArticleStateObserver<>(this));
    FilteredPublicationsView filteredPublicationsView2 = viewModel;
    if (filteredPublicationsView2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      throw null;
    }
    filteredPublicationsView2.getPublicationsLive().observe(getViewLifecycleOwner(), new ViewStateObserver<>(this));
    return inflate;
  }

  @Override
  public void onDataRefreshed() {
  }

  /**
   * Does nothing until there is a view and a non-Idle result. A Success result fills one of the
   * two lists and asks CatalogRouter to open the catalog for the current filter. Every non-Idle
   * result then binds the loading status view.
   */
  public final void updateView() {
    View view = getView();
    FilteredPublicationsView filteredPublicationsView = viewModel;
    if (filteredPublicationsView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      throw null;
    }
    Resource<SearchResultVM> resource = (Resource) filteredPublicationsView.getPublicationsLive().getValue();
    if (!(view == null || resource == null || (resource instanceof Resource.Idle))) {
      if (resource instanceof Resource.Success) {
        NewspaperFilter newspaperFilter;
        SearchResultVM searchResultVM = resource.getValue();
        int i = 0;
        // A missing result, filter or keyword counts as an empty keyword. Example: keyword "news"
        // has length 4, so i becomes 1 and the grid branch runs. null or "" gives 0 and the
        // section list.
        CharSequence charSequence = (searchResultVM == null || (newspaperFilter = searchResultVM.filter) == null) ? null : newspaperFilter.filterKeyword;
        if (charSequence == null) {
          charSequence = "";
        }
        if (charSequence.length() > 0) {
          i = 1;
        }
        if (i != 0) {
          List list;
          SearchResultVM searchResultVM2 = resource.getValue();
          // A null result or newspaper list is shown as an empty list rather than skipped.
          if (searchResultVM2 == null || (list = searchResultVM2.newspapers) == null) {
            list = EmptyList.INSTANCE;
          }
          PublicationsListView publicationsListView = this.listView;
          if (publicationsListView != null) {
            FilteredPublicationsView filteredPublicationsView2 = viewModel;
            if (filteredPublicationsView2 == null) {
              Intrinsics.throwUninitializedPropertyAccessException("viewModel");
              throw null;
            }
            String name = filteredPublicationsView2.getName();
            FilteredPublicationsView filteredPublicationsView3 = viewModel;
            if (filteredPublicationsView3 == null) {
              Intrinsics.throwUninitializedPropertyAccessException("viewModel");
              throw null;
            }
            // The grid takes the view model's name as its title and the filter's display mode as
            // its layout.
            publicationsListView.showItems(list, name, filteredPublicationsView3.getFilter().getMode());
          }
        } else {
          RecyclerView recyclerView = this.issuesList;
          if (recyclerView != null) {
            // Each Success render installs a fresh layout manager and section adapter. The adapter
            // observes the view model with the view's lifecycle owner.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            FilteredPublicationsView filteredPublicationsView4 = viewModel;
            if (filteredPublicationsView4 == null) {
              Intrinsics.throwUninitializedPropertyAccessException("viewModel");
              throw null;
            }
            recyclerView.setAdapter(new PublicationsSectionAdapter(filteredPublicationsView4, getViewLifecycleOwner(), this));
          }
        }
        CatalogRouter.Companion companion = CatalogRouter.Companion;
        Activity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        FilteredPublicationsView filteredPublicationsView5 = viewModel;
        if (filteredPublicationsView5 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("viewModel");
          throw null;
        }
        // This runs on every Success render, after either branch. The activity must still be
        // attached.
        companion.openCatalog(activity, filteredPublicationsView5.getFilter(), null);
      }
      // Reached for Success and for any other non-Idle state, so the retry and status view reflect
      // the resource whether or not data arrived.
      ViewHelpers.bindLoadingStatusWithDefaults(resource,
          (LoadingStatusView) view.findViewById(R.id.publications_list_loading_status_view), null, 2);
    }
  }

  @Override
  public void onDestroyView(View view) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onDestroyView(view);
    this.listView = null;
    this.issuesList = null;
  }

  @Override
  public void onSectionSelected(String str, String str2) {
    Intrinsics.checkNotNullParameter(str, "cid");
    Intrinsics.checkNotNullParameter(str2, "title");
    FilteredPublicationsView filteredPublicationsView = viewModel;
    if (filteredPublicationsView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      throw null;
    }
    // Changes are made to the result of clone(), not to the object the view model returns.
    NewspaperFilter clone = filteredPublicationsView.getFilter().clone();
    clone.setTitle(str2);
    // The cid list is emptied before the single cid is set. The new filter then targets only the
    // chosen section's cid, not any cids carried over from the current filter.
    clone.setCidList(EmptyList.INSTANCE);
    clone.setCid(str);
    AppComponent2.getInstance().getNavigationController().openCatalogFilter(getRouter(), clone, true, false);
  }
}
