package app.hub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.analytics.DimensionUtils;
import app.bookmarks.BookmarksHubAdapter;
import app.di.AppComponent2;
import app.hub2.HubViewModel;
import app.hub2.HubScreenContract;
import app.list.ThemedListPopupWindow;
import app.messages.ViewHelpers;
import app.nav.NavigationBarHost;
import app.nav.ViewNavigator;
import app.newsfeed.BaseController;
import app.newsfeed.NewsFeedFragment;
import app.newsfeed.NewsfeedFragment;
import app.preview.ArticlePreviewLayoutManager;
import app.settings2.AppConfig;
import app.article.Article;
import app.article.Article2;
import app.catalog5.ServiceProvider;
import app.content.Attachment;
import app.content.BookmarkHelper;
import app.articledetails.CommentsThreadCallback;
import app.articledetails.NativeFlowAction;
import app.feed.items.TypedItem;
import app.flow.ExtendedFlowListener;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import feed.FeedProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import issue.open.IssueOpener;
import issue.open.NewspaperLauncher;
import kotlin.Unit;
import feed.FeedRegistry;

/**
 * The root screen when the build has a news feed: the hub of the service's publications (latest
 * issues, or the favourites chosen in the publications editor) above the home feed, under a title
 * that shrinks as the app bar collapses. The hub state comes from a HubViewModel built from this
 * controller's args ("no_feed" hides the feed part).
 */
public final class HomeController extends BaseController implements ExtendedFlowListener {
    public HubScreenContract model;
    public BookmarksHubAdapter adapter;
    public LoadingStatusView loadingStatusView;
    public ViewGroup openOnboardingContainer;
    /** The process-wide home feed; StateObserver points it at the current service on a refresh. */
    public final FeedProvider feedSource;
    /** Defaults only; onCreateView reads both from dimension resources, in pixels. */
    public float titleSmallSize = 12.0f;
    public float titleLargeSize = 20.0f;
    public final boolean noFeed;

    public HomeController() {
        this((Bundle) null);
    }

    /**
     * Only the intent's extras are kept (ViewNavigator.openHomeController passes an intent).
     */
    public HomeController(@Nullable Intent intent) {
        this(intent != null ? intent.getExtras() : null);
    }

    public HomeController(@Nullable Bundle args) {
        super(args);
        AppConfig config = AppComponent2.getInstance().getConfig();
        // The same rule as HubViewModel.isSingleTitle: the "no_feed" argument or a build without a
        // news feed.
        noFeed = getArgs().getBoolean("no_feed") || config.getOemBuildParams().getNewsFeedApi() == AppConfig.NewsFeedType.None;
        feedSource = FeedRegistry.currentFeed;
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        getNavController().setActiveButton(this, NavigationBarHost.NavigationItem.HOME);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
        Activity activity = getActivity();
        final Application application = activity.getApplication();
        ViewModelProvider.Factory factory = new ViewModelProvider.AndroidViewModelFactory(application) {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return modelClass.cast(new HubViewModel(application, getArgs()));
            }
        };
        model = new ViewModelProvider(getViewModelStore(), factory).get(HubViewModel.class);

        titleSmallSize = activity.getResources().getDimension(R.dimen.publications_title_small_font);
        titleLargeSize = activity.getResources().getDimension(R.dimen.publications_title_large_font);

        View view = inflater.inflate(R.layout.viewcontroller_home, container, false);

        TextView title = view.findViewById(R.id.toolbar_title);
        title.setText(R.string.app_name);
        AppBarLayout appBar = view.findViewById(R.id.appbar);
        appBar.addOnOffsetChangedListener(new ToolbarOffsetListener(this, activity.getResources().getDimension(R.dimen.publications_title_offset_x)));

