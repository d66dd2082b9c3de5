/*
 * Shows the articles of one saved collection in a grid under a toolbar with back, retry and menu
 * buttons. onCreateView gets a CollectionViewModel built from the fragment arguments, inflates the
 * layout and registers observers on the view model's profile, articles and catalog state. The
 * profile observer creates the adapter and its feed, so the list fills only once that state
 * succeeds. ContentHolder events from the event bus and finished or failed bookmark toggles all
 * end in refreshItem, which redraws the affected row. The fragment also acts as its adapter's
 * FlowListener, and many of those callbacks are left empty.
 */
package app.collection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.animation.ArgbEvaluatorCompat;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.analytics.DimensionUtils;
import app.article.Article;
import app.article.Article2;
import app.di.AppComponent2;
import app.newspaper.ReaderActivity;
import app.newspaper.CommonExtensionsKt;
import app.bus.EventBus;
import app.catalog.Category;
import app.collection2.CollectionViewContract;
import app.collection2.CollectionViewModel;
import app.collections.ArticleListAdapter;
import app.content.Attachment;
import app.content.BookmarkHelper;
import app.pageset.PageSet;
import app.events.ContentHolder;
import app.flow.FlowListener;
import items.AdapterItem;
import app.nav.NavigationBarHost;
import app.newsfeed.BaseController;
import opinion.Opinion;
import app.preview.ArticlePreviewLayoutManager;
import app.article3.ParallaxViewHolder;
import feed.FeedProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import issue.open.IssueOpener;
import issue.open.NewspaperLauncher;
import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;
import java.util.Objects;

/**
 * Passes itself as the FlowListener when the adapter is built, so row events such as bookmark
 * toggles and page opens reach the overrides below.
 */
public final class CollectionFragment extends BaseController implements FlowListener {
    // Request code of the collection picker whose result is handled in onActivityResult
    public final int requestCode = 50001;

    /**
     * The three view references are set in onCreateView and nulled in onDestroyView, so code that
     * can run afterwards checks them for null.
     */
    public RecyclerView recyclerView;
    public LoadingStatusView loadingStatusView;
    public Toolbar toolbar;

    /**
     * Read by the helper classes through getModel, which throws instead of returning null before
     * onCreateView assigns it.
     */
    public CollectionViewContract viewModel;
    /**
     * Created lazily by CollectionStateObserver and not cleared in onDestroyView, so a recreated
     * view reuses it.
     */
    public CollectionAdapter adapter;

    /**
     * Read once when the fragment is constructed; it is passed as the adapter's singleColumn flag
     * and picks the column count used for spacing.
     */
    public boolean isTablet = DimensionUtils.isTablet();
    /**
     * The feed behind the adapter, created together with it; openPage passes it to the article
     * page, and it stays null until the first successful profile state.
     */
    public FeedProvider flowSource;

