/*
 * Builds and drives an onboarding screen with two publication grids, one for the full list and one
 * for search results, both backed by one view model taken from the controller's view-model store.
 * onCreateView must run first. It creates or reuses the view model, binds the views into fields,
 * configures both grids and wires click, scroll and search listeners. It then registers observers
 * that push tab, error, selection, list, search and view-state changes back into methods such as
 * updateContinueButton, applyPublicationsState and updatePublicationCell. onDestroyView clears the
 * view fields, so every method here null-checks them before use.
 */
package app.home.screen;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.animation.ArgbEvaluatorCompat;
import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;
import com.evsanor.pressreader.android.onboarding.PublicationCell;
import com.evsanor.pressreader.android.publications.view.SearchView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.analytics.DimensionUtils;
import app.catalog2.LibraryViewModel;
import app.catalog2.LibraryViewModel.TabType;
import app.catalog2.PublicationsViewModel;
import app.feed.decoration.DecorationBase;
import app.list.NullSafeListAdapter;
import app.messages.ViewHelpers;
import app.newsfeed.BaseController;
import app.newspaper.CommonExtensionsKt;
import app.onboarding.PublicationCellBinder;
import app.service.Resource;


import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import onboarding.OnboardingItem;
import onboarding.bind.OnboardingAdapter;
import onboarding.bind.PublicationViewBinder;

import ui.ToolbarUtils;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * The argument bundle passed to the base controller is read back through getArgs when the view
 * model is first created.
 */
public final class OnboardingFragment extends BaseController {

   /**
    * View references are assigned in onCreateView and reset to null in onDestroyView, so they are
    * null whenever the controller has no view.
    */
   public AppBarLayout appBar;
   public Toolbar toolbar;

   public RecyclerView gridView;
   public RecyclerView searchGridView;

   public View searchButton;
   public SearchView searchView;
   public View continueButtonContainer;
   public Button continueButton;
   public LoadingStatusView loadingStatusView;

   /**
    * Assigned on each onCreateView and not cleared in onDestroyView, so it outlives the view; the
    * store hands back the same instance when the view is recreated.
    */
   public LibraryViewModel viewModel;

   public OnboardingFragment(Bundle args) {
      super(args);
   }

   /**
    * Static accessor through which the anonymous listeners reach the view model; it returns
    * whatever onCreateView last stored, which is null before the first call.
    */
   public static LibraryViewModel viewModelOf(OnboardingFragment fragment) {
      return fragment.viewModel;
   }

