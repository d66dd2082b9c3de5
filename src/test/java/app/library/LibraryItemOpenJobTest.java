/*
 * Checks what a touch on a My Library issue does under a valid, an expired and an expired-offline
 * licence. Each test runs against its own backend from AppUnderTest. The test first needs a
 * service: the expired tests register a device from a bare activity, and the valid test takes the
 * one Main already runs. It then loads the catalog, fetches title 1001's issue at the catalog's
 * date and syncs My Library to get the item. Each test then moves the item's expiry date a day
 * ahead or back before opening it. Results are read from the next started activity's intent or
 * from the latest alert dialog's message.
 */
package app.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.lnc.android.R;

import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.auth.AuthDialogController;
import app.di.AppComponent2;
import app.di2.ApplicationBootstrap;
import app.freetrial.LibraryHomeController;
import backend.BackendServer;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import com.evsanor.pressreader.android.LibraryIssue;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 73: a touch on a My Library cell opens the issue through LicenseChecker. A valid licence opens the
 * reader on the item; an expired one asks the server to renew it, the server refuses, the refusal is
 * shown and nothing opens; offline an expired item only gets the offline notice.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryItemOpenJobTest {
    /**
     * Started in setUp and stopped in tearDown, so each test talks to a fresh server.
     */
    private BackendServer server;
    private Activity activity;
    private LibraryItem item;
    /**
     * Set only by download(), so it stays null in the expired-licence tests and the finally block
     * skips it.
     */
    private ServiceController<DownloadService> downloads;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
    }

    /** The device account's issue of title 1001, synced into My Library, under an activity that opens it. */
    private void libraryItem() throws Exception {
        // This plain activity is both the context for registering the device and the activity
        // openIssue starts from, so the expired tests read started activities from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // blockingGet holds the test until the backend has answered the registration.
        Service service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        libraryItem(service);
    }

    private void libraryItem(Service service) throws Exception {
        CatalogManager catalog = AppUnderTest.loadedCatalog(service);
        // date stays null if the catalog has no item with cid 1001, and the loop keeps the last
        // match if there are several.
        Date date = null;
        for (CatalogItem c : catalog.getCatalogItems()) {
            if ("1001".equals(c.cid)) date = c.issueDate;
        }
        ((app.di2.AppComponent) ApplicationBootstrap.instance.component).issueRepository.get()
                .fetchIssues("1001", date, false, service, null, false).blockingGet();
        MyLibrary library = AppComponent2.getInstance().getLibraryProvider();
        library.updateService(service, false);
        // The key is the cid plus the same issue date the fetch used.
        item = library.getItem("1001", date);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From Main's My library tab, a touch on the issue's cover in the downloads row opens the reader on it. */
    @Test
    public void validLicenceOpensTheIssue() throws Exception {
        ActivityController<Main> controller = AppUnderTest.startMain();
        try {
            Main main = controller.get();
            // The item is built for the service Main started with, not a newly registered device,
            // so it shows in Main's own My Library tab.
            libraryItem(AppComponent2.getInstance().getServiceRepository().getCurrentService());
            download();
            // 86_400_000 ms is 24 hours. The date is set after the download and before the tab
            // opens, so the licence is still valid when the cover is touched.
            item.expirationDate = new Date(System.currentTimeMillis() + 86_400_000L);
            AppUnderTest.tap(main.findViewById(R.id.tab_my_library));
            // The hub view is read only once LibraryHomeController is on top, since the router
            // switches screens asynchronously.
            idleUntil(() -> Screen.top(main.getRouter()) instanceof LibraryHomeController);
            View hub = Screen.top(main.getRouter()).getView();
            // One-element arrays let the waiting lambdas hand back the found cover and intent,
            // because captured locals must be effectively final.
            View[] cover = new View[1];
            idleUntil(() -> (cover[0] = LibraryIssue.shownCover(hub)) != null);
            AppUnderTest.tap(cover[0]);
            Intent[] opened = new Intent[1];
            idleUntil(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(item.issueId, opened[0].getStringExtra("issue_id"));
        } finally {
            // The download service is destroyed before Main, and only when download() created it.
            if (downloads != null) downloads.destroy();
            controller.pause().stop().destroy();
        }
    }

    /** The item downloaded over Wi-Fi by the download service, as the downloads row lists only those. */
    private void download() throws Exception {
        downloads = LibraryIssue.downloadServiceOnWifi();
        AppComponent2.getInstance().networkHelper.startDownload(item.getItemKey());
        // Waiting until showDownloadNotification is false as well as isDownloaded makes sure the
        // download has fully settled before the tab is opened.
        idleUntil(() -> item.isDownloaded() && !item.showDownloadNotification);
    }


    @Test
    public void expiredLicenceIsRefusedAndNothingOpens() throws Exception {
        libraryItem();
        // A day in the past makes the licence expired, so opening goes to the server for a
        // renewal.
        item.expirationDate = new Date(System.currentTimeMillis() - 86_400_000L);
        cell().openIssue(activity, true);
        idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Download licence renewal is refused", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A null here means openIssue started nothing from the activity after the refusal.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void expiredLicenceOfflineShowsNotice() throws Exception {
        libraryItem();
        item.expirationDate = new Date(System.currentTimeMillis() - 86_400_000L);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the shadow reports the device offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        cell().openIssue(activity, true);
        // The main looper is idled only once and there is no wait for a server reply, so the
        // notice must be shown from main-thread work alone.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(com.evsanor.lnc.android.R.string.read_expired_offline),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Only the item differs between uses. The other arguments stay fixed: an observable of an
     * empty item set, an observable of false, and null.
     */
    private LibraryItemCell cell() {
        return new LibraryItemCell(item, new CompositeDisposable(), "", 100, 140,
                Observable.just(Collections.<LibraryItem>emptySet()), Observable.just(Boolean.FALSE), null);
    }
}
