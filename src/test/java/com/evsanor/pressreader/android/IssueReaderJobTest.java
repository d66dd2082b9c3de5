package com.evsanor.pressreader.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.PageDisplay;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.OemFlowController;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.article.Article;
import app.di.AppComponent2;
import app.di2.ApplicationBootstrap;
import app.newsfeed.ArticleSwipeJobTest;
import app.toc.TocAdapter;
import backend.BackendServer;
import di.TextOptionsDialog;
import feed.FeedRegistry;
import helpers.ActivityHelper;
import server.ServerConfig;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 59: the issue viewer the library starts. From Main's My library tab a touch on the downloaded issue's cover
 * opens it: the viewer draws page 1 from the page images the download stored; a swipe turns to page 2, which the
 * library item keeps (also across a relaunch). Its toolbar opens the issue's contents, the in-issue search (titles and
 * the articles' text) and the reading options (Font size, New article view); an article of a page opens in the article
 * view, and a long press shows it translated. Back from the article, the issue's text shows an article's comment count
 * on its card, and a touch on the count opens the article's comments.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IssueReaderJobTest {
    private BackendServer server;
    private ActivityController<Main> main;
    private LibraryIssue issue;
    private ActivityController<NewspaperView> viewer;
    private LibraryItem item;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        main = AppUnderTest.startMain();
    }

    @After
    public void tearDown() {
        if (viewer != null) viewer.pause().stop().destroy();
        if (issue != null) issue.close();
        main.pause().stop().destroy();
        server.stop();
    }

    /** Garden & Home's issue, downloaded and touched in My library: the viewer it opens. */
    private NewspaperView openFromMyLibrary() throws Exception {
        return openFromMyLibrary("1010");
    }

    /** The title's issue, downloaded and touched in My library: the viewer it opens. */
    private NewspaperView openFromMyLibrary(String cid) throws Exception {
        issue = new LibraryIssue(main.get(), cid);
        item = issue.item;
        viewer = issue.open();
        return viewer.get();
    }

    @Test
    public void viewerDrawsTheIssuePagesAndKeepsThePageTurned() throws Exception {
        NewspaperView reader = openFromMyLibrary();
        Toolbar toolbar = reader.findViewById(R.id.toolbar);
        assertEquals("Garden & Home", String.valueOf(toolbar.getTitle()));
        BaseRenderView pages = reader.renderView;
        assertTrue(pages.isShown() && pages.getWidth() > 0 && pages.getHeight() > 0);
        idleUntil(() -> shownPage(pages, 1) != null);
        assertTrue(shownPage(pages, 1).sameAs(pageImage(1)));
        assertEquals("1 / 12", String.valueOf(toolbar.getSubtitle()));

        // Page 2 turned to before the download has stored it is read blank; once its file arrives it is drawn.
        File file = item.getPageImageFile(true, 2, 0, item.pageHeight);
        File held = new File(file.getParentFile().getParentFile(), file.getName());
        assertTrue(file.renameTo(held));
        BaseRenderView.RenderViewCallbacks told = pages.getListener();
        boolean[] blank = new boolean[1];
        pages.setListener((BaseRenderView.RenderViewCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BaseRenderView.RenderViewCallbacks.class}, (proxy, method, args) -> {
                    blank[0] |= method.getName().equals("onPageDisplayed") && !(Boolean) args[1];
                    return method.invoke(told, args);
                }));
        LibraryIssue.swipeLeft(pages);
        idleUntil(() -> blank[0]);
        assertTrue(held.renameTo(file));
        item.setProgress(100);
        idleUntil(() -> shownPage(pages, 2) != null);
        assertTrue(shownPage(pages, 2).sameAs(pageImage(2)));
        assertEquals(2, item.currentPage);
        assertEquals("2 / 12", String.valueOf(toolbar.getSubtitle()));
    }

    /** Contents list the issue's sections with their first pages; the last one touched: the viewer shows its page. */
    @Test
    public void contentsShowTheTouchedSectionsPage() throws Exception {
        NewspaperView reader = openFromMyLibrary();
        BaseRenderView pages = reader.renderView;
        LibraryIssue.swipeLeft(pages);
        idleUntil(() -> item.currentPage == 2);

        AppUnderTest.tap(reader.findViewById(R.id.toc_button));
        View toc = LibraryIssue.windowWith(R.id.mast_head_container);
        assertEquals("Garden & Home", String.valueOf(((TextView) toc.findViewById(R.id.mast_head_text)).getText()));
        RecyclerView sections = toc.findViewById(R.id.recycler);
        idleUntil(() -> sections.getChildCount() > 0);
        for (String row : new String[]{"Cover  1", "Features  5", "Reviews  9"}) {
            assertNotNull(Screen.text(sections, row));
        }
        TocAdapter adapter = (TocAdapter) sections.getAdapter();
        int last = adapter.getItemCount() - 1;
        Screen.reveal(sections.getLayoutManager().findViewByPosition(last));
        int first = adapter.sections.get(last).startPage.pageIndex;
        AppUnderTest.tap(sections.getLayoutManager().findViewByPosition(last));
        idleUntil(() -> shownPage(pages, first) != null);
        assertEquals(first, item.currentPage);
        assertEquals(first + " / 12", String.valueOf(((Toolbar) reader.findViewById(R.id.toolbar)).getSubtitle()));
        assertFalse(toc.isShown());
    }

    /**
     * The search button opens the toolbar's search field; a word of an article's title typed there marks the article on
     * its page. A long press on it offers the device's languages (French here) and the one picked shows it translated
     * over the issue.
     */
    @Test
    @Config(qualifiers = "fr")
    public void searchHighlightsTheTypedWord() throws Exception {
        NewspaperView reader = openFromMyLibrary();
        BaseRenderView pages = reader.renderView;
        idleUntil(() -> shownPage(pages, 1) != null);
        Article article = item.articleIssue.getPage(1).sections.get(0);
        int unmarked = LibraryIssue.drawnAt(pages, article);
        AppUnderTest.tap(reader.findViewById(R.id.search_button));
        EditText field = reader.findViewById(R.id.search_field);
        assertTrue(field.isShown() && field.hasFocus());
        field.setText("winter");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("winter", pages.getHighlight());
        assertNotEquals(unmarked, LibraryIssue.drawnAt(pages, article));

        AppUnderTest.tap(reader.findViewById(R.id.search_button));
        assertFalse(field.isShown());
        assertEquals(unmarked, LibraryIssue.drawnAt(pages, article));

        LibraryIssue.press(pages, article, 800);
        Dialog languages = ShadowDialog.getLatestDialog();
        AppUnderTest.tap(Screen.text(languages.getWindow().getDecorView(), Locale.FRENCH.getDisplayLanguage()));
        idleUntil(() -> ShadowDialog.getLatestDialog() != languages && Screen.text(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), "Jardinage d'hiver: que planter maintenant") != null);
    }

    /** A word of an article's text that its title does not hold, typed in the search field, marks the article. */
    @Test
    public void searchFindsAWordOfTheArticlesText() throws Exception {
        NewspaperView reader = openFromMyLibrary("1005");
        BaseRenderView pages = reader.renderView;
        idleUntil(() -> shownPage(pages, 1) != null);
        Article article = item.articleIssue.getPage(1).sections.get(0);
        assertEquals("La cosecha de aceite bate récords", article.getTitle());
        int unmarked = LibraryIssue.drawnAt(pages, article);
        AppUnderTest.tap(reader.findViewById(R.id.search_button));
        EditText field = reader.findViewById(R.id.search_field);
        field.setText("precios");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(unmarked, LibraryIssue.drawnAt(pages, article));
    }

    /**
     * The last section touched in the contents: after the app is started again, a touch on the issue's cover in My
     * library opens the viewer on that section's page.
     */
    @Test
    public void theIssueOpensOnItsPageAfterARelaunch() throws Exception {
        NewspaperView reader = openFromMyLibrary("1005");
        AppUnderTest.tap(reader.findViewById(R.id.toc_button));
        RecyclerView sections = LibraryIssue.windowWith(R.id.mast_head_container).findViewById(R.id.recycler);
        idleUntil(() -> sections.getChildCount() > 0);
        int last = sections.getAdapter().getItemCount() - 1;
        Screen.reveal(sections.getLayoutManager().findViewByPosition(last));
        int page = ((TocAdapter) sections.getAdapter()).sections.get(last).startPage.pageIndex;
        AppUnderTest.tap(sections.getLayoutManager().findViewByPosition(last));
        idleUntil(() -> shownPage(reader.renderView, page) != null);

        viewer.pause().stop().destroy();
        viewer = null;
        issue.close();
        issue = null;
        main.pause().stop().destroy();
        // A new process: the graph is built again from what the first run stored, and Main starts on its account.
        ApplicationBootstrap.instance = null;
        AppComponent2.instance = null;
        ServerConfig.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
        AppUnderTest.loadedCatalog(AppComponent2.getInstance().getActiveService());
        FeedRegistry.setCurrentFeed(FeedRegistry.createFeed());
        main = Robolectric.buildActivity(Main.class).setup();
        Main home = main.get();
        idleUntil(() -> home.getViewModel().getStepState().getValue() == OemFlowController.OemFlowState.Closed
                && home.getRouter().hasRootController() && home.findViewById(R.id.navigation_bar).isShown());
        // As a reader does: the cover is touched once My library has settled, and again when a touch started nothing.
        viewer = LibraryIssue.open(home);
        NewspaperView again = viewer.get();
        assertEquals("El Diario Norte", String.valueOf(((Toolbar) again.findViewById(R.id.toolbar)).getTitle()));
        idleUntil(() -> shownPage(again.renderView, page) != null);
        assertEquals(page + " / 8", String.valueOf(((Toolbar) again.findViewById(R.id.toolbar)).getSubtitle()));
    }

    /** Reading options, Font size: the native article view's text options; A+ makes its text one step larger. */
    @Test
    public void fontSizeOpensTheTextOptions() throws Exception {
        NewspaperView reader = openFromMyLibrary();
        assertTrue(reader.articleView instanceof NativeSmartFlow);
        AppUnderTest.tap(reader.findViewById(R.id.menu));
        AppUnderTest.tap(LibraryIssue.optionRow(reader.getString(R.string.btn_font_size)));
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options instanceof TextOptionsDialog && options.isShowing());
        int scale = reader.appSettings.getTextViewScale();
        AppUnderTest.tap(Screen.text(options.getWindow().getDecorView(), "A+"));
        assertEquals(scale + 1, reader.appSettings.getTextViewScale());
    }

    /**
     * An article touched on page 1 opens in the native article view with its text, under a dark bar whose Back reads
     * and closes it; the article opens again after back. Reading
     * options, New article view: the setting flips and the viewer comes back with the other article view showing the
     * same article on its page; a second time it comes back with the first one.
     */
    @Test
    public void newArticleViewRecreatesTheViewerWithTheOtherView() throws Exception {
        NewspaperView reader = openFromMyLibrary();
        idleUntil(() -> shownPage(reader.renderView, 1) != null);
        Article article = item.articleIssue.getPage(1).sections.get(0);
        LibraryIssue.press(reader.renderView, article, 50);
        String text = "Gardening does not stop in winter: bulbs and hardy greens go in the ground now.";
        idleUntil(() -> topShows(reader, text));
        // The article's bar is dark, so its Back (tinted white by the article view) reads there; a touch on it closes
        // the article, back to the issue's text.
        ViewGroup flow = (ViewGroup) reader.articleView;
        View back = null;
        Toolbar bar = ((ArticlesView) flow.getChildAt(flow.getChildCount() - 1)).getTopToolbar();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) back = bar.getChildAt(i);
        }
        assertTrue(brightnessSpread(back) > 100);
        // No ad is loading, so the article view's own spinner is hidden.
        ViewGroup column = (ViewGroup) ((ArticlesView) flow.getChildAt(flow.getChildCount() - 1)).getChildAt(0);
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i).getId() == R.id.progress) assertEquals(View.GONE, column.getChildAt(i).getVisibility());
        }
        AppUnderTest.tap(back);
        idleUntil(() -> !(flow.getChildAt(flow.getChildCount() - 1) instanceof ArticlesView));
        reader.onBackPressed();
        assertFalse(reader.articleContainer.isShown());
        LibraryIssue.press(reader.renderView, article, 50);
        idleUntil(() -> topShows(reader, text));
        NewspaperView web = switchArticleView(reader);
        assertFalse(web.appSettings.isNewArticleView());
        assertTrue(web.articleView instanceof ArticleHtmlWebViewRoot);
        assertEquals("Winter gardening: what to plant now", web.articleView.getArticle().getTitle());
        assertTrue(web.articleContainer.isShown());
        idleUntil(() -> shownPage(web.renderView, 1) != null);

        NewspaperView again = switchArticleView(web);
        assertTrue(again.appSettings.isNewArticleView());
        assertTrue(again.articleView instanceof NativeSmartFlow);
        idleUntil(() -> topShows(again, text));
        idleUntil(() -> shownPage(again.renderView, 1) != null);
    }

    /** Whether the top view of the viewer's native article view (shown over the views it keeps) shows the text. */
    private static boolean topShows(NewspaperView reader, String text) {
        ViewGroup flow = (ViewGroup) reader.articleView;
        View top = flow.getChildAt(flow.getChildCount() - 1);
        return reader.articleContainer.isShown() && Screen.text(top, text) != null;
    }

    /** How far apart the brightest and the darkest pixel of the view are, as its window draws it. */
    private static int brightnessSpread(View view) {
        View root = view.getRootView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int darkest = 255;
        int brightest = 0;
        for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
                int c = shot.getPixel(x, y);
                int brightness = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                darkest = Math.min(darkest, brightness);
                brightest = Math.max(brightest, brightness);
            }
        }
        return brightest - darkest;
    }

    /** Reading options, New article view: the viewer that comes back. */
    private NewspaperView switchArticleView(NewspaperView reader) throws Exception {
        AppUnderTest.tap(reader.findViewById(R.id.menu));
        AppUnderTest.tap(LibraryIssue.optionRow(reader.getString(R.string.new_article_view)));
        idleUntil(() -> viewer.get() != reader);
        return viewer.get();
    }

    /** The picture the render view draws for the page with this number, or null while it has none. */
    static Bitmap shownPage(BaseRenderView view, int page) {
        for (PageDisplay display : view.getDisplayBox().pageDisplays) {
            if (display.mPage.pageIndex == page && display.bitmap != null) return display.bitmap;
        }
        return null;
    }

    private Bitmap pageImage(int page) throws Exception {
        try (InputStream in = new FileInputStream(item.getPageImageFile(true, page, 0, item.pageHeight))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * El Diario Norte's issue in the viewer: its toolbar's buttons show their words, and a touch on the favourite
     * turns its grey picture green.
     */
    @Test
    public void toolbarButtonsShowTheirWords() throws Exception {
        issue = new LibraryIssue(main.get(), "1005");
        viewer = issue.open();
        NewspaperView reader = viewer.get();
        Toolbar toolbar = reader.findViewById(R.id.toolbar);
        for (String word : new String[]{"Contents", "Search", "More"}) {
            TextView button = Screen.text(toolbar, word);
            assertTrue(word, button != null && button.getWidth() > 0 && button.getHeight() > 0);
        }
        android.widget.ImageView favourite = reader.findViewById(R.id.favorite_button);
        assertEquals(R.drawable.ic_favorite_empty_white, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        AppUnderTest.tap(favourite);
        assertEquals(R.drawable.ic_favorite_white, shadowOf(favourite.getDrawable()).getCreatedFromResId());
    }

    /**
     * A comment on El Diario Norte's page-1 article at the server: back from the article, the issue's text shows the
     * count on the article's card, and a touch on it opens the article's comments.
     */
    @Test
    public void issueTextCardShowsItsCommentCount() throws Exception {
        Service alice = new ActivityHelper(main.get(), false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        ApiRequest post = new ApiRequest(alice, "articles/500008/comments");
        JsonObject body = new JsonObject();
        body.addProperty("text", "Buen año para el olivar");
        post.setBody(body);
        post.post().blockingGet();
        NewspaperView reader = openFromMyLibrary("1005");
        idleUntil(() -> shownPage(reader.renderView, 1) != null);
        LibraryIssue.press(reader.renderView, item.articleIssue.getPage(1).sections.get(0), 50);
        NativeSmartFlow flow = (NativeSmartFlow) reader.articleView;
        idleUntil(() -> flow.getChildAt(flow.getChildCount() - 1) instanceof ArticlesView
                && ((ArticlesView) flow.getChildAt(flow.getChildCount() - 1)).getCurrentArticle() != null);
        Toolbar bar = ((ArticlesView) flow.getChildAt(flow.getChildCount() - 1)).getTopToolbar();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) AppUnderTest.tap(bar.getChildAt(i));
        }
        idleUntil(() -> flow.getChildCount() == 1 && flow.getChildAt(0) instanceof FlowBlockListView);
        RecyclerView text = ((FlowBlockListView) flow.getChildAt(0)).recyclerView;
        TextView[] count = new TextView[1];
        idleUntil(() -> {
            for (View card : ArticleSwipeJobTest.cards(text)) {
                TextView comments = card.findViewById(R.id.status_comments);
                if (comments != null && comments.isShown()) count[0] = comments;
            }
            return count[0] != null;
        });
        assertEquals("1", String.valueOf(count[0].getText()));
        Screen.reveal(count[0]);
        AppUnderTest.tap(count[0]);
        idleUntil(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && Screen.text(popup.getContentView(), "Buen año para el olivar") != null;
        });
    }
}
