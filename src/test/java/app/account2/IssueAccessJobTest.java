package app.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.core.net.NetDateFormats;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.auth.AuthDialogController;
import app.di.AppComponent2;
import app.di2.ApplicationBootstrap;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Jobs 62/73 (and 82's gate): the issue offer (XML get-issues) through the graph's IssueRepository. A paid title
 * stays closed to the unpaid device account and comes back for sale with its store products and bundles; a free
 * title is granted and, after the library sync the issue presenter runs (get-messages), sits in My Library.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueAccessJobTest {
    private BackendServer server;
    private Service service;
    private CatalogManager catalog;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        catalog = AppUnderTest.loadedCatalog(service);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void paidIssueIsForSaleAndFreeIssueJoinsMyLibrary() throws Exception {
        IssueRepository repository = ((app.di2.AppComponent) ApplicationBootstrap.instance.component).issueRepository.get();
        MyLibrary library = AppComponent2.getInstance().getMyLibraryRepository();

        // Paid title, unpaid account: not granted, offered with the title's products (monthly, yearly,
        // single issue, its business bundle) and the subscription bundles among them.
        Date paidDate = latest("1002");
        GetIssuesResponse paid = repository.fetchIssues("1002", paidDate, false, service, null, false).blockingGet();
        assertEquals("1", paid.attributes.get("result"));
        assertEquals(List.of("premium.monthly", "premium.yearly", "issue.single", "business.bundle"), paid.getSkus());
        assertEquals(3, paid.products.size());
        library.updateService(service, false);
        assertNull(itemOf(library, "1002", paidDate));

        // Free title: granted ("0") and, after the sync, in My Library.
        Date freeDate = latest("1001");
        GetIssuesResponse free = repository.fetchIssues("1001", freeDate, false, service, null, false).blockingGet();
        assertEquals("0", free.attributes.get("result"));
        assertEquals("1001", free.getCid());
        library.updateService(service, false);
        assertNotNull(itemOf(library, "1001", freeDate));
    }

    /** The library item the sync stored for the issue (message id = cid + yyyyMMdd). */
    private LibraryItem itemOf(MyLibrary library, String cid, Date date) {
        long id = Long.parseLong(cid + NetDateFormats.createFormat().format(date).replace("-", ""));
        for (LibraryItem item : library.getLibraryItems()) {
            if (item.itemId == id && service.getName().equals(item.serviceName)) return item;
        }
        return null;
    }

    private Date latest(String cid) {
        for (CatalogItem item : catalog.getCatalogItems()) {
            if (cid.equals(item.cid)) return item.issueDate;
        }
        throw new AssertionError("no catalog item " + cid);
    }
}
