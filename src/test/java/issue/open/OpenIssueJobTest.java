package issue.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.OemFlowController;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.auth.AuthDialogController;
import app.di.AppComponent2;
import app.newspaper.cells.NewspaperCell;
import backend.BackendServer;
import com.evsanor.pressreader.android.LibraryIssue;
import testing.AppUnderTest;

/**
 * Job 60: opening an issue from the library (IssueClickAction -> NewspaperLauncher -> IssueOpener with its
 * AuthPresenter): a free issue is granted (get-issues), joins My Library, its pages are downloaded by the
 * manifest's DownloadService (bound as the system binds it) and the reader is started on it; without network
 * an issue that is not downloaded opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenIssueJobTest {
    private BackendServer server;
    private Service service;
    private Date issueDate;
    private CatalogItem title;
    private org.robolectric.android.controller.ServiceController<DownloadService> downloadController;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        CatalogManager catalog = AppUnderTest.loadedCatalog(service);
        for (CatalogItem item : catalog.getCatalogItems()) if ("1001".equals(item.cid)) title = item;
        issueDate = title.issueDate;
    }

    @After
    public void tearDown() {
        if (downloadController != null) downloadController.destroy();
        server.stop();
    }

    @Test
    public void freeIssueIsGrantedAndOpensInTheReader() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idleUntil(() -> main.getRouter().hasRootController());
        // On Wi-Fi; the system binds the app's download client to the manifest's service.
        downloadController = LibraryIssue.downloadServiceOnWifi();
        List<Boolean> results = new ArrayList<>();
        NewspaperInfo info = NewspaperInfo.create("1001", issueDate);
        NewspaperLauncher.open(main, new IssueOpener.OpenOptions(info), results::add);

        idleUntil(() -> !results.isEmpty());
        assertEquals(List.of(Boolean.TRUE), results);
        LibraryItem item = AppComponent2.getInstance().getMyLibraryRepository().getItem("1001", issueDate);
        assertNotNull(item);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertNotNull(reader);
        assertEquals(NewspaperView.class.getName(), reader.getComponent().getClassName());
        assertEquals(item.issueId, reader.getStringExtra("issue_id"));
        // Opening started the download: the page list and every page image are stored.
        idleUntil(item::isDownloaded);
        assertEquals(8, item.pageCount);
        for (int page = 1; page <= item.pageCount; page++) {
            assertTrue(item.getPageImageFile(true, page, 0, item.pageHeight).length() > 0);
        }
    }

    @Test
    public void issueNotDownloadedOpensNothingWithoutNetwork() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The start has ended at its consent step (its dialog comes before the ones asserted here).
        idleUntil(() -> main.getRouter().hasRootController()
                && main.getViewModel().getStepState().getValue() == OemFlowController.OemFlowState.GDPR);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The catalog's issue cell, clicked: the code's own offline answer, no reader and no library entry.
        new NewspaperCell(title, new CompositeDisposable(), "", 100, 150, false, false, false, NewspaperFilter.FilterMode.All)
                .openIssue(main, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.error_no_internet_connection),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(AppComponent2.getInstance().getMyLibraryRepository().getItem("1001", issueDate));
    }
}
