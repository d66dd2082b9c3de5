package issue.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.oem.Main;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.auth.AuthDialogController;
import app.catalog.CatalogManagers;
import app.di.AppComponent2;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 60: opening an issue from the library (IssueClickAction -> NewspaperLauncher -> IssueOpener with its
 * AuthPresenter): a free issue is granted (get-issues), joins My Library and the reader is started on it.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenIssueJobTest {
    private BackendServer server;
    private Service service;
    private Date issueDate;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        CatalogManager catalog = CatalogManagers.load(service, true);
        idleUntil(() -> !catalog.isUpdating() && !catalog.isEmpty());
        for (CatalogItem item : catalog.getCatalogItems()) if ("1001".equals(item.cid)) issueDate = item.issueDate;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void freeIssueIsGrantedAndOpensInTheReader() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idleUntil(() -> main.getRouter().hasRootController());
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
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("state not reached");
            Thread.sleep(20);
        }
    }
}
