package app.freetrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;
import static testing.AppUnderTest.tap;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import app.di.AppComponent2;
import app.di2.ApplicationBootstrap;
import backend.BackendServer;
import com.evsanor.pressreader.android.LibraryIssue;
import testing.AppUnderTest;

/**
 * Job 72: Main's My library tab shows the downloads row and, below it, the bookmarks header ("Saved articles", with
 * no "see all"); the downloads row's "see all" opens the My Library list of the downloaded
 * issues; its menu's clean-up (keep one back issue of each title) and its edit mode's select-all and delete remove
 * issues from the library, and the list shows what is left: after the delete, nothing. Its menu's List shows the
 * issues as rows, whose Listen plays an issue's radio.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryScreenJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;
    private ServiceController<DownloadService> downloads;
    private LibraryIssue issue;
    private ActivityController<com.evsanor.pressreader.android.NewspaperView> viewer;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
    }

    @After
    public void tearDown() {
        // The service leaves the static storage listeners as it ends.
        if (downloads != null) downloads.destroy();
        if (viewer != null) viewer.pause().stop().destroy();
        if (issue != null) issue.close();
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listFollowsCleanUpAndDelete() throws Exception {
        Main main = controller.get();
        Service service = AppComponent2.getInstance().getServiceRepository().getCurrentService();
        LibraryItem latest = downloaded(service, "1001", 0);
        LibraryItem older = downloaded(service, "1001", 1);
        LibraryItem other = downloaded(service, "1005", 0);
        LibraryItem otherOlder = downloaded(service, "1005", 1);
        MyLibrary library = AppComponent2.getInstance().getLibraryProvider();

        Router router = main.getRouter();
        RecyclerView hub;
        // While the library is read, the downloads row holds cells with no issue bound: none shows a ribbon.
        synchronized (library) {
            tap(main.findViewById(R.id.tab_my_library));
            idleUntil(() -> top(router) instanceof LibraryHomeController);
            hub = top(router).getView().findViewById(R.id.recycler_view);
            idleUntil(() -> hub.findViewById(R.id.downloads_recycler_view) != null
                    && ((ViewGroup) hub.findViewById(R.id.downloads_recycler_view)).getChildCount() == 4);
            ViewGroup row = hub.findViewById(R.id.downloads_recycler_view);
            assertFalse(IntStream.range(0, row.getChildCount()).anyMatch(i -> row.getChildAt(i).findViewById(R.id.ribbon).isShown()));
        }
        idleUntil(() -> hub.getLayoutManager().findViewByPosition(0) != null
                && hub.getLayoutManager().findViewByPosition(0).findViewById(R.id.label).isShown());
        // The downloads header takes the list's full width; its label, shown as more issues are downloaded than the
        // row shows at once, says what it does.
        View header = hub.getLayoutManager().findViewByPosition(0);
        assertEquals(hub.getWidth(), header.getWidth());
        assertEquals(main.getString(R.string.see_all), ((TextView) header.findViewById(R.id.label)).getText().toString());
        // The bookmarks header below the downloads reads "Saved articles", with no See all.
        View bookmarks = hub.getLayoutManager().findViewByPosition(((LibraryHomeController.HomeAdapter) hub.getAdapter()).getBookmarksHeaderPosition());
        assertTrue(bookmarks.isShown());
        assertEquals(main.getString(R.string.saved_articles), ((TextView) bookmarks.findViewById(R.id.title)).getText().toString());
        assertFalse(bookmarks.findViewById(R.id.label).isShown());
        // While that header is in the list's view, neither the sticky copy of it nor the status view only Home binds shows.
        View home = top(router).getView();
        assertFalse(home.findViewById(R.id.sticky_header).isShown() || home.findViewById(R.id.loading_status_view).isShown());
        tap(header.findViewById(R.id.label));
        idleUntil(() -> top(router) instanceof MyLibraryFragment);
        View screen = top(router).getView();
        RecyclerView list = screen.findViewById(R.id.downloads_recycler_view);
        idleUntil(() -> list.isShown() && list.getChildCount() == 4);
        // The menu button reads its word on its fill.
        assertTrue(colourChanges(screen.findViewById(R.id.menu)) > 6);
        // A new issue's cover shows its ribbon reading NEW whole, in the grid as in the list below.
        assertTrue(ribbonReadsNew(list.getChildAt(0)));

        // Menu > clean-up > keep one back issue: the older issue of each title goes.
        tap(screen.findViewById(R.id.menu));
        tap(menuRow(main, 1));
        ViewGroup options = findList(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        idleUntil(() -> options.getChildCount() > 1);
        tap(options.getChildAt(1));
        // A list row's click follows the touch after the pressed state's duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        idleUntil(() -> list.getChildCount() == 2);
        assertFalse(library.getLibraryItems().contains(older) || library.getLibraryItems().contains(otherOlder));
        assertTrue(library.getLibraryItems().contains(latest));

        // Menu > List: each issue is a row; the Harbour Times' row has Listen, which plays its radio.
        bindRadio();
        tap(screen.findViewById(R.id.menu));
        tap(menuRow(main, 2));
        idleUntil(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.item_listen).isShown());
        View row = ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString().equals(latest.getTitle())
                ? list.getChildAt(0) : list.getChildAt(1);
        // Its Listen is enabled and reads its word on its fill.
        assertTrue(row.findViewById(R.id.item_listen).isEnabled() && colourChanges(row.findViewById(R.id.item_listen)) > 6);
        assertTrue(ribbonReadsNew(row));
        tap(row.findViewById(R.id.item_listen));
        idleUntil(() -> top(router) instanceof app.radio4.RadioFragment
                && Boolean.TRUE.equals(((app.radio4.RadioFragment) top(router)).viewModel.playing.getValue()));
        router.popCurrentController();
        idleUntil(() -> top(router) instanceof MyLibraryFragment && list.isShown());

        // The issue opened from its row reads NEW no more after Back, in the list as in the grid; the other one still does.
        int opened = list.indexOfChild(row);
        android.content.Intent[] started = new android.content.Intent[1];
        tap(row);
        idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        viewer = org.robolectric.Robolectric.buildActivity(com.evsanor.pressreader.android.NewspaperView.class, started[0]).setup();
        viewer.get().onBackPressed();
        viewer.pause().stop().destroy();
        viewer = null;
        idleUntil(() -> list.getChildCount() == 2 && !list.getChildAt(opened).findViewById(R.id.ribbon).isShown());
        assertTrue(list.getChildAt(1 - opened).findViewById(R.id.ribbon).isShown() && ribbonReadsNew(list.getChildAt(1 - opened)));
        tap(screen.findViewById(R.id.menu));
        tap(menuRow(main, 2));
        idleUntil(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.item_listen) == null);
        assertFalse(list.getChildAt(opened).findViewById(R.id.ribbon).isShown());
        assertTrue(list.getChildAt(1 - opened).findViewById(R.id.ribbon).isShown() && ribbonReadsNew(list.getChildAt(1 - opened)));
        // The library the next start reads from the same data: the opened issue has no NEW, the other one keeps it.
        MyLibrary next = new MyLibrary(library.services);
        assertTrue(next.getItem(latest.issueId).isOpened() && !next.getItem(other.issueId).isOpened());
        // Its cell draws the issue's cover from the same picture as before.
        assertEquals(cover(latest), cover(next.getItem(latest.issueId)));

        // Menu > edit, select all, delete, yes: the list is empty.
        tap(screen.findViewById(R.id.menu));
        tap(menuRow(main, 0));
        Bitmap lockDisabled = drawn(screen.findViewById(R.id.lock));
        tap(screen.findViewById(R.id.select_all));
        // Each button of the edit bar reads its word on its fill; Lock, enabled by the selection, looks otherwise.
        for (int id : new int[] {R.id.select_all, R.id.unselect_all, R.id.lock, R.id.unlock, R.id.delete}) {
            assertTrue(colourChanges(screen.findViewById(id)) > 6);
        }
        assertFalse(drawn(screen.findViewById(R.id.lock)).sameAs(lockDisabled));
        tap(screen.findViewById(R.id.delete));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> screen.findViewById(R.id.downloads_placeholder).isShown() && !list.isShown());
        assertFalse(library.getLibraryItems().contains(latest) || library.getLibraryItems().contains(other));
        assertEquals(View.GONE, screen.findViewById(R.id.toolbar).getVisibility());
    }

    /**
     * The Harbour Times' latest issue has a radio edition: opened from My library, its text (back from a page's
     * article) shows the header's radio button enabled, and a touch on it plays the issue's radio over the viewer.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void issueTextRadioButtonPlaysTheIssue() throws Exception {
        bindRadio();
        issue = new LibraryIssue(controller.get(), "1001");
        viewer = issue.open();
        com.evsanor.pressreader.android.NewspaperView reader = viewer.get();
        idleUntil(() -> java.util.Arrays.stream(reader.renderView.getDisplayBox().pageDisplays)
                .anyMatch(display -> display.mPage.pageIndex == 1 && display.bitmap != null));
        LibraryIssue.press(reader.renderView, issue.item.articleIssue.getPage(1).sections.get(0), 50);
        ViewGroup flow = (ViewGroup) reader.articleView;
        idleUntil(() -> flow.getChildAt(flow.getChildCount() - 1) instanceof ArticlesView);
        // The article's bar's Back leaves it, back to the issue's text.
        androidx.appcompat.widget.Toolbar bar = ((ArticlesView) flow.getChildAt(flow.getChildCount() - 1)).getTopToolbar();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) tap(bar.getChildAt(i));
        }
        idleUntil(() -> flow.getChildCount() == 1 && flow.getChildAt(0).isShown());
        // The header shows the issue's cover as the download keeps it, not the placeholder.
        android.widget.ImageView cover = ((IssueTextView) flow.getChildAt(0)).coverImage;
        assertTrue(cover.isShown() && ((android.graphics.drawable.BitmapDrawable) cover.getDrawable()).getBitmap() != null);
        View listen = ((IssueTextView) flow.getChildAt(0)).radioButton;
        assertTrue(listen.isShown() && listen.isEnabled());
        // Drawn under the viewer's tint, the button still shows its word on its fill: more than one opaque colour.
        Bitmap drawn = Bitmap.createBitmap(listen.getWidth(), listen.getHeight(), Bitmap.Config.ARGB_8888);
        listen.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        assertTrue(Arrays.stream(pixels).filter(pixel -> pixel >>> 24 == 0xff).distinct().count() > 1);
        tap(listen);
        idleUntil(() -> top(reader.getRouter()) instanceof app.radio4.RadioFragment
                && Boolean.TRUE.equals(((app.radio4.RadioFragment) top(reader.getRouter())).viewModel.playing.getValue()));
    }

    private static Bitmap drawn(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    /** What the library's cell of the item draws its cover from. */
    private static Object cover(LibraryItem item) {
        return new app.library.LibraryItemCell(item, new io.reactivex.disposables.CompositeDisposable(), "", 100, 150,
                io.reactivex.Observable.never(), io.reactivex.Observable.never(), null).getPageUrl();
    }

    /** How often the colour changes along the view's middle row: a word on a fill changes it at each stroke. */
    private static long colourChanges(View view) {
        Bitmap drawn = drawn(view);
        int y = drawn.getHeight() / 2;
        return IntStream.range(1, drawn.getWidth()).filter(x -> drawn.getPixel(x, y) != drawn.getPixel(x - 1, y)).count();
    }

    /** The cell's ribbon, at its fixed size, reads NEW, the word fits it, and turned over the cover it lies within the cover. */
    private static boolean ribbonReadsNew(View cell) {
        TextView ribbon = cell.findViewById(R.id.ribbon);
        View cover = cell.findViewById(R.id.thumbnail);
        float word = ribbon.getPaint().measureText(ribbon.getText().toString());
        RectF text = new RectF((ribbon.getWidth() - word) / 2, 0, (ribbon.getWidth() + word) / 2, ribbon.getHeight());
        ribbon.getMatrix().mapRect(text);
        int[] parent = new int[2], at = new int[2];
        ((View) ribbon.getParent()).getLocationInWindow(parent);
        cover.getLocationInWindow(at);
        text.offset(parent[0] + ribbon.getLeft() - at[0], parent[1] + ribbon.getTop() - at[1]);
        return ribbon.getText().toString().equals(ribbon.getResources().getString(R.string.ribbon_new))
                && ribbon.getWidth() == ribbon.getLayoutParams().width && ribbon.getHeight() == ribbon.getLayoutParams().height
                && word <= ribbon.getWidth() && new RectF(0, 0, cover.getWidth(), cover.getHeight()).contains(text);
    }

    /** The radio service, bound as the system would bind it, plays a second of each article. */
    private static void bindRadio() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Class<com.evsanor.pressreader.android.radio.v2.service.RadioService> radio = com.evsanor.pressreader.android.radio.v2.service.RadioService.class;
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, radio),
                org.robolectric.Robolectric.buildService(radio).create().get().onBind(new android.content.Intent()));
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A row of the popup menu the menu button opens (0 edit, 1 clean-up, 2 list or grid). */
    private static View menuRow(Main main, int row) throws Exception {
        ViewGroup[] popup = new ViewGroup[1];
        idleUntil(() -> (popup[0] = popupList(main)) != null && popup[0].getChildCount() > row);
        return popup[0].getChildAt(row);
    }

    private static ViewGroup popupList(Main main) {
        for (android.view.View root : windowRoots()) {
            android.widget.ListView list = findList(root);
            if (list != null && root != main.getWindow().getDecorView() && root.isShown()) return list;
        }
        return null;
    }

    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<View> windowRoots() {
        try {
            Object global = android.view.WindowManagerGlobal.getInstance();
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            return new java.util.ArrayList<>((java.util.List<View>) views.get(global));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Controller top(Router router) {
        int size = router.getBackstackSize();
        return size > 0 ? router.getBackstack().get(size - 1).controller() : null;
    }

    /** The title's issue {@code daysBack} days before its latest, granted free, synced into My Library and downloaded over Wi-Fi. */
    private LibraryItem downloaded(Service service, String cid, int daysBack) throws Exception {
        Date latest = null;
        for (CatalogItem item : AppUnderTest.loadedCatalog(service).getCatalogItems()) {
            if (cid.equals(item.cid)) latest = item.issueDate;
        }
        Date date = new Date(latest.getTime() - daysBack * 86_400_000L);
        ((app.di2.AppComponent) ApplicationBootstrap.instance.component).issueRepository.get()
                .fetchIssues(cid, date, false, service, null, false).blockingGet();
        MyLibrary library = AppComponent2.getInstance().getLibraryProvider();
        library.updateService(service, false);
        LibraryItem item = library.getItem(cid, date);
        if (downloads == null) {
            downloads = LibraryIssue.downloadServiceOnWifi();
        }
        AppComponent2.getInstance().networkHelper.startDownload(item.getItemKey());
        idleUntil(() -> item.isDownloaded() && !item.showDownloadNotification);
        return item;
    }
}
