package app.freetrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.auth.AuthDialogController;
import app.di.AppComponent2;
import app.di2.ApplicationBootstrap;
import app.nav.ViewNavigator;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 72: the My Library screen (opened as the library's "see all" opens it) shows the downloaded issue;
 * in edit mode the toolbar selects it, locks it (a locked issue survives delete), unlocks it and deletes it
 * from the library with its files.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryScreenJobTest {
    private BackendServer server;
    private org.robolectric.android.controller.ServiceController<DownloadService> downloadController;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
    }

    @After
    public void tearDown() {
        // The service leaves the static storage listeners as it ends.
        if (downloadController != null) downloadController.destroy();
        server.stop();
    }

    @Test
    public void downloadedIssueIsLockedUnlockedAndDeleted() throws Exception {
        LibraryItem item = downloadedFreeIssue();
        MyLibrary library = AppComponent2.getInstance().getLibraryProvider();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);
        ViewNavigator navigator = AppComponent2.getInstance().getNavigationController();
        navigator.openControllerClass(router, navigator.viewControllerFactory.getSearchActivityClass());
        MyLibraryFragment screen = (MyLibraryFragment) router.getBackstack().get(router.getBackstack().size() - 1).controller();
        View view = screen.getView();
        RecyclerView list = view.findViewById(R.id.downloads_recycler_view);
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, view.findViewById(R.id.toolbar).getVisibility());

        // The menu's "Edit" turns edit mode on; the toolbar actions show.
        screen.model.isEditMode = true;
        screen.model.editMode.onNext(Boolean.TRUE);
        assertEquals(View.VISIBLE, view.findViewById(R.id.toolbar).getVisibility());

        view.findViewById(R.id.select_all).performClick();
        view.findViewById(R.id.lock).performClick();
        assertTrue(item.isLocked());
        view.findViewById(R.id.delete).performClick();
        confirm();
        assertTrue(library.getLibraryItems().contains(item));

        screen.model.isEditMode = true;
        screen.model.editMode.onNext(Boolean.TRUE);
        view.findViewById(R.id.select_all).performClick();
        view.findViewById(R.id.unlock).performClick();
        assertFalse(item.isLocked());
        view.findViewById(R.id.delete).performClick();
        confirm();
        assertFalse(library.getLibraryItems().contains(item));
        assertFalse(item.getPageImageFile(true, 1, 0, item.pageHeight).exists());
        assertEquals(View.GONE, view.findViewById(R.id.toolbar).getVisibility());
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A free issue granted, synced into My Library and downloaded by the download service over Wi-Fi. */
    private LibraryItem downloadedFreeIssue() throws Exception {
        CatalogManager catalog = AppUnderTest.loadedCatalog(service);
        Date date = null;
        for (CatalogItem item : catalog.getCatalogItems()) {
            if ("1001".equals(item.cid)) date = item.issueDate;
        }
        ((app.di2.AppComponent) ApplicationBootstrap.instance.component).issueRepository.get()
                .fetchIssues("1001", date, false, service, null, false).blockingGet();
        MyLibrary library = AppComponent2.getInstance().getLibraryProvider();
        library.updateService(service, false);
        LibraryItem item = library.getItem("1001", date);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        downloadController = Robolectric.buildService(DownloadService.class).create();
        DownloadService downloadService = downloadController.get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                new ComponentName(app, DownloadService.class), downloadService.onBind(null));
        AppComponent2.getInstance().networkHelper.startDownload(item.getItemKey());
        idleUntil(() -> item.isDownloaded() && !item.showDownloadNotification);
        return item;
    }
}
