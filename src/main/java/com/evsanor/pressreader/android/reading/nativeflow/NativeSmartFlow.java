/*
 * Keeps a stack of flow screens as children of one CoordinatorLayout: feed lists, article pagers,
 * profiles, bookmarks, search results, opinion and comment views. The last child is the visible
 * top, and the screens below it stay attached. Screens come in through addView, which pauses the
 * old top's reading map, wires list search fields and reports the new mode. They leave through
 * navigateBack's slide animations, which end in removeView, and removeView releases them. Fades
 * show and hide the whole flow, guarded by the isTransitioning and isHiding flags. initView must
 * run before cards can navigate, because it builds flowListener and picks the Service that
 * NativeFlowController mirrors.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import app.articledetails.CommentsThreadCallback;
import app.articledetails.NativeFlowAction;
import app.articledetails.SingleIntSet2;
import app.articledetails.TranslatedArticleView;
import app.ads.AdProvider;
import app.analytics2.AnalyticsTracker;
import app.article.Article;
import app.article.Article2;
import app.article.Issue;
import app.article.ArticleIssue;
import app.article.ReaderPage;
import lormerex.LormeRexViewModel;
import app.collections.ArticleListAdapter;
import app.article4.ArticleInfo;
import app.article4.ArticleView;
import app.events.ServicePair;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import app.catalog.NewspaperFiltersKt;
import app.newsfeed.NoOpClickListener;
import io.reactivex.internal.functions.Functions;
import common.TitleStyle;
import androidx.core.content.ContextCompat;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.disposables.CompositeDisposable;
import app.settings2.AppSettings;
import app.bus.EventBus;
import app.content.Attachment;
import app.feed.items.FeedItem;
import feeds.CollectionFeed;
import feed.FeedProvider;
import feed.MyLibraryFeedProvider;
import feed.OpinionFeed;
import feed.ProfileFeed;
import feed.ReadLaterFeedFactory;
import feed.SearchFeedProvider;
import feed.SimilarFeedProvider;
import flow.FeedResultConsumer;
import flow.FlowLayoutListener;
import app.flow.FlowListener;
import app.flow.ProfileClickListener;
import io.reactivex.functions.Consumer;
import images.ImageServer;
import issue.open.IssueOpener;
import issue.open.NewspaperLauncher;
import issuetext.IssueCallback;
import app.di.ProviderGraph;
import app.di.ProviderFactory;
import app.di.AppComponent2;
import app.analytics4.ResponseMappers;
import menu.ArticleMenuDialog;
import app.nav.ViewNavigator;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import opinion.AddOpinionClickListener;
import opinion.Opinion;
import opinion.OpinionViewHandler;
import opinion.RemoveOpinionClickListener;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;
import styling.TextStyler;
import io.reactivex.Completable;
import io.reactivex.Single;
import app.newspaper.ArticleDialogCallback;
import reader.CommentsErrorHandler;
import app.prefs.PreferenceUtils;
import app.newspaper.ReaderActivity;
import reader.ResultHandler;
import readingmap.ReadingMapHelper;
import kotlin.jvm.internal.Intrinsics;
import rxviews.ViewErrorHandlers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import sections.SectionKey;
import app.catalog5.ServiceProvider;
import app.settings2.AppConfig;
import android.view.ContextThemeWrapper;
import app.analytics.DimensionUtils;
import toast.ToastUtils;
import app.translation.Translator;
import app.service.StorageUtils;
import app.service.NetworkUtils;
import app.service.ResultConsumer;
import app.service.ServicePredicate;
import app.service.SettingsLookup;
import app.service.StringFormatter;
import com.bluelinelabs.conductor.Router;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.opinion.CreateOpinionView;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddOpinionView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.DataProviderView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.OpinionView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.ProfileView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.SearchResultsView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.model.UserInfo;
import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import org.json.JSONObject;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwner;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

/**
 * Serves as the ArticleView the reader screen talks to. Most interface calls turn into pushes
 * onto, lookups in, or animations of the child stack. recycle, hideContent, hideToolbar and
 * setMyLibraryClickFinish have empty bodies. Every constructor ends with initialize, so
 * DI-provided fields and flowController exist before any interface method can run.
 */
