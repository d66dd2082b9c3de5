package com.evsanor.pressreader.android.core.downloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import app.auth.AuthDialogController;
import app.di.AppComponent2;
import app.di2.ApplicationBootstrap;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 74: a free issue that the library sync (get-messages) stored is downloaded by the manifest's
 * DownloadService, reached as the app reaches it (NetworkHelper -> DownloadServiceClient bound over a
 * Messenger): the page list and every page image are stored and the download notification is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueDownloadJobTest {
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
    public void libraryIssueIsDownloadedWithNotification() throws Exception {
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
        assertEquals("The Harbour Times", item.title);
        assertFalse(item.isDownloaded());

        // The device is on Wi-Fi; the system binds the client to the manifest's service.
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        downloadController = Robolectric.buildService(DownloadService.class).create();
        DownloadService downloadService = downloadController.get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                new ComponentName(app, DownloadService.class), downloadService.onBind(null));

        AppComponent2.getInstance().networkHelper.startDownload(item.getItemKey());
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
}
