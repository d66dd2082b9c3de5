package com.evsanor.pressreader.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.PageDisplay;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.article.Article;
import app.article.RectParser;
import app.di.AppComponent2;
import app.di2.ApplicationBootstrap;
import app.freetrial.LibraryHomeController;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Test helper: a free title's latest issue in My Library, granted (get-issues), synced and downloaded over Wi-Fi by
 * the manifest's DownloadService, and the viewer a touch on its cover in Main's My library tab starts; and the
 * touches on the viewer that its tests share.
 */
public final class LibraryIssue {
    public final Main main;
    public final LibraryItem item;
    private final ServiceController<DownloadService> downloads;

    public LibraryIssue(Main main, String cid) throws Exception {
        this.main = main;
        Service service = AppComponent2.getInstance().getServiceRepository().getCurrentService();
        Date date = null;
        for (CatalogItem c : AppUnderTest.loadedCatalog(service).getCatalogItems()) {
            if (cid.equals(c.cid)) date = c.issueDate;
        }
        ((app.di2.AppComponent) ApplicationBootstrap.instance.component).issueRepository.get()
                .fetchIssues(cid, date, false, service, null, false).blockingGet();
        MyLibrary library = AppComponent2.getInstance().getLibraryProvider();
        library.updateService(service, false);
        item = library.getItem(cid, date);
        downloads = downloadServiceOnWifi();
        AppComponent2.getInstance().networkHelper.startDownload(item.getItemKey());
        idleUntil(() -> item.isDownloaded() && !item.showDownloadNotification);
    }

    /** Wi-Fi as the active network, and the manifest's DownloadService bound as the system binds the app's download client. */
    public static ServiceController<DownloadService> downloadServiceOnWifi() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                new ComponentName(app, DownloadService.class), service.get().onBind(null));
        return service;
    }

    /** The My library tab, a touch on the issue's cover in its downloads row: the viewer that touch starts. */
    public ActivityController<NewspaperView> open() throws Exception {
        return open(main);
    }

    /** The same touch on the cover of the downloads row of the given Main's My library. */
    public static ActivityController<NewspaperView> open(Main main) throws Exception {
        AppUnderTest.tap(main.findViewById(R.id.tab_my_library));
        idleUntil(() -> Screen.top(main.getRouter()) instanceof LibraryHomeController);
        // The hub's rows are bound again as its loads end: the cover is touched once they have settled, and touched
        // again, as a reader would, when a touch started nothing within five seconds.
        Screen.settle();
        Intent[] opened = new Intent[1];
        for (int touch = 0; touch < 3 && opened[0] == null; touch++) {
            View[] cover = new View[1];
            idleUntil(() -> (cover[0] = shownCover(Screen.top(main.getRouter()).getView())) != null);
            AppUnderTest.tap(cover[0]);
            long until = System.currentTimeMillis() + 5_000;
            while ((opened[0] = shadowOf(main).getNextStartedActivity()) == null && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
        assertNotNull(opened[0]);
        assertEquals(NewspaperView.class.getName(), opened[0].getComponent().getClassName());
        return Robolectric.buildActivity(NewspaperView.class, opened[0]).setup();
    }

    /** Ends the download service (it leaves the static storage listeners as it ends). */
    public void close() {
        downloads.destroy();
    }

    /** The first issue cover shown with a size in the view, or null. */
    public static View shownCover(View view) {
        if (view instanceof ThumbnailView) return view.isShown() && view.getWidth() > 0 ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownCover(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of the shown reading options (a popup window) whose label is this text. */
    public static View optionRow(String label) throws Exception {
        for (View root : windowRoots()) {
            TextView text = ((WindowManager.LayoutParams) root.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                    ? Screen.text(root, label) : null;
            if (text != null) return (View) text.getParent();
        }
        throw new AssertionError("no option " + label);
    }

    /** The root of the shown window that holds a view with this id (a popup over the viewer). */
    public static View windowWith(int id) throws Exception {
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

    /**
     * A finger on the middle of the article's region on the shown page, lifted after this many milliseconds (a long
     * press from half a second on); then the time a tap waits for a second one goes by.
     */
    public static void press(BaseRenderView view, Article article, long millis) {
        float[] point = middle(view, article);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + point[0];
        float y = at[1] + point[1];
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The colour the render view draws at the middle of the article's region. */
    public static int drawnAt(BaseRenderView view, Article article) {
        float[] point = middle(view, article);
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel((int) point[0], (int) point[1]);
    }

    /** The middle of the article's first region where the render view shows its page, in the view's coordinates. */
    private static float[] middle(BaseRenderView view, Article article) {
        for (PageDisplay display : view.getDisplayBox().pageDisplays) {
            if (display.mPage.pageIndex != article.page.pageIndex) continue;
            RectParser area = article.regions.get(0);
            float scale = display.bounds.width() / display.mPage.pageSize.width;
            return new float[]{display.bounds.left + (area.left + area.width / 2f) * scale,
                    display.bounds.top + (area.top + area.height / 2f) * scale};
        }
        throw new AssertionError("page " + article.page.pageIndex + " is not shown");
    }

    /** A finger moved quickly from the right of the view to its left and lifted. */
    public static void swipeLeft(View view) {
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