public class NativeSmartFlow extends CoordinatorLayout implements ArticleView {
    public static final int placeholderIndex = 0;
    /** Read by the consumers of the flow events, like FlowBlockListView.DEFAULT_MODE. */
    public static final int DEFAULT_MODE = 0;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the view. openCreateOpinion hands it to OpinionViewHandler and
     * RemoveOpinionClickListener. A message with what 100006 whose obj is an Opinion opens that
     * opinion's flow through setPage. Every message then goes on to the default Handler handling.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100006:
                    // The break sits inside the type check. Because this case is the last one in
                    // the switch, a non-Opinion payload leaves the switch as well, and nothing
                    // else is done for it.
                    if (msg.obj instanceof Opinion) {
                        setPage((Opinion)msg.obj);
                        break;
                    }

            }

            super.handleMessage(msg);
        }
    };
    
    /**
     * Holds the single event-bus subscription that showDialog registers. showDialog clears it
     * first, so repeated calls never stack listeners. showLoading disposes it, and RxJava then
     * disposes anything added to it later right away.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Receives flow-level events: mode changes, the flow being shown or hidden, article hide
     * requests and back at the root. It is set only through setListener.
     */
    public ArticleHtmlWebViewRoot.Listener webViewListener;
    /**
     * Account context for feeds, profiles and comments. setService writes it together with
     * flowController.service so the two stay equal. initView takes it from the library item or
     * falls back to the default service, and openBookmarks fills it in if it is still null.
     */
    public Service service;
    /**
     * Library item of the opened issue, recorded in SmartFlow mode. initView uses it to choose the
     * service, and loadArticle(null) builds the issue text list from it.
     */
    public LibraryItem myLibraryItem;
    /**
     * Article reported as current. loadArticle sets it, and so does setLastArticleDisplayed when
     * the reporting view is on top. hideFlow falls back to it when called without an article, and
     * getArticle returns it.
     */
    public Article currentArticle;
    /**
     * File Uri the camera is asked to write into. takePhoto creates it, onActivityResult for
     * request 10003 reads it to set the avatar, and showLoading deletes the file.
     */
    public Uri cameraImageUri;
    /**
     * Resize receiver from the DI graph. The layout listener in initialize forwards real size
     * changes to it, and every pushed flow block is given it.
     */
    public ArticlePreviewLayoutManager resizeHandler;
    /**
     * App settings from the DI graph. In openArticleInFlow, readingSettings.smartFlowEnabled
     * decides whether articles open through the navigator or in place. appMode.tablet routes
     * showNewspaperInfo.
     */
    public AppConfig appSettings;
    /**
     * Document controller handed to every newly created flow view and article pager; set through
     * setPdfController.
     */
    public Odyssey pdfController;
    /**
     * Adapter used as the article source when no FlowBlockListView is on the stack. loadArticle
     * pages through it, and openArticleInFlow takes its feed provider.
     */
    public ArticleListAdapter fallbackAdapter;
    /**
     * Ad provider obtained in initialize and passed into each ArticlesView that loadArticle
     * creates.
     */
    public AdProvider tileCache;
    /**
     * View model given to initView. loadArticle passes it to each ArticlesView and attaches the
     * source adapter to it.
     */
    public LormeRexViewModel feedController;
    public FlowListener flowListener;
    public SearchView searchView;
    public LifecycleOwner lifecycleOwner;
    /**
     * Router stored by initView. openCatalog prefers it, and section navigation passes it on.
     * getDialogRouter does not read it.
     */
    public Router dialogRouter;
    /**
     * Controller for article actions and menus, created at the end of initialize with callbacks
     * into this view. It keeps its own copies of the service and library item, plus the active and
     * shown action popups.
     */
    public NativeFlowController flowController;
    
    /**
     * True while the 500 ms fade-in runs; isHiding is true while hideFlow works. Both
     * showFlowWithAnimation and hideFlow return early while either flag is set, so two fades never
     * overlap.
     */
    public boolean isTransitioning;
    public boolean isHiding;
    /**
     * Disposed by showLoading together with subscriptions.
     */
    public CompositeDisposable pendingSubscriptions = new CompositeDisposable();
    /**
     * Read by navigateBack once at most the base child is left. When true, back dismisses that
     * child and tells the listener; when false, back only clears a search query.
     */
    public boolean isRoot = true;
    /**
     * Passed to each ArticlesView created in loadArticle.
     */
    public boolean isTabletLayout = false;

    /**
     * Each constructor themes the context before super and then runs initialize. This way the DI
     * fields, the resize listener and flowController exist before any other method is used.
     */
    public NativeSmartFlow(Context context) {
        super(themedContext(context));
        initialize();
    }

    public NativeSmartFlow(Context context, AttributeSet attrs) {
        super(themedContext(context), attrs);
        initialize();
    }

    public NativeSmartFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(themedContext(context), attrs, defStyleAttr);
        initialize();
    }

    /**
     * Static because it runs inside the super(...) call, before the instance exists. When the app
     * config's dark-mode flag is set, the context is wrapped in a fixed theme style from
     * resources; otherwise it is returned unchanged. A null context fails the Kotlin null check
     * with an exception.
     */
    private static Context themedContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        final AppComponent2 serviceLocator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        if (serviceLocator.getConfig().appMode.darkMode) {
            return new ContextThemeWrapper(context, R.style.Theme_Pressreader_Light_DarkActionBar);
        }

        return context;
    }

    /**
     * Empty body; children are released through removeView and showLoading instead.
     */
    @Override
    public void recycle() {

    }
    
    /**
     * Builds the actions popup for the article, stores it as the controller's active actions, and
     * starts sharing with no extra text. flowListener.shareArticle follows the same steps but
     * passes text.
     */
    @Override
    public void updateArticle(Article article) {
        NativeFlowController flowController = this.flowController;
        flowController.activeActions = flowController.obtainActions(article, null);

        ((ArticleActionsPopup)flowController.activeActions).shareArticle(article, null);
    }

    /**
     * Acts on the visible page; an ArticlesView on top is first unwrapped to its current page.
     * Only a TranslatedArticleView reacts. If it is also a FlowBlockListView and an article is
     * given, the article reopens through openArticleInFlow with its cover image and the language.
     * Otherwise the view applies the language itself. Any other top child ignores the call.
     */
    public static void applyTranslation(NativeSmartFlow flow, Article article, Translator.Language info) {
        View topChild = flow.getLastChild();

        if (topChild instanceof ArticlesView) {
            topChild = ((ArticlesView) topChild).getCurrentView();
        }

        if (topChild instanceof TranslatedArticleView) {
            if (article != null && topChild instanceof FlowBlockListView) {
                flow.openArticleInFlow(article, article.coverImage, info);
            } else {
                ((TranslatedArticleView) topChild).onTranslated(info);
            }
        }
    }

    /**
     * Empty body; the flag has no effect here.
     */
    public void setMyLibraryClickFinish(boolean active) {
        
    }

    /**
     * Reuses the top OpinionView when the top list is already in Opinion mode, and pushes a new
     * one otherwise. Each call installs a fresh OpinionFeed adapter for the current service, so
     * reopening the same opinion reloads it. showFlowWithAnimation fades in only if the flow is
     * hidden.
     */
    @Override
    public void setPage(Opinion page) {
        OpinionView opinionFlow = getOrCreateFlowBlock(SmartFlowView.SmartFlowMode.Opinion);

        Service service = this.service;
        opinionFlow.background.setBackgroundResource(R.color.transparent);
        // A transparent background and zero padding let the list fill the flow edge to edge;
        // openProfile does the same for profiles.
        opinionFlow.recyclerView.setPadding(0, 0, 0, 0);
        OpinionFeed opinionFeed = new OpinionFeed(page, service);
        ArticleListAdapter adapter = opinionFlow.adapter = new ArticleListAdapter(opinionFeed,
                opinionFlow.imageLoader, opinionFlow.pageLoader, opinionFlow.tileLoader, opinionFlow.scroller);
        opinionFlow.recyclerView.setAdapter(adapter);
        showFlowWithAnimation();
    }

    /**
     * Opens the profile flow through showDialog with no profile or bookmark id. openProfile treats
     * an empty id as the own profile.
     */
    @Override
    public void loadUrl(String url) {
        showDialog(null, null);
    }

    /** Opens the article in the flow (no image, no translation). */
    @Override
    public void openArticle(Article article) {
        openArticleInFlow(article, null, null);
    }

    /** Shows the article's comments thread at the given comment. */
    @Override
    public void openComment(Article article, Attachment attachment) {
        showAnnotations(article, attachment);
    }

    /**
     * Shows the comments thread inside the article's action popup, then loads the comments. The
     * popup is stored as active, and its content and listener are set before showAtLocation.
     * Service, article and handler are set on the thread view before the load starts, because the
     * success handler renders into that view. The subscription joins the thread view's own
     * disposables, so it ends with that view.
     */
    @Override
    public void showAnnotations(Article article, Attachment annotation) {
        final ArticleActionsPopup articleActions = (ArticleActionsPopup) flowController.obtainActions(article, null);
        flowController.activeActions = articleActions;

        CommentsThreadView commentsView = new CommentsThreadView(
                new ContextThemeWrapper(articleActions.themedContext, R.style.Theme_Pressreader_Light_DarkActionBar), null);
        articleActions.setContentView(commentsView);
        commentsView.setListener(new CommentsThreadCallback(articleActions));

        // On tablets the popup keeps the popup width the actions object reports and wraps its
        // content height; on phones it fills the screen in both directions.
        if (DimensionUtils.isTablet()) {
            articleActions.setWidth(articleActions.getPopupWidth());
            articleActions.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            articleActions.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            articleActions.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Anchored on the activity's content root and centered, so its placement does not depend
        // on which child is on top.
        articleActions.showAtLocation(
                (View) ViewNavigator.findActivity(articleActions.themedContext).findViewById(android.R.id.content),
                Gravity.CENTER, 0, 0);

        Service service = commentsView.service = articleActions.service;
        commentsView.article = article;
        // One handler is shared by the list adapter and the reply box, so both post to the thread
        // view's handler.
        Handler handler = commentsView.listAdapter.handler = commentsView.handler;
        commentsView.replyView.handler = handler;
        CompositeDisposable disposables = commentsView.disposables;
        Single comments = commentsView.repository.loadComments(service, article).observeOn(AndroidSchedulers.mainThread());
        ResultHandler onSuccess = new ResultHandler(commentsView, annotation);
        CommentsErrorHandler onError = new CommentsErrorHandler(commentsView);
        ConsumerSingleObserver subscriber = new ConsumerSingleObserver<>(onSuccess, onError);
        comments.subscribe(subscriber);
        disposables.add(subscriber);
    }

    /**
     * Reports a mode only when the top child is a list. With an article pager, comment view,
     * opinion editor or an empty stack on top it returns null, which loadArticle treats as not
     * SmartFlow.
     */
    @Override
    public SmartFlowView.SmartFlowMode getMode() {
        View lastChild = getLastChild();
        if (lastChild instanceof FlowBlockListView) {
            return ((FlowBlockListView) lastChild).getMode();
        }
        return null;
    }

    /**
     * Unlike getMode, searches the whole stack and returns the nearest list's mode. The controller
     * therefore still sees a mode while an article pager is on top.
     */
    public SmartFlowView.SmartFlowMode getLastFlowBlockMode() {
        FlowBlockListView flowBlockListView = getLastFlowBlockListView();
        return flowBlockListView != null ? flowBlockListView.getMode() : null;
    }

    /**
     * Reads the target ids from the request's JSON. optString returns an empty string for a
     * missing key, not null. So a request without "profileId" reaches showDialog with "", which
     * registers no event listener, and openProfile treats it as the own profile. A null request
     * passes null for both ids.
     */
    @Override
    public void setActionBar(search.SearchRequest menu) {
        String profileId = null;
        String bookmarkId = null;

        if (menu != null) {
            profileId = menu.data.optString("profileId");
            bookmarkId = menu.data.optString("bookmarkId");
        }
        showDialog(profileId, bookmarkId);
    }

    /**
     * Shows search results for the request, reusing a SearchResultsView already on top. The
     * adapter is always replaced, so each call starts a fresh SearchFeedProvider search. The
     * request must be non-null, because its text is read directly.
     */
    @Override
    public void setOverflowMenu(search.SearchRequest menu) {
        SearchResultsView searchView = getOrCreateFlowBlock(SmartFlowView.SmartFlowMode.Search);
        Service service = this.service;
        searchView.searchInput.setQuery(menu.getText(), false);
        ArticleListAdapter adapter = searchView.adapter = new ArticleListAdapter(
                new SearchFeedProvider(service, menu),
                searchView.imageLoader,
                searchView.pageLoader,
                searchView.tileLoader,
                searchView.scroller,
                true,
                null);
        searchView.recyclerView.setAdapter(adapter);
        searchView.setHeader(searchView.getContext().getString(R.string.search_results), null);
        searchView.searchInput.setIconifiedByDefault(false);
        showFlowWithAnimation();

        // Analytics is reported only when an Activity can be found from the context.
        Activity activity = ViewNavigator.findActivity(getContext());
        if (activity != null) {
            AppComponent2.getInstance().analyticsTracker.trackSearchScreen(
                    activity,
                    menu.getText(),
                    AnalyticsTracker.SearchSource.ForYou);
        }
    }

    /**
     * Always pushes a new Similar-mode DataProviderView, even when one is already on top, and
     * gives it a SimilarFeedProvider for the article. The toolbar is then restyled: a collapsing
     * header that scrolls away and snaps, theme colours for the bar and icons, no subtitle or
     * divider, and the provider's title. Attaching the adapter to the list is the last step before
     * the fade-in.
     */
    public void openSimilarArticles(Article article) {
        DataProviderView similarView = new DataProviderView(this,
                SmartFlowView.SmartFlowMode.Similar, flowListener, pdfController, resizeHandler,
                true);
        addView(similarView);
        SimilarFeedProvider similarFeedProvider = new SimilarFeedProvider(article);
        similarView.adapter = new ArticleListAdapter(
                similarFeedProvider,
                similarView.imageLoader,
                similarView.pageLoader,
                similarView.tileLoader,
                similarView.scroller,
                true,
                null);
        similarView.setHeader(null, null);

        final AppBarLayout appBarLayout = similarView.findViewById(R.id.article_flow_appbar);
        final CollapsingToolbarLayout collapsingToolbar = similarView.findViewById(R.id.article_flow_collapsing_toolbar_layout);
        final AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        final Button followButton = similarView.findViewById(R.id.follow_button);
        similarView.findViewById(R.id.toolbar_extender).setVisibility(View.GONE);
        // SCROLL lets the header move with the list. EXIT_UNTIL_COLLAPSED keeps the collapsed
        // bar's minimum height on screen. SNAP settles a partial scroll at fully open or fully
        // closed.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED |
                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);

        similarView.trailingIcon.setVisibility(VISIBLE);
        similarView.headerShadow.setVisibility(VISIBLE);
        // FlowLayoutListener gets the view, app bar and follow button and runs on every global
        // layout pass of the content view.
        similarView.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new FlowLayoutListener(similarView, appBarLayout, followButton));
        // One TypedValue is reused. Each value.data is read right after its resolveAttribute call,
        // because the next resolve overwrites it.
        final TypedValue value = new TypedValue();

        similarView.getContext().getTheme().resolveAttribute(R.attr.feedCardBackground, value, true);
        appBarLayout.setBackgroundColor(value.data);

        similarView.getContext().getTheme().resolveAttribute(R.attr.navigationIconColor, value, true);
        
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // places that load the same icon.
        similarView.leadingIcon.getDrawable().mutate().setTint(value.data);
        similarView.trailingIcon.getDrawable().setTint(value.data);
        similarView.actionIcon.getDrawable().setTint(value.data);
        similarView.subtitleView.setVisibility(GONE);
        similarView.titleView.setText(similarFeedProvider.getSimilarStoriesTitle());
        similarView.divider.setVisibility(GONE);
        
        // With no scrims, the collapsed toolbar keeps the resolved card background instead of
        // drawing a scrim colour over it.
        collapsingToolbar.setContentScrim(null);
        collapsingToolbar.setStatusBarScrim(null);

        similarView.setupToolbar();
        similarView.recyclerView.setAdapter(similarView.adapter);
        showFlowWithAnimation();
    }
    
    /**
     * Loads the home feed into the top HomeFeedView; with any other top child the publications
     * home feed (PublicationsHomeFeedView) is pushed first. setupFlow calls this in TopNews mode,
     * where nothing else pushes that view.
     */
    public void loadHomeFeed(String name, boolean force) {
        // If the top is not a HomeFeedView, the PublicationsHomeFeedView pushed here becomes the
        // target. The cast below relies on it being a HomeFeedView.
        View lastChild = getLastChild();
        if (!(lastChild instanceof HomeFeedView)) {
            Objects.requireNonNull(AppComponent2.getInstance());
            addView(lastChild = new com.evsanor.pressreader.android.view.PublicationsHomeFeedView(this, flowListener, pdfController, resizeHandler));
        }

        HomeFeedView homeFeedView = (HomeFeedView) lastChild;
        CompositeDisposable disposables = homeFeedView.disposables;
        // Requests the home feed from the default service, maps the response with
        // ResponseMappers.HOME_FEED, and delivers it on the main thread to FeedResultConsumer;
        // failures are only printed. The subscription lives in the view's disposables, so it ends
        // when the view is released.
        Single feed = new ApiRequest(AppComponent2.getInstance().getServiceManager().getDefaultService(), "v1/homefeed/token").execute()
                .map(ResponseMappers.HOME_FEED).observeOn(AndroidSchedulers.mainThread());
        FeedResultConsumer onSuccess = new FeedResultConsumer(homeFeedView, 2);
        Consumer<Throwable> onError = Throwable::printStackTrace;
        ConsumerSingleObserver subscriber = new ConsumerSingleObserver<>(onSuccess, onError);
        feed.subscribe(subscriber);
        disposables.add(subscriber);
        // With force set, the view also refreshes its feed at once, alongside the request above.
        if (force) {
            homeFeedView.refreshFeed(null);
        }
    }

    /**
     * Opens the article menu. If the visible page shows a translation in a language other than the
     * article's own, the menu gets a Translator.Language for the original. For example,
     * article.language "de" with translated "en" gives a Language for "de", labelled with
     * Locale("de").getDisplayName() and the show_original string through the " (%s)" pattern. With
     * no translation, the same language, or a null article, the dialog receives null.
     */
    @Override
    public void showArticleMenu(Article article, View from) {
        View lastChild = getLastChild();
        if (lastChild instanceof ArticlesView) {
            lastChild = ((ArticlesView)lastChild).getCurrentView();
        }

        Translator.Language translationInfo = null;

        if (lastChild instanceof TranslatedArticleView && article != null) {
            TranslatedArticleView translatedView = (TranslatedArticleView) lastChild;
            String capturedLanguage = article.language;

            if (translatedView.getTranslatedLanguageIso() != null && !translatedView.getTranslatedLanguageIso().equals(capturedLanguage)) {
                Locale locale = new Locale(capturedLanguage);
                StringBuilder builder = new StringBuilder().append(locale.getDisplayName());
                String displayName = StringFormatter.format(" (%s)",
                        new Object[]{getContext().getString(R.string.show_original)}, builder);
                translationInfo = new Translator.Language(capturedLanguage, displayName, new String[0]);
            }
        }

        final ArticleMenuDialog dialog = new ArticleMenuDialog(getContext(), translationInfo);

        dialog.article = article;
        // Taken from the top child, so it is null while an article pager is on top.
        dialog.mode = getMode();
        dialog.libraryItem = myLibraryItem;
        dialog.listener = new ArticleDialogCallback(this, article);
        dialog.show();
    }
    
    @Override
    public void hideContent() {
        
    }

    @Override
    public void hideToolbar() {
        
    }

    /**
     * Tears the flow down without removing children. Every list and details child is released,
     * from top to bottom. Both subscription containers are disposed, the controller is released,
     * and the camera temp file, if one was made, is deleted.
     */
    @Override
    public void showLoading() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View v = getChildAt(i);
            if (v instanceof FlowBlockListView) {
                ((FlowBlockListView) v).release();
            } else if (v instanceof ArticleDetailsView) {
                ((ArticleDetailsView) v).release();
            }
        }
        subscriptions.dispose();
        pendingSubscriptions.dispose();
        flowController.release();
        if (cameraImageUri != null) {
            File f = new File(cameraImageUri.getPath());
            f.delete();
        }
    
    }

    /**
     * Every push in this class goes through this override. setScrollable(false) runs before
     * super.addView, while the previous top is still last, so that child's reading map is the one
     * that pauses. A list gets its search field wired, and the first list's field becomes
     * searchView. notifyModeChanged runs after attaching, so it sees the new top.
     */
    @Override
    public void addView(View child) {
        setScrollable(false);

        if (child instanceof FlowBlockListView) {
            SearchView flowSearchView = ((FlowBlockListView) child).getSearchView();
            flowSearchView.setResetTextOnBack(true);
            flowSearchView.setOnQueryTextListener(new SearchView.OnQueryListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting in any list's field runs setOverflowMenu with the type string
                    // "Articles", which reuses a top results view or pushes one. The originating
                    // field is then emptied unless the list is itself a search results view.
                    setOverflowMenu(new search.SearchRequest(query, "Articles"));

                    if (!(child instanceof SearchResultsView)) {
                        flowSearchView.setQuery(null, false);
                    }

                    return true;
                }
            });

            // Kept from the first list added and never replaced afterwards; hasSearchQuery and
            // navigateBack read it.
            if (searchView == null) {
                searchView = flowSearchView;
            }
        }
        
        // Each child fills the flow, so the top child covers the ones below.
        child.setLayoutParams(new CoordinatorLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(child);
        notifyModeChanged();
    }

    /**
     * Routes to hideFlow without an article. When enabled, the listener is told but the flow stays
     * visible with no fade. forRoot is passed on as the listener's fadeOut flag.
     */
    @Override
    public void setSmartFlowEnabled(boolean enabled, boolean forRoot) {
        hideFlow(null, enabled, forRoot);
    }

    /**
     * True once at least one screen is stacked on the base child.
     */
    @Override
    public boolean isReady() {
        return getChildCount() > 1;
    }

    public boolean hasSearchQuery() {
        return searchView != null && !TextUtils.isEmpty(searchView.getQuery());
    }

    /**
     * Stops the top list's reading map, then fades the whole flow out; hideFlow tells the listener
     * with fadeOut false.
     */
    @Override
    public void clearSelection() {
        View lastChild = getLastChild();
        if (lastChild instanceof FlowBlockListView) {
            ((FlowBlockListView) lastChild).readingMap.stop();
        }

        hideFlow(null, false, false);
    }
   
    /**
     * Only redraws the top list by notifying its adapter; any other top is left alone.
     */
    @Override
    public void showMessage(String text) {
        View lastChild = getLastChild();
        if (lastChild instanceof FlowBlockListView) {
            ((FlowBlockListView)lastChild).adapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts on the top child only. setFlowBlockActive ignores anything that is not a list, and
     * ignores article pagers.
     */
    @Override
    public void setScrollable(boolean enabled) {
        View lastChild = getLastChild();
        setFlowBlockActive(lastChild, enabled);
    }

    /**
     * The shown actions popup sees every result first. The request code then picks the target:
     * 30001 is an image for the add-comment view inside the top child, which needs more than the
     * base child. 10002 is a gallery image from pickImage, 10003 the camera photo from takePhoto,
     * and 20004 the back dialog from showBackDialog. Each branch checks its target type and does
     * nothing if it does not match.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (flowController.shownActions != null) {
            flowController.shownActions.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 30001 && data != null && data.getData() != null && getChildCount() > 1) {
            View addView = getChildAt(getChildCount() - 1).findViewById(R.id.add_comment_view);
            if (addView != null && addView instanceof AddCommentView) {
                ((AddCommentView) addView).setImage(data.getData());
            }
        } else if (requestCode == 10002 && data != null && data.getData() != null) {
            View topView = getLastChild();
            if (topView != null && topView instanceof ProfileView) {
                ((ProfileView) topView).setAvatar(data.getData());
            }
        } else if (requestCode == 10003 && resultCode == Activity.RESULT_OK && cameraImageUri != null) {
            // The camera path needs RESULT_OK, the Uri set by takePhoto, and a ProfileView on top
            // to receive the avatar.
            View topView = getLastChild();
            if (topView != null && topView instanceof ProfileView) {
                File file = new File(cameraImageUri.getPath());
                // A non-empty file means the camera has finished writing. Otherwise the timer
                // checks about once a second for up to 7 seconds, with the first tick at start,
                // and sets the avatar on the first successful decode. If nothing decodes in time,
                // onFinish does nothing and the avatar is unchanged.
                if (file.length() > 0) {
                    ((ProfileView) topView).setAvatar(cameraImageUri);
                } else {
                    // Poll until the captured photo can be decoded
                    new CountDownTimer(7000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
                            if (b != null) {
                                ((ProfileView) topView).setAvatar(cameraImageUri);
                                cancel();
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }.start();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 20004 && data != null && getLastChild() instanceof FlowBlockListView) {
            // A value of 1 runs openCreateOpinion again. A value of 0 opens by id if a non-device
            // account now exists, and otherwise shows the dialog again with 0. A missing extra
            // reads as -1 and, like any other value, does nothing.
            int cmd = data.getIntExtra("back_command", -1);
            switch (cmd) {
                case 1:
                    openCreateOpinion();
                    break;
                case 0:
                    if (service == null || service.isDeviceAccount()) {
                        showBackDialog(0);
                    } else {
                        getPageController().openArticleById(getDialogRouter(), null);
                    }

                    break;
            }
        }
    }

    /**
     * Same as the card back button: navigateBack with the submit check and the downward slide.
     */
    @Override
    public void refresh() {
        navigateBack(true, true);
    }

    @Override
    public void setListener(ArticleHtmlWebViewRoot.Listener listener) {
        webViewListener = listener;
    }

    @Override
    public Article getArticle() {
        return currentArticle;
    }

    /**
     * The only assignment of service in this class, so the view and flowController always hold the
     * same value.
     */
    private void setService(Service service) {
        this.service = service;
        flowController.service = service;
    }

    /**
     * Needs a non-null articleInfo; its library item goes to both this view and flowController.
     */
    private void setMyLibraryItem(ArticleInfo articleInfo) {
        myLibraryItem = articleInfo.libraryItem;
        flowController.libraryItem = myLibraryItem;
    }

    @Override
    public void setPdfController(Odyssey controller) {
        pdfController = controller;
    }

    /**
     * Stores the router, view model and lifecycle owner, then builds flowListener. Every screen
     * pushed afterwards receives that listener, so it must exist before the mode step below.
     * SmartFlow only records the library item, TopNews loads the home feed, and Bookmarks opens
     * the session user's default collection. Finally the service is set: the library item's
     * service, found by key, when an item was recorded, and the default service otherwise.
     */
    @Override
    public void initView(SmartFlowView.SmartFlowMode mode, ViewGroup parent, ArticleInfo articleInfo,
                          LifecycleOwner lifecycleOwner, LormeRexViewModel feedController, Router dialogRouter) {
        this.dialogRouter = dialogRouter;
        this.feedController = feedController;
        this.lifecycleOwner = lifecycleOwner;
        flowListener = new FlowListener() {
            @Override
            public void showItemMenu(FeedItem item, View view) {
                NativeSmartFlow.this.flowController.showItemMenu(item, view, 0, 0);
            }

            /** A card's bookmark button: adds or removes the article's bookmark; without a signed-in user it asks to sign in. */
            @Override
            public void toggleBookmark(Article article, View view) {
                Service current = NativeSmartFlow.this.service;
                if (article == null) {
                    return;
                }
                // The service is read when the button is pressed, so a later setService applies.
                // When bookmarking is possible, the view's selected state follows, once the call
                // completes, whether the article now has a bookmarkId; otherwise the login screen
                // opens.
                if (app.content.BookmarkHelper.isBookmarkable(current)) {
                    app.content.BookmarkHelper.setBookmarked(current, article, new handlers.SaveArticleCallback(article))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> { if (view != null) view.setSelected(article.bookmarkId != null); }, Throwable::printStackTrace);
                } else {
                    AppComponent2.getInstance().getViewNavigator().showLogin(getContext());
                }
            }

            @Override
            public void onCreateOpinion() {
                NativeSmartFlow.this.openCreateOpinion();
            }

            @Override
            public void openMenu() {
                NativeSmartFlow.this.webViewListener.openMenu();
            }

            @Override
            public void openArticle(Article article, Article2 image) {
                NativeSmartFlow.this.openArticleInFlow(article, image, null);
            }

            /** A card was picked: its article opens in the flow, at the picked image. */
            @Override
            public void openPage(Article article, Article2 details) {
                NativeSmartFlow.this.openArticleInFlow(article, details, null);
            }

            // Clears the old Uri first, so a failed file creation cannot leave a stale Uri for
            // onActivityResult to read. The camera is asked to write into a temp "cover….jpg" file
            // in the cache's temp folder ("output" is the MediaStore extra key). It reports back
            // as request 10003. Any failure to launch shows a toast.
            @Override
            public void takePhoto() {
                NativeSmartFlow flow = NativeSmartFlow.this;
                flow.cameraImageUri = null;
                try {
                    flow.cameraImageUri = Uri.fromFile(File.createTempFile("cover", ".jpg", StorageUtils.getCacheSubdir("temp")));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", flow.cameraImageUri);
                intent.putExtra("return-data", true);
                try {
                    ViewNavigator.findActivity(flow.getContext()).startActivityForResult(intent, 10003);
                } catch (Throwable e) {
                    Toast.makeText(flow.getContext(), R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void setToolbarVisible(boolean visible) {
                NativeSmartFlow.this.webViewListener.setToolbarVisible(visible);
            }

            @Override
            public void openCatalog(CatalogItem item) {
                // A filter counts as set when it has a keyword, a category or a country, and that
                // flag and its opposite go to openCatalog. The dialog router is preferred, then
                // the root router found from the context; with neither, nothing opens.
                NewspaperFilter filter = NewspaperFiltersKt.createFilter(item, NewspaperFilter.SortType.Rate);
                boolean hasFilter;
                if (filter.filterKeyword == null && filter.getCategory() == null && filter.getCountry() == null) {
                    hasFilter = false;
                } else {
                    hasFilter = true;
                }
                NativeSmartFlow flow = NativeSmartFlow.this;
                Router router = flow.dialogRouter;
                if (router == null) {
                    router = ViewNavigator.findRootRouter(flow.getContext());
                }
                if (router != null) {
                    NativeSmartFlow.pageControllerOf(NativeSmartFlow.this).openCatalog(router, filter, hasFilter, !hasFilter);
                }
            }

            @Override
            public void pickImage() {
                // Accepts any image type. The result comes back as request 10002 and becomes the
                // profile avatar in onActivityResult. A missing picker or a missing activity shows
                // a toast instead.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.PICK");
                intent.putExtra("return-data", true);
                try {
                    ViewNavigator.findActivity(NativeSmartFlow.this.getContext()).startActivityForResult(intent, 10002);
                } catch (ActivityNotFoundException | NullPointerException e) {
                    Toast.makeText(NativeSmartFlow.this.getContext(), R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void openNewspaper(NewspaperInfo info, boolean hideAds) {
                // The hosting activity must be a ReaderActivity. The issue opens with text shown
                // and with ads hidden as the caller asked.
                ReaderActivity activity = (ReaderActivity) ViewNavigator.findActivity(NativeSmartFlow.this.getContext());
                IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(info);
                options.hideAds = hideAds;
                options.showText = true;
                NewspaperLauncher.open(activity, options, null);
            }

            @Override
            public void openOpinion(Opinion opinion) {
                NativeSmartFlow.this.setPage(opinion);
            }

            @Override
            public void openDefaultScreen() {
                NativeSmartFlow.pageControllerOf(NativeSmartFlow.this).openDefaultController(NativeSmartFlow.this.getContext());
            }

            @Override
            public void openSimilar(Article article) {
                NativeSmartFlow.this.openSimilarArticles(article);
            }

            // The nested checks amount to a switch on section.type. Type 0 opens the home feed
            // section with "topnews" and 4 with "readerschoice". Type 6 opens it as a section, 7
            // pushes a collection inside this flow, and any other type does nothing.
            @Override
            public void onSectionSelected(HomeFeedSection section) {
                int type = section.type;
                if (type != 0) {
                    if (type != 4) {
                        if (type != 6) {
                            if (type == 7) {
                                // For type 7 the id needs a number between its first and second
                                // underscore; for example "col_42" gives SectionKey(42, title). A
                                // missing part or a non-numeric part throws.
                                String[] parts = section.id.split("_");
                                CollectionFeed collectionFeed = new CollectionFeed(NativeSmartFlow.this.service,
                                        new SectionKey(Long.parseLong(parts[1]), section.title));
                                NativeSmartFlow flow = NativeSmartFlow.this;
                                BookmarksView bookmarksView = new BookmarksView(flow, flow.flowListener,
                                        flow.pdfController, flow.resizeHandler);
                                flow.addView(bookmarksView);
                                bookmarksView.adapter = bookmarksView.createAdapter(collectionFeed);
                                // A BookmarksView with a custom header gets the title in its own
                                // header view; otherwise the standard header is set.
                                if (bookmarksView.hasCustomHeader) {
                                    bookmarksView.headerTitle.setText(collectionFeed.getTitle());
                                    bookmarksView.updateHeader();
                                } else {
                                    bookmarksView.setHeader(collectionFeed.getTitle(), null);
                                }
                                bookmarksView.recyclerView.setAdapter(bookmarksView.adapter);
                                flow.showFlowWithAnimation();
                            }
                        } else {
                            NativeSmartFlow.pageControllerOf(NativeSmartFlow.this).openSection(NativeSmartFlow.this.dialogRouter, section);
                        }
                    } else {
                        NativeSmartFlow.pageControllerOf(NativeSmartFlow.this).openHomeFeedSection(NativeSmartFlow.this.dialogRouter, section, "readerschoice");
                    }
                } else {
                    NativeSmartFlow.pageControllerOf(NativeSmartFlow.this).openHomeFeedSection(NativeSmartFlow.this.dialogRouter, section, "topnews");
                }
            }

            @Override
            public void showArticleMenu(Article article, View view) {
                // showArticleMenu and showControlsMenu differ only in the last flag they pass to
                // showMenu.
                NativeSmartFlow.this.flowController.showMenu(article, 0, 0, view, false, false);
            }

            @Override
            public void openLink(String url) {
                NativeSmartFlow.this.getContext();
                // Links open in the external web viewer through the navigator.
                NativeSmartFlow.pageControllerOf(NativeSmartFlow.this).launchExternalWebViewer(NativeSmartFlow.this.getContext(), url);
            }

            @Override
            public void onProfileSelected(String profileId) {
                // Reuses showDialog, so opening a profile gets the offline check and skips a
                // duplicate of the profile already on top.
                NativeSmartFlow.this.showDialog(profileId, null);
            }

            @Override
            public void toggleFavorite(Article article) {
                NativeSmartFlow.this.flowController.toggleFavorite(article);
            }

            @Override
            public void showControlsMenu(Article article, View view) {
                NativeSmartFlow.this.flowController.showMenu(article, 0, 0, view, false, true);
            }

            @Override
            public void onBackPressed() {
                NativeSmartFlow.this.navigateBack(true, true);
            }

            @Override
            public void showComments(Article article, Attachment annotation) {
                // When offline, a toast is shown and the comments are not requested.
                if (!NativeSmartFlow.checkNoInternet(NativeSmartFlow.this)) {
                    NativeSmartFlow.this.webViewListener.showComments(article, annotation);
                }
            }

            @Override
            public void setLastArticleDisplayed(FlowBlockListView view, Article article) {
                // Forwards to this view's own method, which updates currentArticle only if the
                // reporting list is on top.
                NativeSmartFlow.this.setLastArticleDisplayed(view, article);
            }

            @Override
            public void openBookmarks(String profileId, List<Collection> bookmarks, Collection selectedBookmark) {
                NativeSmartFlow.this.openBookmarks(profileId, bookmarks, selectedBookmark);
            }

            @Override
            public void shareArticle(Article article, String text) {
                // Same steps as updateArticle, but passes the share text along.
                NativeFlowController controller = NativeSmartFlow.this.flowController;
                ((ArticleActionsPopup) (controller.activeActions = controller.obtainActions(article, null))).shareArticle(article, text);
            }
        };

        // In Bookmarks mode openBookmarks runs while the service may still be null. It sets the
        // default service itself before setService below sets it again.
        if (mode == SmartFlowView.SmartFlowMode.SmartFlow) {
            setMyLibraryItem(articleInfo);
        } else if (mode == SmartFlowView.SmartFlowMode.TopNews) {
            loadHomeFeed(articleInfo.title, false);
        } else if (mode == SmartFlowView.SmartFlowMode.Bookmarks) {
            openBookmarks(AppComponent2.getInstance().getServiceRepository().getSession().getUserId(), null,
                    Collection.createDefault());
        }
        setService(myLibraryItem != null
                ? AppComponent2.getInstance().getServiceRepository().findServiceByKey(myLibraryItem.getServiceName())
                : AppComponent2.getInstance().getServiceManager().getDefaultService());
    }

    /**
     * No thumbnails are built; the returned Completable is already complete.
     */
    @Override
    public Completable buildThumbnails(List<ReaderPage> pages) {
        return CompletableEmpty.INSTANCE;
    }
    
    /**
     * Shows the flow first. For a null article it pushes the issue text list unless the top list
     * is in SmartFlow mode. For an actual article it pushes an article pager that pages through
     * the nearest list's adapter.
     */
    @Override
    public void loadArticle(Article article) {
        showFlowWithAnimation();
        boolean radioEnabled = true;

        if (article == null) {
            // getMode is null when no list is on top, so the issue list is pushed in that case
            // too. The library item must be set here, because its cid, service name and cover are
            // read directly.
            if (getMode() != SmartFlowView.SmartFlowMode.SmartFlow) {
                LibraryItem item = myLibraryItem;
                IssueTextView textLayoutView = new IssueTextView(this, flowListener, pdfController, resizeHandler);

                addView(textLayoutView);
                textLayoutView.libraryItem = item;
                ArticleIssue textInfo;
                // The radio button is enabled only when the item has available text and supports
                // radio. An item with text but no radio gets a disabled button tinted grey_15; an
                // enabled one is tinted white.
                boolean textSupported = item != null && (textInfo = item.articleIssue) != null && textInfo.isAvailable();
                boolean radioSupported = item != null && item.isRadioSupported();
                if (!textSupported || !radioSupported) {
                    radioEnabled = false;
                }
                textLayoutView.radioButton.setEnabled(radioEnabled);
                textLayoutView.radioButton.getDrawable()
                        .setTint(radioEnabled ? ContextCompat.getColor(textLayoutView.getContext(), R.color.white)
                        : ContextCompat.getColor(textLayoutView.getContext(), R.color.grey_15));
                CompositeDisposable disposables = textLayoutView.disposables;
                // Issue details load by cid and arrive on the main thread at ResultHandler; errors
                // show in the view's error view. The subscription joins the view's disposables.
                Single issueInfo = AppComponent2.getInstance().getMyLibraryRepository().loadByCid(item.getCid())
                        .observeOn(AndroidSchedulers.mainThread());
                ResultHandler onSuccess = new ResultHandler(textLayoutView, item);
                Consumer onError = ViewErrorHandlers.forView(textLayoutView.errorView);
                ConsumerSingleObserver subscriber = new ConsumerSingleObserver<>(onSuccess, onError);
                issueInfo.subscribe(subscriber);
                disposables.add(subscriber);
                Service itemService = AppComponent2.getInstance().getServiceRepository().findServiceByKey(item.getServiceName());
                // The list content comes from a MyLibraryFeedProvider on the item's own service,
                // with IssueCallback bound to the view and item.
                ArticleListAdapter issueAdapter = textLayoutView.adapter = new ArticleListAdapter(
                        new MyLibraryFeedProvider(itemService, item),
                        textLayoutView.imageLoader,
                        textLayoutView.pageLoader,
                        textLayoutView.tileLoader,
                        textLayoutView.scroller,
                        true,
                        new IssueCallback(textLayoutView, item));
                textLayoutView.recyclerView.setAdapter(issueAdapter);
                textLayoutView.setHeader(item.getTitle(), TitleStyle.DEFAULT);
                textLayoutView.menuButton.setVisibility(VISIBLE);
                textLayoutView.menuButton.setOnClickListener(NoOpClickListener.INSTANCE);
                // The cover is decoded from the item's file when the view has a cover image slot
                // and the file exists. If decoding throws, the placeholder is shown instead.
                if (textLayoutView.coverImage != null && textLayoutView.libraryItem.getCoverFile().exists()) {
                    try {
                        textLayoutView.coverImage.setImageBitmap(
                                BitmapFactory.decodeFile(textLayoutView.libraryItem.getCoverFile().getAbsolutePath()));
                        textLayoutView.coverImage.setVisibility(VISIBLE);
                        textLayoutView.coverPlaceholder.setVisibility(GONE);
                    } catch (Throwable e) {
                        textLayoutView.coverImage.setVisibility(GONE);
                        textLayoutView.coverPlaceholder.setVisibility(VISIBLE);
                    }
                }
                // Formatted with the date_format_1 pattern in the default locale.
                textLayoutView.issueDate = textLayoutView.libraryItem.formatDate(
                        textLayoutView.getResources().getString(R.string.date_format_1), Locale.getDefault());
                if (webViewListener != null) {
                    webViewListener.onIssueOpened();
                }
            }
            return;
        }

        // Set before the pager exists, so getArticle answers with it right away.
        currentArticle = article;

        ArticlesView articlesView = new ArticlesView(
                getContext(),
                lifecycleOwner,
                feedController,
                tileCache,
                isTabletLayout);

        articlesView.setNewspaperMode(true);

        // Read before addView, while the screen being left is still the top child.
        final SmartFlowView.SmartFlowMode mode = getMode();
        addView(articlesView);

        // Handles the pager's requests: newspaper info, the collection dialog, follow, favourite,
        // dismiss and close, comments, related articles, sections, menus and loading state.
        final ArticleDetailsView.Listener detailsListener = new ArticleDetailsView.Listener() {
            @Override
            public void onArticleLiked(Article article) {
                // Opens newspaper info with smartflow false, so audio and captions are not
                // requested.
                NativeSmartFlow.showNewspaperInfo(NativeSmartFlow.this, article, false);
            }

            @Override
            public void onArticleRead(Article article) {
                ArticleActionsPopup menuDialog = (ArticleActionsPopup) flowController.obtainActions(article, null);

                // The collection dialog opens at the preview's page index, or at page 0 when the
                // article has no preview.
                int page = 0;
                if (article.preview != null) {
                    page = article.preview.pageIndex;
                }

                menuDialog.showCollectionDialog(article, new SingleIntSet2(menuDialog, page), null);
            }

            @Override
            public void onArticleFollowed(Article article) {
                if (!NativeSmartFlow.checkNoInternet(NativeSmartFlow.this)) {
                    webViewListener.onArticleRequested(article);
                }
            }

            @Override
            public void onArticleDownloaded(Article article) {
                flowController.toggleFavorite(article);
            }

            // onDismissed and onRetry slide the pager down and onClosed slides it up. None of them
            // checks whether a comment is being submitted.
            @Override
            public void onDismissed() {
                navigateBack(false, true);
            }

            @Override
            public void onClosed() {
                navigateBack(false, false);
            }

            @Override
            public void onCommentAdded(AddCommentViewFlow addCommentView) {
                if (!NativeSmartFlow.checkNoInternet(NativeSmartFlow.this)) {
                    // The add-comment view is pushed onto the stack only when online; offline, the
                    // toast is shown instead.
                    addView(addCommentView);
                }
            }

            @Override
            public void onRetry() {
                navigateBack(false, true);
            }

            @Override
            public void onRelatedArticleOpened(Article article) {
                // Loads the related article in place, which pushes another pager on top of this
                // one.
                loadArticle(article);
            }

            @Override
            public void onRelatedArticleMenu(Article article, int width, int height, View source, boolean hideArticlePreview) {
                flowController.showMenu(article, width, height, source, hideArticlePreview, false);
            }

            @Override
            public void onSectionOpened(HomeFeedSection section) {
                flowListener.onSectionSelected(section);
            }

            @Override
            public void onMenuItemSelected(search.SearchRequest menuItem) {
                setActionBar(menuItem);
            }

            @Override
            public void onArticleShared(Article article) {
                // Sharing from the pager opens the similar-articles flow.
                openSimilarArticles(article);
            }

            @Override
            public void onBookmarkRequested(Opinion opinion) {
                setPage(opinion);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                if (isLoading) {
                    flowController.showLoading();
                } else {
                    flowController.hideLoading();
                }
            }

            @Override
            public void onArticleSaved(Article article) {

            }
        };

        Issue brief = article.issue;
        String serviceName = null;

        // The content service comes from the library item of the article's issue. Without an issue
        // or item, the key passed to the lookup is null.
        if (brief != null && brief.getLibraryItem() != null) {
            serviceName = article.issue.getLibraryItem().getServiceName();
        }

        Service contentLoadingService = AppComponent2.getInstance().getServiceRepository().findServiceByKey(serviceName);
        articlesView.setService(contentLoadingService);
        articlesView.setPdfDocumentController(pdfController);

        if (mode != null) {
            articlesView.setMode(mode);
        }

        articlesView.setListener(detailsListener);
        // Pages come from the nearest list's adapter, or from fallbackAdapter when there is no
        // list. The pager then scrolls to the article's index in that adapter.
        FlowBlockListView topFeedView = getTopFeedView();
        ArticleListAdapter articlesAdapter = topFeedView != null ? topFeedView.adapter : fallbackAdapter;

        articlesView.showArticle(article);

        feedController.attachRecycler(articlesAdapter);
        int position = articlesAdapter.indexOf(article);
        articlesView.recyclerView.scrollToPosition(position);
    }

    /**
     * Clears the cover of a top issue text list; any other top is left alone.
     */
    @Override
    public void setLoading(boolean loading) {
        View lastChild = getLastChild();
        if (lastChild instanceof IssueTextView) {
            ((IssueTextView) lastChild).setCover(null);
        }
    }

    @Override
    public ImageServer getImageServer() {
        return null;
    }

    /**
     * Only the top view may change currentArticle, so lists lower in the stack cannot overwrite
     * it. A top issue text list is also given the article.
     */
    public void setLastArticleDisplayed(View view, Article article) {
        View lastChild = getLastChild();
        if (lastChild == view) {
            currentArticle = article;
        }

        if (lastChild instanceof IssueTextView) {
            ((IssueTextView) lastChild).setCurrentArticle(article, true);
        }
    }
    
    /**
     * The view is detached before it is released, and mode listeners are told afterwards so they
     * see the new top. Both dismiss animations end here.
     */
    @Override
    public void removeView(View view) {
        super.removeView(view);
        if (view instanceof FlowBlockListView) {
            ((FlowBlockListView) view).release();
        } else if (view instanceof ArticleDetailsView) {
            ((ArticleDetailsView) view).release();
        }
        notifyModeChanged();
    }

    /**
     * Returns true when offline, after showing a long toast. Callers skip their action when it
     * returns true.
     */
    public static boolean checkNoInternet(NativeSmartFlow flow) {
        boolean result;
        if (!NetworkUtils.isNetworkConnected()) {
            Context context = flow.getContext();
            Context appContext = AppComponent2.getInstance().appContext;
            result = true;
            ToastUtils.show(appContext, R.string.error_problem_internet_connection, context, Toast.LENGTH_LONG);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Hides the soft keyboard first, even when the call is then ignored because a fade is running.
     * isHiding is set before the listener is called, so a nested hide returns early. With
     * forSingleContent, the listener is told but the flow stays visible and the call ends at once.
     * Otherwise a 100 ms fade leads to GONE and onFlowChanged.
     */
    public void hideFlow(Article article, boolean forSingleContent, boolean fadeOut) {
        final View focus = ViewNavigator.findActivity(getContext()).getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }

        if (isHiding || isTransitioning) {
            return;
        }

        isHiding = true;

        if (webViewListener != null) {
            webViewListener.hideArticle(article != null ? article : currentArticle, forSingleContent, fadeOut);
        }

        if (!forSingleContent) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(100);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isHiding = false;
                    setVisibility(GONE);

                    if (webViewListener != null) {
                        webViewListener.onFlowChanged();
                    }
                }
            });
            // Replaces any animation still attached to the view before the fade starts.
            clearAnimation();
            startAnimation(animation);
        } else {
            isHiding = false;
        }
    }

    /**
     * Walks the stack from the top and reports only the first match. A BookmarksView or
     * HomeFeedView reports its own mode. A ProfileView reports Profile only when its ProfileFeed
     * matches a null profile. Other lists and non-lists are skipped; with no match, or with no
     * listener, nothing is reported.
     */
    public final void notifyModeChanged() {
        if (webViewListener == null) {
            return;
        }

        View lastChild;

        for (int i = getChildCount() - 1; i >= 0; i--) {
            lastChild = getChildAt(i);
            if (lastChild instanceof FlowBlockListView) {
                if (lastChild instanceof BookmarksView) {
                    webViewListener.onModeChanged(((BookmarksView) lastChild).getMode());
                    break;
                }
                if (lastChild instanceof HomeFeedView) {
                    webViewListener.onModeChanged(((HomeFeedView) lastChild).getMode());
                    break;
                }
                if (lastChild instanceof ProfileView) {
                    ArticleListAdapter articleListAdapter = ((ProfileView) lastChild).adapter;
                    if (articleListAdapter != null && articleListAdapter.provider != null &&
                            ((ProfileFeed) articleListAdapter.provider).matchesProfile(null)) {
                        webViewListener.onModeChanged(SmartFlowView.SmartFlowMode.Profile);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Does nothing while a fade runs or when the flow is already visible, so pushing onto a
     * visible flow just adds the child. Otherwise the top list's reading map resumes, and the flow
     * becomes visible before the 500 ms fade-in starts. Focus is requested when the fade ends.
     */
    public final void showFlowWithAnimation() {
        if (isTransitioning || isHiding) {
            return;
        }

        if (getVisibility() == VISIBLE) {
            return;
        }

        View lastChild = getLastChild();
        if (lastChild instanceof FlowBlockListView) {
            ReadingMapHelper readingMapHelper = ((FlowBlockListView) lastChild).readingMap;
            readingMapHelper.resume();
        }
        isTransitioning = true;
        setVisibility(VISIBLE);

        if (webViewListener != null) {
            webViewListener.onFlowChanged();
        }

        final Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isTransitioning = false;
                requestFocus();
            }
        });
        clearAnimation();
        startAnimation(animation);
    }

    /**
     * The text scale is bounded to -3..3. At -3 this does nothing; at 0 it stores -1 under
     * "text_view_scale_native" and posts TextStyler.Update on the event bus.
     */
    public void decreaseTextScale() {
        AppSettings userSettings = SettingsLookup.getUserSettings("ServiceLocator.getInstance()", "userSettings");
        int value = userSettings.getTextViewScale();

        if (value > -3) {
            value--;
            PreferenceUtils.putInt(userSettings.mainPrefs, "text_view_scale_native", value);
            EventBus.INSTANCE.post(new TextStyler.Update());
        }
    }

    /**
     * Mirror of decreaseTextScale: at 3 nothing happens, and at 2 it stores 3 and posts the
     * update.
     */
    public void increaseTextScale() {
        AppSettings userSettings = SettingsLookup.getUserSettings("ServiceLocator.getInstance()", "userSettings");
        int value = userSettings.getTextViewScale();

        if (value < 3) {
            value++;
            PreferenceUtils.putInt(userSettings.mainPrefs, "text_view_scale_native", value);
            EventBus.INSTANCE.post(new TextStyler.Update());
        }
    }

    /**
     * With smart flow enabled, the article opens through the navigator with a feed provider to
     * page through. That provider is the nearest list's, else fallbackAdapter's, else a new
     * read-later feed. With smart flow off, the article loads in place in this view.
     */
    public void openArticleInFlow(Article article, Article2 image, Translator.Language translationInfo) {
        if (appSettings.readingSettings.smartFlowEnabled) {
            FeedProvider feedProvider;
            FlowBlockListView topView = getTopFeedView();
            if (topView != null) {
                feedProvider = topView.adapter.provider;
            } else {
                ArticleListAdapter adapter = fallbackAdapter;
                feedProvider = adapter != null ? adapter.provider : ReadLaterFeedFactory.create();
            }

            final AppComponent2 serviceLocator = AppComponent2.getInstance();
            final ViewNavigator pageController = serviceLocator.getNavigationController();
            final Router router = ViewNavigator.findRouter(getContext());

            pageController.openArticleWithOptions(
                    router,
                    article,
                    image,
                    feedProvider,
                    pdfController,
                    translationInfo,
                    Functions.EMPTY_RUNNABLE);
        } else {
            loadArticle(article);
        }
    }

    /**
     * Runs from every constructor. Sets the accessibility description, takes the resize handler,
     * ad provider and settings from the DI graph, and watches layout size. Creates flowController
     * last, with callbacks and an action listener attached before anything can use it.
     */
    public final void initialize() {
        setContentDescription(getContext().getString(R.string.smartflow_desc));

        final ProviderGraph appComponent = (ProviderGraph) AppComponent2.getInstance().appComponent;

        resizeHandler = appComponent.eventProvider.get();

        tileCache = ProviderFactory.provideAdProvider(appComponent.componentHolder);
        appSettings = appComponent.settingsProvider.get();
        
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only real size changes with both sides positive reach the handler. A change from
                // 0x0 to 1080x1920 is forwarded; a later layout at 1080x1920 is not, and neither
                // is a collapse to height 0.
                if ((bottom - top != oldBottom - oldTop) || (right - left != oldRight - oldLeft)){
                    int width = right - left;
                    int height = bottom - top;

                    if (width > 0 && height > 0) {
                        resizeHandler.onResize(getContext(), width, height);
                    }
                }
            }
        });

        // Connects the controller back to this view. Most calls just forward; getMode and
        // getProvider look at the nearest list rather than the top child.
        NativeFlowController.Callbacks callbacks = new NativeFlowController.Callbacks() {

            @Override
            public SmartFlowView.SmartFlowMode getMode() {
                return getLastFlowBlockMode();
            }

            @Override
            public void setActionBar(search.SearchRequest menu) {
                NativeSmartFlow.this.setActionBar(menu);
            }

            @Override
            public void showArticleMenu(Article article, View button) {
                NativeSmartFlow.this.showArticleMenu(article, button);
            }

            @Override
            public void openOpinion(Opinion opinion) {
                setPage(opinion);
            }

            @Override
            public Object getProvider() {
                FlowBlockListView lastFlowBlockListView = getLastFlowBlockListView();
                return lastFlowBlockListView != null ? lastFlowBlockListView.adapter.provider : null;
            }

            // Tells the listener to hide the article with fadeOut true. When the top list is in
            // SmartFlow mode, clearSelection also fades the whole flow out.
            @Override
            public void onArticleClosed(Article currentArticle) {
                webViewListener.hideArticle(currentArticle, false, true);

                if (getMode() == SmartFlowView.SmartFlowMode.SmartFlow) {
                    clearSelection();
                }
            }

            @Override
            public void onSearchRequested(search.SearchRequest menu) {
                NativeSmartFlow.this.setOverflowMenu(menu);
            }

            @Override
            public void onNewspaperInfoRequested(Article article) {
                NativeSmartFlow.showNewspaperInfo(NativeSmartFlow.this, article, true);
            }

            // Re-renders every child. Lists are refreshed through their adapter. Details views
            // rebind from their own stored article, service, language, image, mode and
            // translation.
            @Override
            public void onContentChanged(String articleContent, int languageId) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child instanceof FlowBlockListView) {
                        ((FlowBlockListView) child).recyclerView.getAdapter().notifyDataSetChanged();
                    } else if (child instanceof ArticleDetailsView) {
                        ArticleDetailsView articleView = (ArticleDetailsView) child;
                        articleView.bindArticle(articleView.article, articleView.service, articleView.currentLanguage,
                                articleView.currentImage, articleView.mode, articleView.translationInfo);
                    }
                }
            }
        };

        flowController = new NativeFlowController(getContext());
        flowController.callbacks = callbacks;
        flowController.listener = new NativeFlowAction(flowController);
    }

    /**
     * Null for an empty stack; the instanceof checks used by callers are false for null.
     */
    private View getLastChild() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /**
     * Static accessors that only forward to the instance methods.
     */
    public static ViewNavigator pageControllerOf(NativeSmartFlow flow) {
        return flow.getPageController();
    }

    public static FlowBlockListView lastFlowBlockListViewOf(NativeSmartFlow flow) {
        return flow.getLastFlowBlockListView();
    }

    public static View lastChildOf(NativeSmartFlow flow) {
        return flow.getLastChild();
    }

    /**
     * Nearest FlowBlockListView searching from the top down, or null if the stack has none.
     */
    private FlowBlockListView getLastFlowBlockListView() {
        View rootFlowBlock;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            rootFlowBlock = getChildAt(i);
            if (rootFlowBlock instanceof FlowBlockListView) {
                return (FlowBlockListView) rootFlowBlock;
            }
        }

        return null;
    }

    /**
     * Same top-down search. loadArticle and openArticleInFlow use its result as the article
     * source.
     */
    private FlowBlockListView getTopFeedView() {
        View rootFlowBlock;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            rootFlowBlock = getChildAt(i);
            if (rootFlowBlock instanceof FlowBlockListView) {
                return (FlowBlockListView) rootFlowBlock;
            }
        }

        return null;
    }

    /**
     * Looked up from the service locator on each call.
     */
    private ViewNavigator getPageController() {
        return AppComponent2.getInstance().getNavigationController();
    }

    /**
     * Always pushes a new ProfileView. The profile is the own profile when the id is empty or
     * equals the service's user id. So "" gives the own profile with a settings icon, and "u1"
     * with no userInfo gives another user's profile. The service must be set, since its userInfo
     * is read. notifyModeChanged runs again at the end because the call inside addView came before
     * the adapter existed.
     */
    public final void openProfile(String profileId, String bookmarkId) {
        ProfileView profileView = new ProfileView(this, flowListener, pdfController, resizeHandler);
        
        addView(profileView);
        Service service = this.service;
        boolean empty = TextUtils.isEmpty(profileId);
        if (empty) {
            profileView.setActionIcon(R.drawable.ic_settings_black_24dp, false, false, new ProfileClickListener(profileView));
        }
        UserInfo userInfo = service.userInfo;
        boolean ownProfile;
        if (!empty && (userInfo == null || !profileId.equals(userInfo.userId))) {
            ownProfile = false;
        } else {
            ownProfile = true;
        }
        profileView.isOwnProfile = ownProfile;
        profileView.editButton.setVisibility(ownProfile ? VISIBLE : GONE);
        profileView.background.setBackgroundResource(R.color.transparent);
        profileView.recyclerView.setPadding(0, 0, 0, 0);
        ProfileFeed profileFeed = new ProfileFeed(service, profileId, bookmarkId);
        ArticleListAdapter adapter = profileView.adapter = new ArticleListAdapter(profileFeed,
                profileView.imageLoader, profileView.pageLoader, profileView.tileLoader, profileView.scroller);
        profileView.recyclerView.setAdapter(adapter);
        profileView.trailingIcon.setVisibility(VISIBLE);
        showFlowWithAnimation();
        notifyModeChanged();
    }

    /**
     * Reuses a BookmarksView on top by reloading it; otherwise pushes one and fades the flow in. A
     * null service is replaced by the default service first. The screen is tracked in analytics in
     * both cases.
     */
    public final void openBookmarks(String profileId, List<Collection> bookmarks, Collection selectedBookmark) {
        BookmarksView bookmarksView;
        
        View lastChild = getLastChild();

        if (service == null) {
            setService(AppComponent2.getInstance().getServiceManager().getDefaultService());
        }

        if (lastChild instanceof BookmarksView) {
            bookmarksView = (BookmarksView) lastChild;
            bookmarksView.loadBookmarks(service, profileId, bookmarks, selectedBookmark);
        } else {
            bookmarksView = new BookmarksView(this, flowListener, pdfController, resizeHandler);
            addView(bookmarksView);
            bookmarksView.loadBookmarks(service, profileId, bookmarks, selectedBookmark);
            showFlowWithAnimation();
        }

        AppComponent2.getInstance().analyticsTracker.trackBookmarksScreen(ViewNavigator.findActivity(getContext()), selectedBookmark);
    }

    /**
     * Plays a 350 ms accelerating slide from 0 down to the flow's height, and removes the child
     * when the slide ends.
     */
    public final void animateDismissDown(final View child) {
        ObjectAnimator animation = ObjectAnimator.ofFloat(child, "alpha", 1.0f, 0.0f);
        animation.setDuration(350).setInterpolator(new LinearInterpolator());
        animation = ObjectAnimator.ofFloat(child, "translationY", 0f, getHeight());
        animation.setDuration(350).setInterpolator(new AccelerateInterpolator());
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(child);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animation);

        animatorSet.start();
    }

    /**
     * Plays a 350 ms fade and an upward slide by the flow's height together; the child is removed
     * when the slide ends.
     */
    public final void animateDismissUp(final View child) {
        ObjectAnimator animation = ObjectAnimator.ofFloat(child, "alpha", 1.0f, 0.0f);
        animation.setDuration(350).setInterpolator(new LinearInterpolator());
        ObjectAnimator animationY = ObjectAnimator.ofFloat(child, "translationY", 0f, -getHeight());
        animationY.setDuration(350).setInterpolator(new AccelerateInterpolator());
        animationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(child);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animationY).with(animation);

        animatorSet.start();
    }

    /**
     * Starts or pauses the reading map of a list. Article pagers, other views and null are
     * ignored.
     */
    public final void setFlowBlockActive(View child, boolean active) {
        if (!(child instanceof ArticlesView) && child instanceof FlowBlockListView) {
            ReadingMapHelper readingMapHelper = ((FlowBlockListView) child).readingMap;
            if (active) {
                readingMapHelper.start();
            } else {
                readingMapHelper.pause();
            }
        }
    }

    /**
     * With more than the base child, the top slides out, down for fadeOut and up otherwise, unless
     * checkSubmitting finds a comment being submitted. The top stays attached until its animation
     * ends, so index count-2 is still the screen below; that screen's reading map starts while the
     * top's pauses. For example, with [home feed, search results], the results slide away and the
     * home feed resumes. With at most the base child left, a root flow dismisses it if present and
     * calls onBack; a non-root flow only clears its search query.
     */
    public final void navigateBack(boolean checkSubmitting, boolean fadeOut) {
        View topView = getLastChild();

        boolean isFlowOpen = getChildCount() > 1;

        if (isFlowOpen) {
            if (checkSubmitting && topView instanceof AddCommentViewFlow) {
                AddCommentViewFlow addCommentViewFlow = (AddCommentViewFlow) topView;
                if (addCommentViewFlow.commentView.isSubmitting()) {
                    return;
                }
            }

            if (fadeOut) {
                animateDismissDown(topView);
            } else {
                animateDismissUp(topView);
            }

            setFlowBlockActive(topView, false);
            setFlowBlockActive(getChildAt(getChildCount() - 2), true);
        } else if (isRoot) {
            if (getChildCount() == 1) {
                if (fadeOut) {
                    animateDismissDown(topView);
                } else {
                    animateDismissUp(topView);
                }
            }

            if (webViewListener != null) {
                webViewListener.onBack();
            }
        } else if (hasSearchQuery()) {
            searchView.setQuery(null, false);
        }
    }

    /**
     * Offline, opening another user's profile does nothing; the own id or a null id still goes
     * ahead. The event subscription is cleared on each call. For a null id only, it is registered
     * again so ResultConsumer receives filtered ServicePair events on the main thread. A new
     * profile is pushed unless the top is a ProfileView that already matches the id.
     */
    @Override
    public void showDialog(final String profileId, final String bookmarkId) {
        if (!NetworkUtils.isNetworkConnected() && profileId != null && !profileId.equals(AppComponent2.getInstance().getServiceRepository().getSession().getUserId())) {
            return;
        }

        subscriptions.clear();

        if (profileId == null) {
            subscriptions.add(EventBus.INSTANCE.listen(ServicePair.class)
                    .filter(ServicePredicate.SERVICE_FLAG)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultConsumer(this, profileId, bookmarkId)));
        }

        View lastChild = getLastChild();
        // Assumes the top ProfileView holds the ProfileFeed adapter that openProfile installs.
        if (!(lastChild instanceof ProfileView) || !((ProfileFeed) ((ProfileView) lastChild).adapter.provider).matchesProfile(profileId)) {
            openProfile(profileId, bookmarkId);
        }
    }

    /**
     * Pushes the dialog controller with the command in its args under request code 20004.
     * onActivityResult reads back_command from the result to continue.
     */
    public final void showBackDialog(final int backCommand) {
        final Bundle args = new Bundle();

        args.putInt("back_command", backCommand);

        final ViewNavigator pageController = getPageController();
        final Router dialogRouter = getDialogRouter();
        pageController.pushController(dialogRouter, args, 20004);
    }

    /**
     * On tablets it only opens the default screen. On phones the mode comes from the top list;
     * when the top is a pager or details view, that view is removed first. A mode other than
     * SmartFlow opens the article's issue with ads hidden, and with audio and captions set by the
     * smartflow flag. SmartFlow mode, or no mode at all, stops the top list's reading map and
     * fades the flow out.
     */
    public static void showNewspaperInfo(NativeSmartFlow flow, Article article, boolean smartflow) {
        View lastChild;
        NewspaperInfo newspaperInfo;
        if (flow.appSettings.appMode.tablet) {
            flow.getPageController().openDefaultController(flow.getContext());
        } else {
            lastChild = flow.getLastChild();
            SmartFlowView.SmartFlowMode mode = null;
            if (lastChild instanceof FlowBlockListView) {
                mode = ((FlowBlockListView)lastChild).getMode();
            } else {
                if (lastChild instanceof ArticleDetailsView || lastChild instanceof ArticlesView) {
                    flow.removeView(lastChild);
                }
                // The mode comes from the nearest FlowBlockListView in the stack. If the stack
                // holds no list, mode stays null.
                for (int i = flow.getChildCount() - 1; i >= 0; i--) {
                    lastChild = flow.getChildAt(i);
                    if (lastChild instanceof FlowBlockListView) {
                        mode = ((FlowBlockListView)lastChild).getMode();
                        break;
                    }
                }
            }

            if (mode != SmartFlowView.SmartFlowMode.SmartFlow && mode != null) {
                // The article must have an issue; the issue's id and the article's title identify
                // the newspaper to open.
                newspaperInfo = NewspaperInfo.fromId(article.issue.getId());
                newspaperInfo.title = article.getTitle();
                final ReaderActivity activity = (ReaderActivity) ViewNavigator.findActivity(flow.getContext());
                final IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(newspaperInfo);
                options.hideAds = true;
                options.showText = true;
                options.showAudio = smartflow;
                options.showCaptions = smartflow;
                NewspaperLauncher.open(activity, options, null);
            } else {
                lastChild = flow.getLastChild();
                if (lastChild instanceof FlowBlockListView) {
                    ((FlowBlockListView) lastChild).readingMap.stop();
                }
                flow.hideFlow(article, false, true);
            }
        }
    }

    /**
     * Finds the router from the context on each call and does not read the dialogRouter field.
     */
    private Router getDialogRouter() {
        return ViewNavigator.findRouter(getContext());
    }

    /**
     * Without a service, or with a device account, the back dialog opens with command 1. After
     * RESULT_OK, with a list on top, onActivityResult turns that command back into this call.
     * Otherwise an opinion editor is built, wired to messageHandler and to this flow for its back
     * and create buttons, and pushed with addView alone, with no fade-in.
     */
    public final void openCreateOpinion() {
        if (service == null || service.isDeviceAccount()) {
            showBackDialog(1);
        } else {
            CreateOpinionView view = new CreateOpinionView(getContext());
            Handler handler = messageHandler;
            AddOpinionView createOpinion = view.findViewById(R.id.add_opinion_view);
            createOpinion.callback = new OpinionViewHandler(view, handler, this);
            createOpinion.setup();
            view.findViewById(R.id.dialog_back).setOnClickListener(new RemoveOpinionClickListener(view, this, handler));
            view.findViewById(R.id.create_opinion).setOnClickListener(new AddOpinionClickListener(view, createOpinion));
            addView(view);
        }
    }
    
    /**
     * Returns the top list if it already has the requested mode; otherwise creates a
     * SearchResultsView or an OpinionView and pushes it. The casts are unchecked, so the caller's
     * type must match the mode: SearchResultsView for Search and OpinionView for Opinion.
     */
    public final <T extends FlowBlockListView> T getOrCreateFlowBlock(SmartFlowView.SmartFlowMode mode) {
        View lastChild = getLastChild();

        if (lastChild instanceof FlowBlockListView) {
            T flowBlockView = (T) lastChild;

            if (flowBlockView.getMode() == mode) {
                return flowBlockView;
            }
        }

        T newFlowBlock;

        switch (mode) {
            case Search:
                newFlowBlock = (T) new SearchResultsView(this, flowListener, pdfController, resizeHandler);
                break;
            case Opinion:
                newFlowBlock = (T) new OpinionView(this, flowListener, pdfController, resizeHandler);
                break;
            default:
                newFlowBlock = null;
                break;
        }

        addView(newFlowBlock);
        return newFlowBlock;
    }
}