    public CollectionFragment(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The view model factory needs the Application, so a fragment without an activity fails
        // fast here.
        Activity activity = getActivity();
        Application app = activity != null ? activity.getApplication() : null;
        Objects.requireNonNull(app);

        // Whatever class is requested, the factory builds a CollectionViewModel from the fragment
        // arguments; get returns the instance already in this store when there is one, so the
        // factory runs only when the store has none.
        viewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.AndroidViewModelFactory(app) {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                Bundle args = CollectionFragment.this.getArgs();

                return (T) new CollectionViewModel(app, args);
            }
        }).get(CollectionViewModel.class);

        View view = inflater.inflate(R.layout.viewcontroller_collection, container, false);

        toolbar = view.findViewById(R.id.collection_toolbar);
        loadingStatusView = view.findViewById(R.id.collection_loading_status_view);
        recyclerView = view.findViewById(R.id.collection_recycler_view);

        Objects.requireNonNull(toolbar);

        View child = toolbar.findViewById(R.id.toolbar_title);
        ((TextView) child).setText(viewModel.getCollection().name);

        // The text title and the logo are exclusive: a filter-restricted collection shows the logo
        // and hides the name.
        child = toolbar.findViewById(R.id.toolbar_title);
        child.setVisibility(viewModel.isFilterRestricted() ? View.GONE : View.VISIBLE);

        child = toolbar.findViewById(R.id.collection_logo);
        child.setVisibility(viewModel.isFilterRestricted() ? View.VISIBLE : View.GONE);

        toolbar.findViewById(R.id.collection_back).setOnClickListener(new BackClickListener(this));

        // The retry and menu listeners are attached only when those views exist; the toolbar was
        // already required to be non-null above.
        if (loadingStatusView != null) {
            final View button = loadingStatusView.getButton();
            if (button != null)
                button.setOnClickListener(new RetryClickListener(this));
        }

        if (toolbar != null) {
            final ImageView imageMenu = (ImageView) toolbar.findViewById(R.id.collection_menu);
            if (imageMenu != null)
                imageMenu.setOnClickListener(new MenuClickListener(this));
        }

        // Tied to the view lifecycle owner, the observers stop with the destroyed view, and the
        // next onCreateView registers new ones.
        viewModel.getProfileState().observe(getViewLifecycleOwner(), new CollectionStateObserver<>(this));
        viewModel.getArticles().observe(getViewLifecycleOwner(), new MenuVisibilityObserver<>(this));
        viewModel.getCatalogState().observe(getViewLifecycleOwner(), new TitleObserver<>(this));

        // Events are moved to the main thread before refreshItem touches the adapter and views;
        // the subscription is added to the fragment's subscription container.
        getSubscription().add(EventBus.INSTANCE.listen(ContentHolder.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<ContentHolder>() {
                @Override
                public void accept(ContentHolder contentHolder) {
                    refreshItem(CollectionFragment.this, contentHolder.item);
                }
            })
        );

        return view;
    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);

        AppComponent2 component = AppComponent2.getInstance();
        // Each attach marks the home item as active in the navigation bar.
        component.navigationBarHost.setActiveButton(this, NavigationBarHost.NavigationItem.HOME);
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);

        // Only view references are dropped; the adapter, feed and view model stay on the fragment
        // for the next view.
        recyclerView = null;
        loadingStatusView = null;
        toolbar = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without both a selected collection and a profile id is ignored, while a missing
        // cid is passed on as null; the dialog router must be non-null.
        if (requestCode == this.requestCode) {
            final String cid = data != null ? data.getStringExtra("COLLECTIONS_CID") : null;
            final Collection selectedCollection = data != null ? (Collection) data.getParcelableExtra("SELECTED_COLLECTION") : null;
            final String profileId = data != null ? data.getStringExtra("SELECTED_COLLECTION_PROFILE_ID") : null;

            if (selectedCollection != null && profileId != null) {
                getPageController().openCollectionPage(
                    Objects.requireNonNull(getDialogRouter()),
                    cid,
                    selectedCollection,
                    profileId
                );
            }
        }
    }

    /**
     * Static accessor for the listener and observer classes; throws
     * UninitializedPropertyAccessException while viewModel is still null.
     */
    public static final CollectionViewContract getModel(CollectionFragment collection) {
        final CollectionViewContract model = collection.viewModel;

        if (model == null)
            throw new UninitializedPropertyAccessException("model");

        return model;
    }

    /**
     * The FlowListener callbacks with empty bodies here and below have no effect on this screen.
     */
    @Override
    public void onArticleAction(final Article article, final Attachment attachment) {
    }

    @Override
    public void onArticleDismissed(final Article article) {
    }

    @Override
    public void onArticleMenu(final Article article, final View view) {
    }

    @Override
    public void onArticleOpened(final Article article) {
    }

    @Override
    public void onArticleSelected(final Opinion opinion) {
    }

    @Override
    public void onArticleTagged(final Article article, final String tag) {
    }

    @Override
    public void onCatalogUpdated(final Category category) {
    }

    @Override
    public void onCollectionsLoaded(final String cid, final List<Collection> list, final Collection collection) {
    }

    @Override
    public void onDataCleared() {
    }

    @Override
    public void onFeedRefresh() {
    }

    @Override
    public void onFeedSectionChanged(final HomeFeedSection homeFeedSection) {
    }

    @Override
    public void onItemClick(final PageSet pageSet, final View view) {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onNavigateUp() {
        final RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // More than five view heights down, the list jumps to the top instantly; closer, it
            // animates. For example, with a height of 1000 px an offset of 6000 jumps and an
            // offset of 4000 smooth-scrolls.
            if (recyclerView.computeVerticalScrollOffset() > recyclerView.getHeight() * 5)
                recyclerView.scrollToPosition(0);
            else
                recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onNetworkStateChanged(final boolean value) {
    }

    @Override
    public void onPageLoaded() {
    }

    @Override
    public void onQueryChanged(final String query) {
    }

    @Override
    public void onSectionChanged() {
    }

    @Override
    public void onTagSelected(final String tag) {
    }

    @Override
    public void openHomePage() {
        // Replaces navigation with the root controller on the main activity's router;
        // requireNonNull throws when getActivityAsMain returns null.
        getPageController().openRootController(Objects.requireNonNull(getActivityAsMain()).getRouter());
    }

    @Override
    public void openNewspaper(final NewspaperInfo newspaperInfo, final boolean hideAds) {
        final ReaderActivity activityAsBase = getActivityAsBase();
        // showText is always on, and only hideAds comes from the caller.
        final IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(newspaperInfo);
        options.hideAds = hideAds;
        options.showText = true;
        NewspaperLauncher.launch(activityAsBase, options, null);
    }

    @Override
    public void openPage(final Article article, final Article2 details) {
        // The last argument is a callback that sets the list adapter's span count to 1, reading
        // the adapter field when it runs and doing nothing if it is null.
        getPageController().openArticleWithOptions(
            Objects.requireNonNull(getActivityAsMain()).getRouter(),
            article,
            details,
            flowSource,
            null,
            null,
            new Runnable() {
                @Override
                public final void run() {
                    final ArticleListAdapter adapter = CollectionFragment.this.adapter;
                    if (adapter != null)
                        adapter.setSpanCount(1);
                }
            }
        );
    }

    @Override
    public void setLastArticleDisplayed(final FlowBlockListView flowBlockListView, final Article article) {
    }

    @Override
    public void toggleBookmark(final Article article, final View view) {
        final Service service = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");

        // With no service, or one that is not bookmarkable, the user is sent to the issues list;
        // with a bookmarkable service but a null article nothing happens.
        if (service != null && BookmarkHelper.isBookmarkable(service)) {
            if (article != null) {
                // Wraps the row refresh as a Kotlin Function0 so BookmarkHelper.setBookmarked can
                // call it.
                final class ArticleRefresh extends Lambda<Unit> implements Function0<Unit> {
                    public ArticleRefresh(final Service service) {
                        super(0);
                    }

                    @Override
                    public final Unit invoke() {
                        CollectionFragment.refreshItem(CollectionFragment.this, article);

                        return Unit.INSTANCE;
                    }
                }

                // Results are observed on the main thread and the row is redrawn whatever the
                // outcome; an error also shows a short network-error toast.
                BookmarkHelper.setBookmarked(
                    service,
                    article,
                    new ArticleRefresh(service)
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        new Action() {
                            @Override
                            public final void run() {
                                refreshItem(CollectionFragment.this, article);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable e) {
                                refreshItem(CollectionFragment.this, article);
                                Toast.makeText(getApplicationContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    );
            }
        }
        else {
            getPageController().pushIssuesList(Objects.requireNonNull(getActivityAsMain()).getRouter(), false, false, null);
        }
    }

    // Rebinds the row of the given article, or every row when no article is given
    public static final void refreshItem(CollectionFragment collection, Article article) {
        final CollectionAdapter adapter = collection.adapter;
        if (adapter != null) {
            if (article != null) {
                final int index = adapter.indexOf(article);
                final int itemCount = adapter.getItemCount();
                // Nothing is refreshed when the index is negative or not below the item count.
                if (index >= 0 && itemCount > index) {
                    final RecyclerView recyclerView = collection.recyclerView;
                    final RecyclerView.ViewHolder viewHolder = recyclerView != null ? recyclerView.findViewHolderForAdapterPosition(index) : null;

                    // A ParallaxViewHolder on screen is rebound in place through onBindViewHolder;
                    // when no holder is found, or it is another type, the row is marked changed
                    // instead.
                    if (viewHolder instanceof ParallaxViewHolder)
                        adapter.onBindViewHolder((ParallaxViewHolder) viewHolder, index);
                    else
                        adapter.notifyItemChanged(index);
                }
            } else if (adapter.getItemCount() > 0) {
                // With no article every row is marked changed, and an empty list is skipped.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
        }
    }

    /**
     * Slides the toolbar with the list and blends its background from toolbar_bg toward
     * toolbar_bg_scrolled as content scrolls under it.
     */
    public static final class ToolbarScrollListener extends RecyclerView.OnScrollListener {
        public final Toolbar toolbar;

        public ToolbarScrollListener(Toolbar toolbar) {
            super();
            this.toolbar = toolbar;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            final float toolbarHeight = toolbar.getHeight();

            // Scrolling down raises the toolbar by the scroll distance; for example, a translation
            // of 0 and a dy of 30 give -30.
            if (dy > 0) {
                toolbar.setTranslationY(toolbar.getTranslationY() - dy);
            }
            else {
                // Scrolling up first clamps an offset beyond one toolbar height to -height, then
                // lowers the toolbar by -dy but not past 0. For example, with height 100,
                // translation -250 and dy -40, the clamp gives -100 and then min(-60, 0) gives
                // -60.
                if (Math.abs(toolbar.getTranslationY()) > toolbarHeight) {
                    toolbar.setTranslationY(-toolbarHeight);
                }

                if (toolbar.getTranslationY() < 0) {
                    toolbar.setTranslationY(
                        Math.min(toolbar.getTranslationY() - dy, 0f)
                    );
                }
            }

            // While the list is computing a layout the fraction is 0, which gives the plain
            // toolbar_bg colour.
            final float fraction = !recyclerView.isComputingLayout()
                ? DimensionUtils.computeScrollFraction(recyclerView, toolbar.getHeight())
                : 0f;

            final Context context = recyclerView.getContext();
            final int fromBgColor = CommonExtensionsKt.getColorCompat(context, R.color.toolbar_bg);
            final int toBgColor = CommonExtensionsKt.getColorCompat(context, R.color.toolbar_bg_scrolled);

            // A fraction of 0 gives toolbar_bg and 1 gives toolbar_bg_scrolled, with values in
            // between blended per ARGB channel.
            final Integer interpolated = ArgbEvaluatorCompat.getInstance().evaluate(fraction, fromBgColor, toBgColor);
            toolbar.setBackgroundColor(interpolated);
        }
    }

    /**
     * Article list adapter in Bookmarks smart-flow mode; the sync strategy and the span assignment
     * both follow singleColumn.
     */
    public static final class CollectionAdapter extends ArticleListAdapter {
        public final boolean singleColumn;

        public CollectionAdapter(boolean singleColumn, Context context, FlowListener flowListener, FeedProvider flowSource) {
            super(
                flowSource,
                CommonExtensionsKt.createSyncStrategy(singleColumn),
                flowListener,
                null,
                new ArticlePreviewLayoutManager(context, 0, 0),
                SmartFlowView.SmartFlowMode.Bookmarks,
                false,
                null,
                null
            );
            this.singleColumn = singleColumn;
            // Starts with no item selected.
            selectedIndex = -1;
            initialize();
        }

        @Override
        public List<AdapterItem> setSpans(List<AdapterItem> result) {
            // In single-column mode every item gets span 1 and the parent span logic is bypassed;
            // otherwise the parent assigns the spans.
            if (singleColumn) {
                for (AdapterItem adapterItem : result) {
                    adapterItem.setSpan(1);
                }

                return result;
            }

            return super.setSpans(result);
        }
    }
}
