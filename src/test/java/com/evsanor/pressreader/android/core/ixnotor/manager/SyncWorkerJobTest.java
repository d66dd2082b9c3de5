/*
 * Registers a device account in setUp, loads the catalog, and has the server grant issue 1001
 * through the issue repository while the local library stays empty. The test then puts the device
 * on Wi-Fi, binds the created DownloadService as the system would, and turns auto delivery on
 * before calling SyncScheduler.updateSyncWork. It polls until the library holds that issue as
 * downloaded. tearDown reverses the order: it destroys the service, turns the setting off,
 * reschedules, and stops the server.
 */
package com.evsanor.pressreader.android.core.ixnotor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
import org.robolectric.shadows.ShadowNetworkInfo;

import app.auth.AuthDialogController;
import app.di.AppComponent2;
import app.di2.ApplicationBootstrap;
import app.sync.SyncScheduler;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 75: with auto delivery on, the sync work that SyncScheduler schedules (as a push asks it to) runs
 * DQSyncWorker: it fetches the account's library messages (get-messages), stores the new issue and has it
 * downloaded through the download service.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncWorkerJobTest {
    private BackendServer server;
    private org.robolectric.android.controller.ServiceController<DownloadService> downloadController;
    /**
     * The account returned by registration in setUp; the catalog load and the server-side grant
     * both use it.
     */
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        // A bare Activity is only a context for the auth controller; no app screen is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // blockingGet holds setUp until registration finishes, so a failed registration fails
        // setUp before the test body runs.
        service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
    }

    @After
    public void tearDown() {
        // The service leaves the static storage listeners as it ends.
        if (downloadController != null) downloadController.destroy();
        // Auto delivery off again: the periodic sync work ends with the test.
        AppComponent2.getInstance().getUserSettings().setIxnoTor(false, true);
        // The setting is changed before this call, matching the order used in the test, so the
        // scheduler sees auto delivery off.
        SyncScheduler.updateSyncWork(RuntimeEnvironment.getApplication());
        server.stop();
    }

    @Test
    public void scheduledSyncStoresAndDownloadsNewIssue() throws Exception {
        CatalogManager catalog = AppUnderTest.loadedCatalog(service);
        // This stays null if no catalog item has cid "1001". If several items match, the last one
        // wins.
        Date date = null;
        for (CatalogItem item : catalog.getCatalogItems()) {
            if ("1001".equals(item.cid)) date = item.issueDate;
        }
        // The free issue is granted to the account on the server; the device has not synced yet.
        ((app.di2.AppComponent) ApplicationBootstrap.instance.component).issueRepository.get()
                .fetchIssues("1001", date, false, service, null, false).blockingGet();
        MyLibrary library = AppComponent2.getInstance().getLibraryProvider();
        // This proves that the item found later comes from the sync and not from this fetch.
        assertNull(library.getItem("1001", date));

        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is already active, so the download can start without a connectivity change.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        downloadController = Robolectric.buildService(DownloadService.class).create();
        DownloadService downloadService = downloadController.get();
        // bindService calls for this intent now receive the binder of the service created above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                new ComponentName(app, DownloadService.class), downloadService.onBind(null));

        AppComponent2.getInstance().getUserSettings().setIxnoTor(true, true);
        SyncScheduler.updateSyncWork(app);
        // date is reassigned inside the loop, so the lambda needs this effectively final copy.
        Date issueDate = date;
        // getItem is checked for null before isDownloaded is called on a second lookup.
        idleUntil(() -> library.getItem("1001", issueDate) != null && library.getItem("1001", issueDate).isDownloaded());
        LibraryItem item = library.getItem("1001", issueDate);
        assertEquals("The Harbour Times", item.title);
        // Passing pageCount as the page number checks the last page file.
        assertTrue(item.getPageImageFile(true, item.pageCount, 0, item.pageHeight).exists());
    }
}