   @Override
   public boolean handleBack() {
      // Because || short-circuits, back is consumed whenever hasSelection returns true, and only a
      // false result lets the base controller handle it.
      return viewModel.hasSelection() || super.handleBack();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
      // A detached controller fails the null check at once, because the factory below cannot build
      // a model without an Application.
      Application application = null;
      Activity activity = this.getActivity();
      if (activity != null)
         application = activity.getApplication();
      Intrinsics.checkNotNull(application);
      // The factory ignores the requested class and always builds a PublicationsViewModel from the
      // activity's application and this controller's argument bundle, both read at creation time.
      ViewModelProvider.Factory vmFactory = new ViewModelProvider.AndroidViewModelFactory(application) {
         @Override
         public <T extends ViewModel> T create(Class<T> modelClass) {
            Activity activity = OnboardingFragment.this.getActivity();
            Application app = null;
            if (activity != null)
               app = activity.getApplication();
            Intrinsics.checkNotNull(app);
            Bundle args = OnboardingFragment.this.getArgs();
            return (T) new PublicationsViewModel(
                  /* application = */ app,
                  /* args = */        args);
         }
      };
      // inlined ViewModelProvider.get(PublicationsViewModel.class)
      ViewModelStore viewModelStore = getViewModelStore();
      // The key is a fixed prefix plus the canonical class name, giving one slot per class in this
      // store; local and anonymous classes have no canonical name and are rejected.
      String canonicalName = PublicationsViewModel.class.getCanonicalName();
      if (canonicalName == null) {
         throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
      }
      Class<PublicationsViewModel> modelClass = PublicationsViewModel.class;
      String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
      ViewModel model = viewModelStore.mMap.get(key);
      // A stored instance of the right class is reused as is, so the factory, and with it the
      // argument bundle, is only consulted when no such instance exists.
      if (modelClass.isInstance(model)) {
         if (vmFactory instanceof ViewModelProvider.OnRequeryFactory) {
            ((ViewModelProvider.OnRequeryFactory) vmFactory).onRequery(model);
         }
      } else {
         // On a miss a new model is created and stored under the key; a displaced entry, which can
         // only be of another class, gets onCleared so it releases its resources.
         model = vmFactory instanceof ViewModelProvider.KeyedFactory
               ? ((ViewModelProvider.KeyedFactory) vmFactory).create(key, PublicationsViewModel.class)
               : vmFactory.create(PublicationsViewModel.class);
         ViewModel oldModel = viewModelStore.mMap.put(key, model);
         if (oldModel != null) {
            oldModel.onCleared();
         }
      }
      // The PublicationsViewModel is used through its LibraryViewModel type for every later call.
      viewModel = (LibraryViewModel) model;
      View controllerView = inflater.inflate(R.layout.oem_onboarding, container, false);
      RecyclerView oem_onboarding_grid = controllerView.findViewById(R.id.oem_onboarding_grid);
      RecyclerView oem_onboarding_grid_search = controllerView.findViewById(R.id.oem_onboarding_grid_search);
      Toolbar oem_onboarding_toolbar = controllerView.findViewById(R.id.oem_onboarding_toolbar);
      gridView = oem_onboarding_grid;
      searchGridView = oem_onboarding_grid_search;
      appBar = controllerView.findViewById(R.id.oem_onboarding_appbar);
      toolbar = controllerView.findViewById(R.id.oem_onboarding_toolbar);
      searchButton = controllerView.findViewById(R.id.oem_onboarding_search_button);
      searchView = controllerView.findViewById(R.id.oem_onboarding_search_view);
      continueButtonContainer = controllerView.findViewById(R.id.oem_onboarding_continue_button_container);
      continueButton = controllerView.findViewById(R.id.oem_onboarding_continue_button);
      loadingStatusView = controllerView.findViewById(R.id.oem_onboarding_loading_status_view);
      int gridPadding = controllerView.getResources().getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding);
      // The toolbar start inset equals grid padding plus cell padding, lining the title up with
      // the first cell's content; for example, 16 px grid padding and 8 px cell padding give a 24
      // px inset.
      int spacing = controllerView.getResources().getDimensionPixelOffset(R.dimen.oem_onboarding_grid_cell_horizontal_padding) + gridPadding;
      oem_onboarding_toolbar.setContentInsetsAbsolute(
            /*contentInsetStart=*/ spacing,
            /*contentInsetEnd=*/   0);
      // Horizontal padding is zeroed so that the content inset alone decides where the title
      // starts.
      oem_onboarding_toolbar.setPadding(
            /*left=*/   0,
            /*top=*/    oem_onboarding_toolbar.getPaddingTop(),
            /*right=*/  0,
            /*bottom=*/ oem_onboarding_toolbar.getPaddingBottom());
      View paddedSearchView = searchView;
      if (paddedSearchView != null) {
         // The search view takes the same combined value as its right padding, mirroring the
         // toolbar inset on the end side.
         paddedSearchView.setPadding(
               /*left=*/   paddedSearchView.getPaddingLeft(),
               /*top=*/    paddedSearchView.getPaddingTop(),
               /*right=*/  spacing,
               /*bottom=*/ paddedSearchView.getPaddingBottom());
      }
      // Both grids get the same padding, item spacing and grid layout, so their cells line up.
      setupGrid(oem_onboarding_grid);
      setupGrid(oem_onboarding_grid_search);
      // spacing is reused for a different value, the vertical cell gap, which becomes the search
      // grid's top padding; setupGrid had left the top padding unchanged.
      spacing = controllerView.getResources().getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing);
      oem_onboarding_grid_search.setPadding(
            /*left=*/   oem_onboarding_grid_search.getPaddingLeft(),
            /*top=*/    /*verticalSpace*/spacing,
            /*right=*/  oem_onboarding_grid_search.getPaddingRight(),
            /*bottom=*/ oem_onboarding_grid_search.getPaddingBottom());
      RecyclerView grid = gridView;
      if (grid != null) {
         grid.addOnScrollListener(
         new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
               // The toolbar fades only while the Publications tab is shown; the scroll progress,
               // measured against the toolbar's height, becomes the colour fraction in
               // updateToolbarAlpha.
               if ((TabType) viewModelOf(OnboardingFragment.this).getTabType().getValue()
                   == TabType.Publications)
                  updateToolbarAlpha(
                        /* prog = */ DimensionUtils.getScrollProgress(recyclerView, oem_onboarding_toolbar.getHeight()));
            }
         }
         );
      }
      RecyclerView searchGrid = searchGridView;
      if (searchGrid != null) {
         searchGrid.addOnScrollListener(
         new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
               // Any vertical scroll of the search results while the search tab is shown hides the
               // keyboard if the field has focus; purely horizontal events, where dy is 0, are
               // ignored.
               if (dy != 0 && (TabType) viewModelOf(OnboardingFragment.this).getTabType().getValue()
                              == TabType.PublicationsSearch) {
                  SearchView currentSearchView = searchView;
                  if (currentSearchView != null)
                     currentSearchView.hideKeyboardIfFocused();
               }
            }
         }
         );
      }
      SearchView listenedSearchView = searchView;
      if (listenedSearchView != null)
         listenedSearchView.setListener(new SearchView.SearchListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onBack() {
            }

            @Override
            public void onSearch(String query) {
               viewModelOf(OnboardingFragment.this).setFilter(query);
            }
         });
      final View clearAllButton = searchButton;
      if (clearAllButton != null) {
         // A click on the view stored as searchButton clears the view-model selection;
         // updateSearchVisibility decides when this view is visible.
         clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
               viewModelOf(OnboardingFragment.this).clearSelection();
            }
         });
      }
      SearchView magIconSearchView = searchView;
      if (magIconSearchView != null) {
         // The magnifier icon and the close button get the small action classes defined next to
         // this fragment, each holding a reference back to it.
         magIconSearchView.setMagIconClickListener(
         new SearchFocusAction(this));
      }
      SearchView closeSearchView = searchView;
      if (closeSearchView != null) {
         closeSearchView.setCloseClickListener(
         new SearchClearAction(this));
      }
      Button button = continueButton;
      if (button != null) {
         // A continue-button click calls openSearch on the view model.
         button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
               viewModelOf(OnboardingFragment.this).openSearch();
            }
         });
      }
      LoadingStatusView statusView = loadingStatusView;
      if (statusView != null) {
         // The status view's retry button gets a ToolbarClickListener bound to this fragment, and
         // only when the status view provides one.
         View retryButton = statusView.getButton();
         if (retryButton != null) {
            retryButton.setOnClickListener(
            new ToolbarClickListener(this));
         }
      }
      // Observers use the view lifecycle owner, so they stop with the view and each onCreateView
      // registers a fresh set.
      viewModel.getTabType().observe(getViewLifecycleOwner(), new SearchModeObserver<>(this));
      viewModel.getError().observe(getViewLifecycleOwner(), new DialogObserver<>(this));
      viewModel.getSelectedPublication().observe(getViewLifecycleOwner(), new PublicationSelectedObserver<>(this));
      viewModel.getPublications().observe(getViewLifecycleOwner(), new PublicationsLoadedObserver<>(this));
      viewModel.getSearchResults().observe(getViewLifecycleOwner(), new PublicationsSearchObserver<>(this));
      // The current view state is applied once before observing, so the continue button is set up
      // at once; a null state leaves it as laid out until the observer delivers one.
      LibraryViewModel.ViewState value = viewModel.getViewState().getValue();
      if (value != null) {
         updateContinueButton(value);
      }
      viewModel.getViewState().observe(getViewLifecycleOwner(), new SectionObserver<>(this));
      viewModel.getNavigation().observe(getViewLifecycleOwner(), new DestinationObserver<>(this));
      return controllerView;
   }

   @Override
   public void onDestroyView(View view) {
      // The base teardown runs first, then every view reference is dropped; viewModel is kept for
      // the next view.
      super.onDestroyView(view);
      appBar = null;
      toolbar = null;
      gridView = null;
      searchGridView = null;
      searchButton = null;
      searchView = null;
      continueButtonContainer = null;
      continueButton = null;
      loadingStatusView = null;
   }

   /**
    * Interpolates from colour 0, fully transparent, to the scrolled toolbar background and to the
    * theme's primary text colour: prog 0 gives a clear bar and an invisible title, 1 gives full
    * colours, and values in between blend both.
    */
   public final void updateToolbarAlpha(float prog) {
      Activity activity = getActivity();
      // Returns without changes when detached, because both target colours are resolved through
      // the activity.
      if (activity == null)
         return;
      int fromBgColor = 0;
      int toBgColor = CommonExtensionsKt.getColorCompat(activity, R.color.toolbar_bg_scrolled);
      int fromTextColor = 0;
      int toTextColor = ViewHelpers.getThemeColor(
            /*context=*/   activity,
            /*attributeResId=*/android.R.attr.textColorPrimary);
      Object bgColorValue = ArgbEvaluatorCompat.getInstance().evaluate(
            /*fraction=*/    prog,
            /*startValue=*/  Integer.valueOf(fromBgColor),
            /*endValue=*/    Integer.valueOf(toBgColor));
      int backgroundColor = ((Number) bgColorValue).intValue();
      Object textColorValue = ArgbEvaluatorCompat.getInstance().evaluate(
            /*fraction=*/    prog,
            /*startValue=*/  Integer.valueOf(fromTextColor),
            /*endValue=*/    Integer.valueOf(toTextColor));
      int textColor = ((Number) textColorValue).intValue();
      LinearLayout appBarLayout = appBar;
      if (appBarLayout != null) {
         appBarLayout.setBackgroundColor(backgroundColor);
      }
      AppBarLayout elevatedAppBar = appBar;
      if (elevatedAppBar != null) {
         // Elevation of 4 dp appears only when prog is exactly 1.0; any smaller progress leaves
         // the bar flat.
         elevatedAppBar.setElevation(
               /*elevation=*/(prog == 1.0f ? DimensionUtils.dpToPx(4): 0.0f));
      }
      Toolbar currentToolbar = toolbar;
      if (currentToolbar != null) {
         TextView title = currentToolbar.findViewById(R.id.oem_onboarding_toolbar_title);
         if (title != null) {
            title.setTextColor(textColor);
         }
      }
   }

   /**
    * Idle hides the container as INVISIBLE, which keeps its layout space. States other than
    * Idle, Inactive and Active leave the button untouched.
    */
   public final void updateContinueButton(LibraryViewModel.ViewState viewState) {
      if (viewState instanceof LibraryViewModel.ViewState.Idle) {
         View container = continueButtonContainer;
         if (container != null) {
            container.setVisibility(View.INVISIBLE);
         }
      } else {
         // current marks the Inactive state; Inactive or Active selects the branch that shows and
         // styles the button.
         boolean current = viewState instanceof LibraryViewModel.ViewState.Inactive;
         if (current || viewState instanceof LibraryViewModel.ViewState.Active) {
            Object state = viewState;
            // fromVisible records whether the container was already visible before this call and
            // picks between animating the tint and setting it at once; a missing container counts
            // as not visible.
            boolean fromVisible = false;
            View container = continueButtonContainer;
            if (container != null) {
               fromVisible = container.getVisibility() == View.VISIBLE;
            }
            if (!fromVisible) {
               View hiddenContainer = continueButtonContainer;
               if (hiddenContainer != null) {
                  hiddenContainer.setVisibility(View.VISIBLE);
               }
            }
            boolean active = state instanceof LibraryViewModel.ViewState.Active;
            Button btn = continueButton;
            if (btn != null) {
               // The label is Done when either state is in edit mode; otherwise Active shows
               // continue-reading and Inactive shows skip, so Active with isEditMode false gives
               // continue_reading.
               boolean isDone = (active && ((LibraryViewModel.ViewState.Active) state).isEditMode)
                                || (current && ((LibraryViewModel.ViewState.Inactive) state).isEditMode);
               Integer text = isDone ? R.string.onboarding_done: null;
               btn.setText(
                     /*textId=*/   text != null ? text.intValue(): active? R.string.continue_reading:
                                           R.string.onboarding_authorization_skip);
               Integer currentBgColor = null;
               // A button without a tint list has no current colour and is always repainted below.
               ColorStateList backgroundTintList = btn.getBackgroundTintList();
               if (backgroundTintList != null) {
                  currentBgColor = backgroundTintList.getDefaultColor();
               }
               // The target is the main green for Active and the inactive colour for Inactive; the
               // start colour is always the other of the two, not the button's actual tint, so
               // switching to Active animates from inactive to green.
               int toBgColor = ContextCompat.getColor(btn.getContext(), R.color.oem_onboarding_inactive_continue_button);
               int greenColor = ContextCompat.getColor(btn.getContext(), R.color.pressreader_main_green);
               int fromBgColor = active ? toBgColor : greenColor;
               if (active) {
                  toBgColor = greenColor;
               }
               // Nothing is repainted when the current tint already equals the target, so
               // repeating the same state does not restart the animation.
               if (currentBgColor == null || currentBgColor != toBgColor) {
                  // Only a button that was already visible animates, over 200 ms through
                  // ButtonTintListener; a container just made visible gets the target tint
                  // straight away.
                  if (fromVisible) {
                     ValueAnimator animator = ValueAnimator.ofObject(
                        /*evaluator=*/new ArgbEvaluator(), fromBgColor, toBgColor);
                     animator.addUpdateListener(new ButtonTintListener(btn));
                     AnimatorSet animatorSet = new AnimatorSet().setDuration(
                           /*duration=*/200);
                     animatorSet.play(animator);
                     animatorSet.start();
                  } else {
                     ColorStateList tintList = ColorStateList.valueOf(
                        /*color=*/toBgColor);
                     ViewCompat.setBackgroundTintList(btn, tintList);
                  }
               }
            }
         }
      }
   }

   public final void showPublications(List<? extends OnboardingItem<?>> publications, boolean isSearchMode) {
      // The grid is looked up by id in the current root view; with no view or no grid the call
      // does nothing.
      RecyclerView grid = findGridView(isSearchMode);
      if (grid == null)
         return;
      RecyclerView.Adapter adapter = grid.getAdapter();
      if (!(adapter instanceof OnboardingAdapter))
         adapter = null;

      OnboardingAdapter current = (OnboardingAdapter) adapter;
      // The first call for a grid builds an adapter whose binder and thumbnail renderer share one
      // PublicationActionsListener that carries the search flag; later calls only replace the
      // items.
      if (current == null) {
         PublicationCellBinder binder = new PublicationViewBinder();
         PublicationActionsListener listener = new PublicationActionsListener(this, isSearchMode);
         binder.listener = listener;
         binder.thumbnailLoader.renderer = listener;
         OnboardingAdapter newAdapter = new OnboardingAdapter(
               /* dataBinder = */ binder);
         newAdapter.setItems(publications);
         grid.setAdapter(newAdapter);
      } else {
         // Non-empty search results first set the items to null and then to the new list; empty
         // results and the main grid take the new list directly.
         if (isSearchMode && !publications.isEmpty())
            current.setItems(null);
         current.setItems(publications);
      }
   }

   /**
    * Search mode hides the toolbar title, shows the search view and hides the search button;
    * outside search the title and view swap back and the button shows only when the publications
    * resource has data.
    */
   public final void updateSearchVisibility() {
      boolean searchMode = isSearchMode();
      Toolbar currentToolbar = toolbar;
      if (currentToolbar != null) {
         TextView title = currentToolbar.findViewById(R.id.oem_onboarding_toolbar_title);
         if (title != null) {
            ToolbarUtils.setVisible(
               /*view=*/                 title,
               /*visible=*/              !searchMode);
         }
      }
      RelativeLayout searchLayout = searchView;
      if (searchLayout != null) {
         int visibility = searchMode ? View.VISIBLE: View.GONE;
         searchLayout.setVisibility(
               /*visibility=*/visibility);
      }
      View button = searchButton;
      if (button != null) {
         int active = searchMode ? View.GONE :
                                  CommonExtensionsKt.hasData(
                                        (Resource) viewModel.getPublications().getValue())
                                              ? View.VISIBLE : View.GONE;
         button.setVisibility(active);
      }
   }

   /**
    * Applies horizontal padding on both sides, footer-height bottom padding with clipping turned
    * off so items draw into that padding, a spacing decoration that skips header views, and a grid
    * with the configured column count.
    */
   public final void setupGrid(RecyclerView $this$setupGrid) {
      int sideSpacing = $this$setupGrid.getResources().getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding);
      int footerSpacing = $this$setupGrid.getResources().getDimensionPixelOffset(R.dimen.oem_onboarding_footer_height);
      $this$setupGrid.setPadding(
            /*left=*/   sideSpacing,
            /*top=*/    $this$setupGrid.getPaddingTop(),
            /*right=*/  sideSpacing,
            /*bottom=*/ footerSpacing);
      $this$setupGrid.setClipToPadding(
            /*clipToPadding=*/false);
      int verticalSpacing = $this$setupGrid.getResources().getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing);
      // The horizontal gap is also given the vertical spacing value, so cells are spaced equally
      // in both directions.
      OemOnboardingItemDecoration itemSpacing = new OemOnboardingItemDecoration(
            /*verticalSpacing=*/  verticalSpacing,
            /*horizontalSpacing=*/verticalSpacing);
      DecorationBase decoration = itemSpacing;
      ArrayList<Class> excludedClasses = new ArrayList<>();
      excludedClasses.add(PublicationsHeaderView.class);
      decoration.excludedClasses = excludedClasses;
      $this$setupGrid.addItemDecoration(decoration);
      int columnCount = $this$setupGrid.getResources().getInteger(R.integer.oem_onboarding_column_count);
      GridLayoutManager layoutManager = new GridLayoutManager(
            /*context=*/     $this$setupGrid.getContext(),
            /*spanCount=*/   columnCount);
      // headers (view type 2) span the whole row
      layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
         @Override
         public int getSpanSize(int position) {
            // The adapter is read on every lookup, so the adapter that showPublications sets later
            // is used; until one exists every position takes a single span.
            RecyclerView.Adapter adapter = $this$setupGrid.getAdapter();
            return adapter != null && adapter.getItemViewType(position) == 2
                     ? columnCount : 1;
         }
      });
      $this$setupGrid.setLayoutManager(layoutManager);
   }

   public final boolean isSearchMode() {
      // True only when the tab value is PublicationsSearch; a null value counts as not searching.
      return (TabType) viewModel.getTabType().getValue() == TabType.PublicationsSearch;
   }

   public final RecyclerView findGridView(boolean searchMode) {
      // The grid is looked up by id on each call rather than taken from the fields, and null is
      // returned once the view is gone.
      if (searchMode) {
         View root = getView();
         return root != null ?
               root.findViewById(R.id.oem_onboarding_grid_search):
               null;
      }
      View root = getView();
      return root != null ? root.findViewById(R.id.oem_onboarding_grid): null;
   }

   /**
    * Applies a resource to one tab. For the tab on screen it binds the status view, shows the list
    * and clears the search text on an Idle search resource; for a tab not on screen it only
    * refreshes that tab's grid.
    */
   public static void applyPublicationsState(OnboardingFragment fragment, Resource state, TabType tab) {
      Unit unit = null;
      boolean isSearchTab = tab == TabType.PublicationsSearch;
      if ((TabType) fragment.viewModel.getTabType().getValue() == tab) {
         String errorMessage = null;
         String progressMessage;
         if (isSearchTab) {
            Activity activity = fragment.getActivity();
            // The search tab's progress text is the searching string, or null when detached; the
            // main tab uses an empty string.
            progressMessage = activity != null ? activity.getString(R.string.onboarding_searching_publications): null;
         } else {
            progressMessage = "";
         }
         if (isSearchTab) {
            // The search error format takes one argument, the view model's title; the main tab
            // passes a null error message.
            String messageFormat = fragment.getString(R.string.onboarding_error_searching_publications);
            Intrinsics.checkNotNull(messageFormat);
            Object[] args = {(Object) fragment.viewModel.getTitle()};
            errorMessage = String.format(messageFormat, args);
         }
         ViewHelpers.bindCollectionStatus(
                                /*resource=*/     state,
                                /*statusView=*/   fragment.loadingStatusView,
                                /*progressMessage=*/progressMessage,
                                /*errorMessage=*/ errorMessage);
         // A resource with no value is shown as an empty list.
         List publications = (List) state.getValue();
         if (publications == null)
            publications = EmptyList.INSTANCE;
         fragment.showPublications(
               /*publications=*/ publications,
               /*isSearchMode=*/ isSearchTab);
         if (state instanceof Resource.Idle && isSearchTab) {
            SearchView currentSearchView = fragment.searchView;
            if (currentSearchView != null)
               currentSearchView.setText(null);
         }
         unit = Unit.INSTANCE;
      }
      // unit stays null only when the given tab is not the one on screen, so that tab's grid is
      // refreshed without touching the status view.
      if (unit == null) {
         List publications_2 = (List) state.getValue();
         if (publications_2 == null)
            publications_2 = EmptyList.INSTANCE;
         fragment.showPublications(
               /*publications=*/ publications_2,
               /*isSearchMode=*/ isSearchTab);
      }
   }

   /**
    * A linear scan finds the first NewspaperItem equal to the publication; a bound cell is updated
    * in place through the binder's updateSelected, and otherwise the adapter is told the item
    * changed. Other adapter types and publications with no match do nothing.
    */
   public static void updatePublicationCell(OnboardingFragment fragment, CatalogItem publication, boolean isSearchMode) {
      RecyclerView view = fragment.findGridView(isSearchMode);
      if (view == null)
         return;
      RecyclerView.Adapter adapter = view.getAdapter();
      RecyclerView.Adapter listAdapter = adapter;
      if (!(adapter instanceof NullSafeListAdapter))
         listAdapter = null;
      NullSafeListAdapter current = (NullSafeListAdapter) listAdapter;
      // Returns unless the grid's adapter is an OnboardingAdapter.
      if (!(current instanceof OnboardingAdapter))
         return;
      OnboardingAdapter onboardingAdapter = (OnboardingAdapter) current;
      ViewHolderLookup holderView = new ViewHolderLookup(
            /* rv = */ view);
      int i = 0;
      int position = -1;
      int itemCount = onboardingAdapter.getItemCount();
      // The scan stops at the first match, so with duplicate entries only the earliest position is
      // refreshed; position stays -1 when nothing matches.
      while (true) {
         if (i<itemCount) {
            OnboardingItem item = (OnboardingItem) onboardingAdapter.getItem(i);
            if (item instanceof OnboardingItem.NewspaperItem && Intrinsics.areEqual((CatalogItem) (((OnboardingItem.NewspaperItem) item).getItem()), publication))  {
               position = i;
               break;
            }
            i++;
            continue;
         }
         break;
      }
      if (position != -1) {
         RecyclerView.ViewHolder it = holderView.findViewHolder(
               /*id = */ position);
         // With no bound holder for that position, for example when it is scrolled off screen, the
         // adapter is notified instead so the cell rebinds later.
         if (it == null)
            onboardingAdapter.notifyItemChanged(position);
         else {
            View host = it.itemView;
            // A holder whose view is not a PublicationCell is left as it is.
            if (host instanceof PublicationCell)
               onboardingAdapter.dataBinder.updateSelected(
                              /* row=*/ (PublicationCell) host,
                  /*publication=*/      publication);
         }
      }
   }
}
