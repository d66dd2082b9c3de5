package com.evsanor.pressreader.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.newspaperview.PageDisplay;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.article.Article;
import app.bus.EventBus;
import app.events.LibraryItemEvent;
import app.content.Attachment;
import app.article.ReaderPage;
import app.article4.ArticleInfo;
import app.article4.ArticleView;
import app.catalog.CatalogManagers;
import app.collections.ArticleListAdapter;
import app.di.AppComponent2;
import app.di.ComponentHolder;
import app.list.ThemedListPopupWindow;
import app.menu.MenuItem2;
import app.menu.MenuListAdapter;
import app.newspaper.ActionClickListener;
import app.newspaper.ActionMenuListener;
import app.newspaper.ActionModeListener;
import app.newspaper.ArticleChangeListener;
import app.newspaper.ArticleDialogCallback;
import app.newspaper.DispatchFunction;
import app.newspaper.FavoriteClickListener;
import app.newspaper.ReaderActivity;
import app.nav.NavigationHost;
import app.newspaper.SearchTextWatcher;
import app.odyssey.Odyssey;
import app.toc.TocPopup;
import search.SearchHost;
import search.SearchRequest;
import app.service.ServiceRepository;
import app.settings2.AppSettings;

import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

import controllers.EmptyController;
import lormerex.LormeRexViewModel;
import menu.ArticleMenuDialog;
import records.ItemStatusUpdater;
import tocitems.TocLibraryItem;

/**
 * The issue viewer (the factory's viewer activity class): opens the downloaded issue given by the
 * "issue_id" extra from MyLibrary, keeps its current page, and offers the favourite toggle for the
 * issue's publication, the reading options and the in-issue search over the reading view. An
 * article touched on a page opens in the article view over the pages (the native flow, or the
 * web flow of the issue, as the "New article view" setting picks); screens the article views
 * open come on the viewer's own router.
 */
public class NewspaperView extends ReaderActivity implements NavigationHost {

    /**
     * Title of the article to return to after a recreate that the reading options asked for.
     */
    public static String savedArticleTitle;

