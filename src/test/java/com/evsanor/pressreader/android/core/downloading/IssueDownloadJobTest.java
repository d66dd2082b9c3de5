package com.evsanor.pressreader.android.core.downloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.di.AppComponent2;
import app.freetrial.OemOrderViewController;
import app.publications.LocalStoreHubFragment;
import backend.BackendServer;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 74: a free issue ordered from the Catalog on mobile data, with the default Wi-Fi-only downloads, waits for
 * Wi-Fi; when the system tells of Wi-Fi (CONNECTIVITY_CHANGE) the manifest's DownloadService (bound as the system
 * binds it) stores its page list and every page image and posts the download notification.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueDownloadJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;
    private org.robolectric.android.controller.ServiceController<DownloadService> downloadController;

    @After
    public void tearDown() {
        // The service leaves the static storage listeners as it ends.
        if (downloadController != null) downloadController.destroy();
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void issueOrderedOnMobileDataDownloadsWhenWifiReturns() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        Application app = RuntimeEnvironment.getApplication();
        network(ConnectivityManager.TYPE_MOBILE);
        downloadController = Robolectric.buildService(DownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                new ComponentName(app, DownloadService.class), downloadController.get().onBind(null));

        // Catalog > The Harbour Times (free) > its order screen's button.
        Router router = main.getRouter();
        View window = main.getWindow().getDecorView();
        AppUnderTest.tap(main.findViewById(R.id.tab_local_store));
        idleUntil(() -> Screen.top(router) instanceof LocalStoreHubFragment && Screen.text(window, "The Harbour Times") != null);
        Screen.settle();
        Screen.reveal((View) Screen.text(window, "The Harbour Times").getParent().getParent());
        AppUnderTest.tap((View) Screen.text(window, "The Harbour Times").getParent().getParent());
        idleUntil(() -> Screen.shown(router) instanceof OemOrderViewController && Screen.shown(router).getView() != null
                && Boolean.TRUE.equals(((OemOrderViewController) Screen.shown(router)).viewModel.buttonEnabled.getValue()));
        OemOrderViewController order = (OemOrderViewController) Screen.shown(router);
        View ok = order.getView().findViewById(R.id.order_btn_ok);
        // The screen has come in and taken its laid-out place: the whole button shows.
        android.graphics.Rect seen = new android.graphics.Rect();
        idleUntil(() -> ok.getGlobalVisibleRect(seen) && seen.height() == ok.getHeight());
        AppUnderTest.tap(ok);

        // Granted and in My Library, it waits for Wi-Fi: nothing is downloaded on mobile data.
        LibraryItem[] ordered = new LibraryItem[1];
        idleUntil(() -> (ordered[0] = AppComponent2.getInstance().getMyLibraryRepository().getItem("1001", order.issueDate)) != null
                && ordered[0].isPending());
        LibraryItem item = ordered[0];
        Screen.settle();
        assertFalse(item.isDownloading() || item.isDownloaded());
        assertFalse(item.getPageImageFile(true, 1, 0, item.pageHeight).exists());

        network(ConnectivityManager.TYPE_WIFI);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(item::isDownloaded);
        assertEquals(8, item.pageCount);
        for (int page = 1; page <= item.pageCount; page++) {
            assertTrue(item.getPageImageFile(true, page, 0, item.pageHeight).length() > 0);
        }
        // The finished issue's notification (posted on the download thread) opens it.
        idleUntil(() -> !item.showDownloadNotification);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = null;
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if (n.contentIntent != null && item.issueId.equals(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("issue_id"))) posted = n;
        }
        assertEquals("com.evsanor.pressreader.android.channel_download", posted.getChannelId());
        // It shows the issue's first page (thumbnail as large icon, cover as big picture).
        org.junit.Assert.assertNotNull(posted.getLargeIcon());
    }

    /** The device's active network: connected, of this type. */
    private static void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
