package com.evsanor.pressreader.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.oem.Main;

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
import backend.BackendServer;
import issue.open.NewspaperLauncher;
import testing.AppUnderTest;

/**
 * Job 59: the issue reader the library starts (the factory's viewer activity) shows the issue of its
 * "issue_id" extra from My Library, with the pages that opening it downloaded, on its current page, and keeps
 * the page it moves to on the library item.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueReaderJobTest {
    private BackendServer server;
    private Date issueDate;
    private org.robolectric.android.controller.ServiceController<DownloadService> downloadController;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        CatalogManager catalog = AppUnderTest.loadedCatalog(service);
        for (CatalogItem item : catalog.getCatalogItems()) if ("1001".equals(item.cid)) issueDate = item.issueDate;
    }

    @After
    public void tearDown() {
        if (downloadController != null) downloadController.destroy();
        server.stop();
    }

    @Test
    public void readerShowsTheLibraryIssueAndKeepsItsPage() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idleUntil(() -> main.getRouter().hasRootController());
        // On Wi-Fi; the system binds the app's download client to the manifest's service.
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        downloadController = Robolectric.buildService(DownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                new ComponentName(app, DownloadService.class), downloadController.get().onBind(null));
        NewspaperLauncher.openIssue(main, "1001", issueDate);
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        LibraryItem item = AppComponent2.getInstance().getMyLibraryRepository().getItem("1001", issueDate);
        idleUntil(item::isDownloaded);
        Intent intent = shadowOf(main).getNextStartedActivity();

        NewspaperView reader = Robolectric.buildActivity(NewspaperView.class, intent).setup().get();
        Toolbar toolbar = reader.findViewById(R.id.toolbar);
        assertEquals("The Harbour Times", String.valueOf(toolbar.getTitle()));
        assertEquals("1 / 8", String.valueOf(toolbar.getSubtitle()));

        reader.showPage(2);
        assertEquals(2, item.currentPage);
        assertEquals("3 / 8", String.valueOf(toolbar.getSubtitle()));
    }
}