    public AppSettings appSettings;
    public ServiceRepository serviceManager;
    public MyLibrary myLibrary;
    public LibraryItem libraryItem;
    /** The publication of the issue (its catalog entry); favourite membership is changed on it. */
    public CatalogItem currentIssue;
    public CatalogItem membershipSource;
    public ArticleView articleView;
    /** Holds the article view; shown while an article is open. */
    public ViewGroup articleContainer;
    public Router router;
    public View contentView;
    /** The single and the double page render views; the one shown draws the issue's pages. */
    public ViewSwitcher viewSwitcher;
    public BaseRenderView renderView;
    public ImageView favoriteButton;
    public ThemedListPopupWindow readingOptionsPopup;
    /** The issue's PDF (opened on the first page asked for); article views render page parts from it. */
    public Odyssey pdfController;
    /** The in-issue search, started from the toolbar's search button (ActionModeListener shows it). */
    public SearchHost searchHandler;
    public boolean searchVisible;
    /** The search field of the toolbar; its text is what the pages highlight. */
    public EditText searchField;

    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Told of the issue's download progress: a shown page that has no picture yet (turned to before
     * the download stored it) is read again, so it is drawn once its file has arrived. A viewer opened
     * before the issue's page list came reads the pages then and shows its current page.
     */
    private final LibraryItem.Callback pageArrival = progress -> runOnUiThread(() -> {
        if (renderView.getDisplayBox().pageDisplays.length == 0) {
            libraryItem.prepare();
            showPage(libraryItem.currentPage);
            return;
        }
        for (PageDisplay display : renderView.getDisplayBox().pageDisplays) {
            if (display.bitmap == null) {
                renderView.setCurrentPage(renderView.getRenderViewState().mPage, true);
                return;
            }
        }
    });

    /**
     * Takes whether the favourite toggle may be used for this issue; only then does a click on the
     * button change the membership.
     */
    public static final class FavoriteConsumer implements Consumer<Boolean> {
        public final NewspaperView newspaperView;

        public FavoriteConsumer(NewspaperView newspaperView) {
            this.newspaperView = newspaperView;
        }

        @Override
        public void accept(Boolean enabled) {
            ImageView button = newspaperView.favoriteButton;
            button.setVisibility(enabled ? View.VISIBLE : View.GONE);
            button.setImageResource(newspaperView.currentIssue.isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
            button.setOnClickListener(new FavoriteClickListener(this, enabled));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent2 component = AppComponent2.getInstance();
        appSettings = component.getUserSettings();
        serviceManager = component.getServiceManager();
        myLibrary = component.getLibraryProvider();
        Bundle extras = getIntent().getExtras();
        libraryItem = extras != null ? myLibrary.getItem(extras.getString("issue_id")) : null;
        // Nothing to show without the issue in the library.
        if (libraryItem == null) {
            finish();
            return;
        }
        // The issue's first open is stored and told to the library, whose cells then drop its New badge.
        if (!libraryItem.syncRequested) {
            libraryItem.syncRequested = true;
            ItemStatusUpdater.update(libraryItem);
            EventBus.INSTANCE.post(new MyLibrary.ItemUpdated());
        }
        EventBus.INSTANCE.post(new LibraryItemEvent(libraryItem, LibraryItemEvent.LibraryItemEventType.IS_OPENED));
        setContentView(R.layout.newspaper_view);
        router = Conductor.attachRouter(this, findViewById(R.id.dialog_viewcontroller_container), savedInstanceState);
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(new EmptyController()));
        }
        contentView = findViewById(android.R.id.content);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(libraryItem.title);
        findViewById(R.id.menu).setOnClickListener(this::showReadingOptions);
        favoriteButton = findViewById(R.id.favorite_button);
        favoriteButton.setVisibility(View.GONE);

        Service service = serviceManager.findServiceByKey(libraryItem.getServiceName());
        currentIssue = findCatalogItem(service, libraryItem.cid);
        membershipSource = currentIssue;
        if (currentIssue != null) {
            new FavoriteConsumer(this).accept(component.getConfig().getFeatureFlags().isFavouriteEnabled());
        }
        pdfController = new Odyssey(libraryItem, false);
        findViewById(R.id.toc_button).setOnClickListener(this::showContents);
        searchField = findViewById(R.id.search_field);
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        searchHandler = new SearchHost(this::refreshSearch);
        searchHandler.listener = new ActionModeListener(this);
        findViewById(R.id.search_button).setOnClickListener(v -> {
            if (searchVisible) {
                setSearchVisible(false);
            } else {
                searchHandler.search(new SearchRequest(searchField.getText().toString(), "Articles"));
            }
        });
        // The issue's pages (a small read of the library's page table).
        libraryItem.prepare();
        viewSwitcher = findViewById(R.id.newspaper_view_switcher);
        setupRenderView();
        showPage(libraryItem.currentPage);
        libraryItem.listeners.add(pageArrival);
        createArticleView();
    }

    /**
     * The article view the setting picks: the native flow for the new article view, else the web
     * flow of the issue. After a recreate that the reading options asked for, the article saved
     * then opens again.
     */
    private void createArticleView() {
        articleContainer = findViewById(R.id.article_view_container);
        articleView = appSettings.isNewArticleView() ? new NativeSmartFlow(this) : new ArticleHtmlWebViewRoot(this);
        articleContainer.addView((View) articleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        articleView.setPdfController(pdfController);
        LormeRexViewModel feed = new ViewModelProvider(getViewModelStore(),
                ((app.di2.AppComponent) ComponentHolder.instance).viewModelFactory.get()).get(LormeRexViewModel.class);
        feed.checkAdsFor(serviceManager.findServiceByKey(libraryItem.getServiceName()));
        articleView.initView(SmartFlowView.SmartFlowMode.SmartFlow, articleContainer, new ArticleInfo(libraryItem), this, feed, router);
        articleView.setListener(new ArticleViewListener());
        String title = savedArticleTitle;
        savedArticleTitle = null;
        Article article = title != null && libraryItem.articleIssue != null ? findArticle(title) : null;
        if (article != null) {
            openArticle(article);
        }
    }

    private Article findArticle(String title) {
        for (ReaderPage page : libraryItem.articleIssue.getPages()) {
            if (page.sections != null) {
                for (Article article : page.sections) {
                    if (title.equals(article.getTitle())) {
                        return article;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The menu of an article of the page: the languages it can be read in; the one picked shows the
     * article translated in a dialog over the issue.
     */
    public void showArticleMenu(Article article) {
        ArticleMenuDialog dialog = new ArticleMenuDialog(this, null);
        dialog.article = article;
        dialog.mode = articleView.getMode();
        dialog.libraryItem = libraryItem;
        dialog.listener = new ArticleDialogCallback(this, article);
        dialog.show();
    }

    /**
     * Shows the article in the article view over the pages; an empty flow first gets the issue's
     * text, the flow the article opens over. The native flow pages through the issue's text list,
     * so there the article opens once the list has changed (its rows came, or its read ended).
     */
    public void openArticle(final Article article) {
        articleContainer.setVisibility(View.VISIBLE);
        ViewGroup flow = (ViewGroup) articleView;
        if (flow.getChildCount() == 0) {
            articleView.loadArticle(null);
            View text = flow.getChildAt(0);
            ArticleListAdapter list = text instanceof FlowBlockListView ? ((FlowBlockListView) text).adapter : null;
            if (list != null && list.indexOf(article) < 0) {
                disposables.add(list.itemsChanged.firstElement().subscribe(changed -> articleView.loadArticle(article)));
                return;
            }
        }
        articleView.loadArticle(article);
    }

    /** Back to the pages; the article view keeps its article. */
    public void closeArticle() {
        articleContainer.setVisibility(View.GONE);
    }

    /** What the article view asks of the viewer. */
    private class ArticleViewListener extends ArticleHtmlWebViewRoot.Listener {
        @Override
        public void onBack() {
            closeArticle();
        }

        @Override
        public void onArticleRequested(Article article) {
            openArticle(article);
        }

        @Override
        public void showComments(Article article, Attachment comment) {
            articleView.openComment(article, comment);
        }
    }

    @Override
    public Router getRouter() {
        return router;
    }

    @Override
    public Router getSecondaryRouter() {
        return router;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (articleView != null) {
            articleView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back closes a screen on the viewer's router, then the open article, then the viewer. A screen
     * goes back within itself first; one that answers back without going anywhere (the accounts
     * screen answers every back) is closed all the same.
     */
    @Override
    public void onBackPressed() {
        int screens = router.getBackstackSize();
        if (screens > 1) {
            Controller top = router.getBackstack().get(screens - 1).controller();
            int depth = depth(top);
            if (router.handleBack() && router.getBackstackSize() == screens && depth(top) == depth) {
                router.popController(top);
            }
            return;
        }
        if (articleContainer != null && articleContainer.getVisibility() == View.VISIBLE) {
            closeArticle();
        } else {
            super.onBackPressed();
        }
    }

    /** How many screens the controller's own routers hold. */
    private static int depth(Controller controller) {
        int depth = 0;
        for (Router child : controller.getChildRouters()) {
            depth += child.getBackstackSize();
        }
        return depth;
    }

    /**
     * Hands the PDF controller to both render views and readies the one shown: the single page
     * view, or the double page view in landscape. Pages come from the issue's PDF when it has one,
     * else from the page images of the download.
     */
    private void setupRenderView() {
        ((NewspaperRenderView) viewSwitcher.getChildAt(0)).setPdfDocumentController(pdfController);
        ((NewspaperRenderView) viewSwitcher.getChildAt(1)).setPdfDocumentController(pdfController);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewSwitcher.showNext();
        }
        renderView = ((NewspaperRenderView) viewSwitcher.getCurrentView()).getCurrent();
        renderView.setPdf(pdfController != null);
        renderView.initialize();
        renderView.setRightToLeftOrientation(libraryItem.isRtl());
        renderView.setController(pdfController);
        renderView.setListener(new RenderViewListener());
        renderView.setVisibility(View.VISIBLE);
    }

    /** What the shown render view reports: a page turned by touch becomes the issue's current page. */
    private class RenderViewListener implements BaseRenderView.RenderViewCallbacks {
        @Override
        public void onPageDisplayed(PageDisplay displayedPage, boolean displayed, boolean current, boolean completely, boolean isvisible) {
        }

        @Override
        public void onLinkClicked(Article link) {
            openArticle(link);
        }

        @Override
        public void onLinkLongPress(Article link, PointF point, int code) {
            showArticleMenu(link);
        }

        @Override
        public void onPageTouched(ReaderPage page) {
        }

        @Override
        public void onPageChanged(ReaderPage page) {
            libraryItem.setCurrentPage(page.pageIndex);
            showPageNumber();
        }

        @Override
        public void onScaleChanged(float scale) {
        }

        @Override
        public void onEmptyTap() {
        }

        @Override
        public void onHighlightClicked(Object link) {
        }
    }

    private static CatalogItem findCatalogItem(Service service, String cid) {
        if (service == null || cid == null) {
            return null;
        }
        for (CatalogItem item : CatalogManagers.get(service).getCatalogItems()) {
            if (cid.equals(item.cid)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        if (renderView != null) {
            libraryItem.listeners.remove(pageArrival);
            renderView.resetForSwitch();
            renderView.setListener(null);
        }
        if (pdfController != null) {
            pdfController.close();
            pdfController = null;
        }
        super.onDestroy();
    }

    /**
     * The view the pages are drawn in; reading option changes that only need a redraw invalidate it.
     */
    public View getReadingView() {
        return renderView;
    }

    /**
     * Makes the page with the 1-based number pageIndex the issue's current page (kept on the
     * library item, so a recreate returns to it), draws it and shows its number in the toolbar.
     */
    public void showPage(int pageIndex) {
        int count = libraryItem.pageCount;
        int page = count > 0 ? Math.max(1, Math.min(pageIndex, count)) : Math.max(1, pageIndex);
        libraryItem.setCurrentPage(page);
        showPageNumber();
        if (renderView != null && libraryItem.articleIssue != null) {
            renderView.setCurrentPage(libraryItem.articleIssue.getPage(page));
        }
    }

    private void showPageNumber() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        int count = libraryItem.pageCount;
        toolbar.setSubtitle(count > 0 ? libraryItem.currentPage + " / " + count : null);
    }

    /**
     * The reading options at anchor: the text options, then the reading switches (each shows its
     * current state; ActionMenuListener flips and stores it), then the sleep option of
     * ReaderActivity.
     */
    public void showReadingOptions(View anchor) {
        dismissPopup(readingOptionsPopup);
        ThemedListPopupWindow popup = ThemedListPopupWindow.create(this);
        List<MenuItem2> items = new ArrayList<>();
        items.add(new MenuItem2(0, R.drawable.am_font, getString(R.string.btn_font_size), new ActionClickListener(this)));
        // Switching the article view keeps the shown article, so it needs one.
        if (articleView != null) {
            items.add(new MenuItem2(0, R.drawable.ic_textview, getString(R.string.new_article_view), null,
                    appSettings.isNewArticleView(), new ActionMenuListener(this, popup, 0)));
        }
        items.add(new MenuItem2(0, 0, getString(R.string.smart_zoom), null,
                appSettings.isSmartZoom(), new ActionMenuListener(this, popup, 1)));
        items.add(new MenuItem2(0, 0, getString(R.string.full_sreen_setting), null,
                appSettings.singleTapZoom, new ActionMenuListener(this, popup, 2)));
        items.add(new MenuItem2(0, 0, getString(R.string.show_highlights_full_screen), null,
                appSettings.highlightFullScreen, new ActionMenuListener(this, popup, 3)));
        addPostponeSleepItem(popup, items);
        popup.setAdapter(new MenuListAdapter(this, items));
        popup.setAnchorView(anchor);
        readingOptionsPopup = popup;
        popup.show();
    }

    /** The issue's table of contents at anchor; a section touched there shows its first page. */
    public void showContents(View anchor) {
        ContextThemeWrapper context = new ContextThemeWrapper(anchor.getContext(), R.style.Theme_Pressreader);
        TocPopup toc = new TocPopup(context, new ArticleChangeListener(this));
        toc.showAsDropDown(anchor);
        toc.loadIssue(new TocLibraryItem(libraryItem));
    }

    public void dismissPopup(ThemedListPopupWindow popup) {
        if (popup != null) {
            popup.dismiss();
        }
        if (popup == readingOptionsPopup) {
            readingOptionsPopup = null;
        }
    }

    /**
     * Flips the favourite state of the issue's publication at once and sends the change; a failed
     * request flips it back.
     */
    @SuppressWarnings("unchecked")
    public void updateFavorite() {
        final CatalogItem item = currentIssue;
        final boolean favorite = !item.isFavorite;
        item.isFavorite = favorite;
        disposables.add(Single.just(favorite)
                .flatMapCompletable((Function<Boolean, CompletableSource>) (Function) new DispatchFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.EMPTY_ACTION, error -> {
                    item.isFavorite = !favorite;
                    favoriteButton.setImageResource(item.isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
                }));
    }

    /**
     * While the search is shown the toolbar holds the search field, so the title and the favourite
     * button give way to it.
     */
    public void setSearchVisible(boolean visible) {
        searchVisible = visible;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(visible ? null : libraryItem.title);
        searchField.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            searchField.requestFocus();
        }
        if (currentIssue != null) {
            new FavoriteConsumer(this).accept(!visible && AppComponent2.getInstance().getConfig().getFeatureFlags().isFavouriteEnabled());
        }
        refreshSearch();
    }

    /**
     * Search input changed: the pages highlight the text of the search field while the search
     * shows, and nothing once it is closed.
     */
    public void refreshSearch() {
        if (renderView != null) {
            renderView.setHighlight(searchVisible ? searchField.getText().toString() : null);
        }
    }
}
