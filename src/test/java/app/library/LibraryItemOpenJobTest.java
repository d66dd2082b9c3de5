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
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;

import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.auth.AuthDialogController;
import app.di.AppComponent2;
import app.di2.ApplicationBootstrap;
import backend.BackendServer;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import testing.AppUnderTest;

/**
 * Job 73: a tap on a My Library cell opens the issue through LicenseChecker. A valid licence opens the
 * reader on the item; an expired one asks the server to renew it, the server refuses, the refusal is
 * shown and nothing opens; offline an expired item only gets the offline notice.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryItemOpenJobTest {
    private BackendServer server;
    private Activity activity;
    private LibraryItem item;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        CatalogManager catalog = AppUnderTest.loadedCatalog(service);
        Date date = null;
        for (CatalogItem c : catalog.getCatalogItems()) {
            if ("1001".equals(c.cid)) date = c.issueDate;
        }
        ((app.di2.AppComponent) ApplicationBootstrap.instance.component).issueRepository.get()
                .fetchIssues("1001", date, false, service, null, false).blockingGet();
        MyLibrary library = AppComponent2.getInstance().getLibraryProvider();
        library.updateService(service, false);
        item = library.getItem("1001", date);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void validLicenceOpensTheIssue() throws Exception {
        item.expirationDate = new Date(System.currentTimeMillis() + 86_400_000L);
        cell().openIssue(activity, true);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(item.issueId, opened.getStringExtra("issue_id"));
    }

    @Test
    public void expiredLicenceIsRefusedAndNothingOpens() throws Exception {
        item.expirationDate = new Date(System.currentTimeMillis() - 86_400_000L);
        cell().openIssue(activity, true);
        idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Download licence renewal is refused", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void expiredLicenceOfflineShowsNotice() throws Exception {
        item.expirationDate = new Date(System.currentTimeMillis() - 86_400_000L);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        cell().openIssue(activity, true);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(com.evsanor.lnc.android.R.string.read_expired_offline),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private LibraryItemCell cell() {
        return new LibraryItemCell(item, new CompositeDisposable(), "", 100, 140,
                Observable.just(Collections.<LibraryItem>emptySet()), Observable.just(Boolean.FALSE), null);
    }
}
