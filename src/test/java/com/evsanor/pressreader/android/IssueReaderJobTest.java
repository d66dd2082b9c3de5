package com.evsanor.pressreader.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.PageDisplay;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.di.AppComponent2;
import app.di2.ApplicationBootstrap;
import app.freetrial.LibraryHomeController;
import app.toc.TocAdapter;
import backend.BackendServer;
import di.TextOptionsDialog;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 59: the issue viewer the library starts. From Main's My library tab a touch on the downloaded issue's cover
 * opens it: the viewer draws page 1 from the page images the download stored; a swipe turns to page 2, which the
 * library item keeps. Its toolbar opens the issue's contents and the in-issue search.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IssueReaderJobTest {
    private BackendServer server;
    private ActivityController<Main> main;
    private ServiceController<DownloadService> downloads;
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
        if (downloads != null) downloads.destroy();
        main.pause().stop().destroy();
        server.stop();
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

        swipeLeft(pages);
        idleUntil(() -> shownPage(pages, 2) != null);
        assertTrue(shownPage(pages, 2).sameAs(pageImage(2)));
        assertEquals(2, item.currentPage);
        assertEquals("2 / 12", String.valueOf(toolbar.getSubtitle()));
    }

    /** Contents, then the last section of the issue: the viewer shows the section's first page. */
    @Test
    public void contentsShowTheTouchedSectionsPage() throws Exception {
        NewspaperView reader = openFromMyLibrary();
        BaseRenderView pages = reader.renderView;
        swipeLeft(pages);
        idleUntil(() -> item.currentPage == 2);

        AppUnderTest.tap(reader.findViewById(R.id.toc_button));
        View toc = windowWith(R.id.mast_head_container);
        assertEquals("Garden & Home", String.valueOf(((TextView) toc.findViewById(R.id.mast_head_text)).getText()));
        RecyclerView sections = toc.findViewById(R.id.recycler);
        idleUntil(() -> sections.getChildCount() > 0);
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

    /** The search button opens the toolbar's search field; the word typed there is what the pages highlight. */
    @Test
    public void searchHighlightsTheTypedWord() throws Exception {
        NewspaperView reader = openFromMyLibrary();
        AppUnderTest.tap(reader.findViewById(R.id.search_button));
        EditText field = reader.findViewById(R.id.search_field);
        assertTrue(field.isShown() && field.hasFocus());
        field.setText("winter");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("winter", reader.renderView.getHighlight());

        AppUnderTest.tap(reader.findViewById(R.id.search_button));
        assertFalse(field.isShown());
        assertNull(reader.renderView.getHighlight());
    }

    /** Reading options, Font size: the native article view's text options; A+ makes its text one step larger. */
    @Test
    public void fontSizeOpensTheTextOptions() throws Exception {
        NewspaperView reader = openFromMyLibrary();
        assertTrue(reader.articleView instanceof NativeSmartFlow);
        AppUnderTest.tap(reader.findViewById(R.id.menu));
        AppUnderTest.tap(optionRow(reader.getString(R.string.btn_font_size)));
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options instanceof TextOptionsDialog && options.isShowing());
        int scale = reader.appSettings.getTextViewScale();
        AppUnderTest.tap(Screen.text(options.getWindow().getDecorView(), "A+"));
        assertEquals(scale + 1, reader.appSettings.getTextViewScale());
    }

    /**
     * Reading options, New article view: the setting flips and the viewer comes back with the other article view,
     * on the same page.
     */
    @Test
    public void newArticleViewRecreatesTheViewerWithTheOtherView() throws Exception {
        NewspaperView reader = openFromMyLibrary();
        swipeLeft(reader.renderView);
        idleUntil(() -> item.currentPage == 2);
        AppUnderTest.tap(reader.findViewById(R.id.menu));
        AppUnderTest.tap(optionRow(reader.getString(R.string.new_article_view)));
        idleUntil(() -> viewer.get() != reader);
        NewspaperView again = viewer.get();
        assertFalse(again.appSettings.isNewArticleView());
        assertTrue(again.articleView instanceof ArticleHtmlWebViewRoot);
        idleUntil(() -> shownPage(again.renderView, 2) != null);
    }

    /** The row of the shown reading options (a popup window) whose label is this text. */
    private static View optionRow(String label) throws Exception {
        for (View root : windowRoots()) {
            TextView text = ((WindowManager.LayoutParams) root.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                    ? Screen.text(root, label) : null;
            if (text != null) return (View) text.getParent();
        }
        throw new AssertionError("no option " + label);
    }

    /**
     * The free title's issue, synced into My Library and downloaded over Wi-Fi, touched in the My library tab's
     * downloads row: the viewer the touch starts.
     */
    private NewspaperView openFromMyLibrary() throws Exception {
        Main activity = main.get();
        Service service = AppComponent2.getInstance().getStoreProvider().getCurrentService();
        Date date = null;
        for (CatalogItem c : AppUnderTest.loadedCatalog(service).getCatalogItems()) {
            if ("1010".equals(c.cid)) date = c.issueDate;
        }
        ((app.di2.AppComponent) ApplicationBootstrap.instance.component).issueRepository.get()
                .fetchIssues("1010", date, false, service, null, false).blockingGet();
        MyLibrary library = AppComponent2.getInstance().getLibraryProvider();
        library.updateService(service, false);
        item = library.getItem("1010", date);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        downloads = Robolectric.buildService(DownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                new ComponentName(app, DownloadService.class), downloads.get().onBind(null));
        AppComponent2.getInstance().networkHelper.startDownload(item.getItemKey());
        idleUntil(() -> item.isDownloaded() && !item.showDownloadNotification);

        AppUnderTest.tap(activity.findViewById(R.id.tab_my_library));
        idleUntil(() -> Screen.top(activity.getRouter()) instanceof LibraryHomeController);
        View hub = Screen.top(activity.getRouter()).getView();
        View[] cover = new View[1];
        idleUntil(() -> (cover[0] = shownCover(hub)) != null);
        AppUnderTest.tap(cover[0]);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewspaperView.class.getName(), opened.getComponent().getClassName());
        viewer = Robolectric.buildActivity(NewspaperView.class, opened).setup();
        return viewer.get();
    }

    /** The root of the shown window that holds a view with this id (a popup over the viewer). */
    private static View windowWith(int id) throws Exception {
        for (View root : windowRoots()) {
            if (root.isShown() && root.findViewById(id) != null) return root;
        }
        throw new AssertionError("no window shows " + id);
    }

    @SuppressWarnings("unchecked")
    private static List<View> windowRoots() throws Exception {
        Object global = WindowManagerGlobal.getInstance();
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(global));
    }

    private static View shownCover(View view) {
        if (view instanceof ThumbnailView) return view.isShown() && view.getWidth() > 0 ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownCover(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The picture the render view draws for the page with this number, or null while it has none. */
    private static Bitmap shownPage(BaseRenderView view, int page) {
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

    /** A finger moved quickly from the right of the view to its left and lifted. */
    private static void swipeLeft(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        float from = at[0] + view.getWidth() * 0.8f;
        float to = at[0] + view.getWidth() * 0.2f;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