        // A back arrow only when this screen was pushed over another one.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        Router router = getRouter();
        if (router != null && router.getBackstackSize() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new BackClickListener(this));
        }
        view.findViewById(R.id.menu).setOnClickListener(new ModelClickListener(this));
        view.findViewById(R.id.sticky_header).setOnClickListener(new ActionClickListener(this));

        loadingStatusView = view.findViewById(R.id.loading_status_view);
        loadingStatusView.getButton().setOnClickListener(new RefreshClickListener(this));
        openOnboardingContainer = view.findViewById(R.id.onboarding_container);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        boolean rssMode = model.getSettings() == AppConfig.NewsFeedType.PublicationsRSSFeed;
        adapter = new BookmarksHubAdapter(rssMode, feedSource, new ArticlePreviewLayoutManager(view.getContext(), 0, 0), this, !noFeed);
        adapter.clickListener = new ItemClickListener(this);
        TypedValue columns = new TypedValue();
        recyclerView.getResources().getValue(R.integer.rss_column_count, columns, true);
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), columns.data);
        layoutManager.setSpanSizeLookup(ViewHelpers.createSpanSizeLookup(DimensionUtils.isTablet(), adapter, columns.data));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Observers follow the view's lifecycle, so they end with this view.
        model.getErrors().observe(getViewLifecycleOwner(), new LoadingObserver<>(this));
        model.getDownloadStatus().observe(getViewLifecycleOwner(), new OnboardingObserver<>(this));
        model.getCurrentPosition().observe(getViewLifecycleOwner(), new ScrollStateObserver<>(this));
        model.getActions().observe(getViewLifecycleOwner(), new StateObserver<>(this));
        return view;
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);
        adapter = null;
        loadingStatusView = null;
        openOnboardingContainer = null;
    }

    /**
     * The feed in full, on the router of the host the clicked view belongs to.
     */
    public final void openRssPage(View view) {
        Router router = ViewNavigator.ContextHelper.findHostRouter(view.getContext());
        ViewNavigator navigator = getPageController();
        navigator.pushControllerOf(router, NewsFeedFragment.class, new Intent().putExtra("mode", navigator.defaultMode()));
    }

    /**
     * With opened false the model is told first (refresh marks the editor open and sends
     * HubActionDismiss, which StateObserver turns into openPublicationsEditor(true)). With true the
     * publications picker is pushed on the dialog router; when it is destroyed the model is told
     * the editor closed, which reloads the hub.
     */
    public final void openPublicationsEditor(boolean opened) {
        if (!opened) {
            model.refresh();
            return;
        }
        BaseController editor = getPageController().openAccountController(getDialogRouter(), new Bundle(), -1);
        editor.setCustomTargetController(this);
        editor.addLifecycleListener(new Controller.LifecycleListener() {
            @Override
            public void postDestroy(@NonNull Controller controller) {
                if (model != null) {
                    model.dismissDialog();
                }
            }
        });
    }

    /**
     * A popup of the hub's publications at the clicked item; choosing one opens its issues.
     */
    public final void showNewspaperMenu(View anchor) {
        final List<HubItem.Newspaper> newspapers = model.getNewspapers();
        if (newspapers.isEmpty()) {
            return;
        }
        List<String> titles = new ArrayList<>();
        for (HubItem.Newspaper item : newspapers) {
            titles.add(item.getNewspaper().title);
        }
        final ThemedListPopupWindow popup = ThemedListPopupWindow.create(anchor.getContext());
        popup.setAdapter(new ArrayAdapter<>(anchor.getContext(), android.R.layout.simple_list_item_1, titles));
        popup.setAnchorView(anchor);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                getPageController().openOrderOnDateOnly(getDialogRouter(), newspapers.get(position).getNewspaper().cid, null);
            }
        });
        popup.show();
    }

    // The hub's feed rows report to this controller (ExtendedFlowListener), as CollectionFragment's do.

    @Override
    public void openNewspaper(NewspaperInfo newspaperInfo, boolean hideAds) {
        IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(newspaperInfo);
        options.hideAds = hideAds;
        NewspaperLauncher.launch(getActivityAsBase(), options, null);
    }

    @Override
    public void openPage(Article article, Article2 details) {
        getPageController().openArticleWithOptions(getRouter(), article, details, feedSource, null, null, () -> { });
    }

    /** A card's "N more articles": the similar-articles screen for the card's article, over Home. */
    @Override
    public void openSimilar(Article article) {
        NewsfeedFragment similar = new NewsfeedFragment();
        similar.article = article;
        ViewNavigator navigator = getPageController();
        getRouter().pushController(RouterTransaction.with(similar)
                .pushChangeHandler(navigator.createAnimatedTransition(true))
                .popChangeHandler(navigator.createAnimatedTransition(true)));
    }

    /**
     * A card's comment count: the article's comments thread in a popup over Home, with the feed in full's
     * CommentsThreadCallback (NativeSmartFlow.showAnnotations); a comment written there is queued and sent on the
     * article, as under the article's text.
     */
    @Override
    public void showComments(Article article, Attachment comment) {
        ArticleActionsPopup popup = new ArticleActionsPopup(getActivity(), null, article.issue, ServiceProvider.getService(), null);
        popup.shareArticle(article, comment != null ? comment.id : null);
        ((CommentsThreadView) popup.getContentView()).setListener(new CommentsThreadCallback(popup));
        NativeFlowController actions = new NativeFlowController(getActivity());
        actions.activeActions = popup;
        popup.showPreview(new NativeFlowAction(actions));
    }

    @Override
    public void setLastArticleDisplayed(FlowBlockListView flowBlockListView, Article article) {
    }

    /** Without a service that can bookmark, the issues list is pushed instead. */
    @Override
    public void toggleBookmark(Article article, View view) {
        Service service = ServiceProvider.getService();
        if (service == null || !BookmarkHelper.isBookmarkable(service)) {
            getPageController().pushIssuesList(getRouter(), false, false, null);
        } else if (article != null) {
            BookmarkHelper.setBookmarked(service, article, () -> {
                refreshRows();
                return Unit.INSTANCE;
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(this::refreshRows, e -> refreshRows());
        }
    }

    /**
     * "See all" of a hub header: a dated title's header opens that title's order screen on its date, the news
     * header the feed in full, the interests header the interests picker, and the publications header the
     * catalog list of the hub's titles.
     */
    @Override
    public void onSeeAllClicked(TypedItem.FeedSectionType type, View view, String subtitle, String title, Date date) {
        if (subtitle != null) {
            getPageController().openOrderOnDate(getDialogRouter(), subtitle, null, date);
        } else if (type == TypedItem.FeedSectionType.RSS) {
            openRssPage(view);
        } else if (type == TypedItem.FeedSectionType.INTERESTS) {
            onIconClicked(type, view);
        } else {
            Service service = AppComponent2.getInstance().getActiveService();
            if (service != null) {
                getPageController().openCatalogFilter(getRouter(), model.newspaperFilter(service), false, false);
            }
        }
    }

    /** The interests header's icon: the picker in its interests mode, over the screen. */
    @Override
    public void onIconClicked(TypedItem.FeedSectionType type, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("MODE_KEY", "MODE_EDIT_INTERESTS");
        getPageController().openAccountController(getDialogRouter(), bundle, -1);
    }

    private void refreshRows() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
