package app.lanlerix;

import static org.junit.Assert.assertEquals;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.NewspaperSubscriptions;
import app.auth.AuthDialogController;
import app.service.Resource;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 77: the auto-delivery screen's view model lists the titles the account follows (mynewspapers) and
 * unsubscribing one drops it from the list and from the account on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoDeliveryJobTest {
    private BackendServer server;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsFollowedTitlesAndUnsubscribes() throws Exception {
        new NewspaperSubscriptions().subscribeByCid(service, "1001", true).blockingAwait();
        new NewspaperSubscriptions().subscribeByCid(service, "1002", true).blockingAwait();

        Bundle args = new Bundle();
        args.putLong("service_id", service.serviceId);
        IxnoTorViewModel model = new IxnoTorViewModel(RuntimeEnvironment.getApplication(), args);
        idleUntil(() -> model.subscriptionsState.getValue() instanceof Resource.Success);
        List<CatalogItem> items = (List<CatalogItem>) model.subscriptionsState.getValue().getValue();
        // Sorted by title: "Morning Ledger" before "The Harbour Times".
        assertEquals(List.of("1002", "1001"), cids(items));

        model.disableIxnoTor(items.get(0));
        idleUntil(() -> Boolean.FALSE.equals(model.loading.getValue()));
        assertEquals(List.of("1001"), cids((List<CatalogItem>) model.subscriptionsState.getValue().getValue()));
        assertEquals(List.of("1001"), followed());
    }

    private List<String> followed() {
        List<String> cids = new ArrayList<>();
        new com.evsanor.pressreader.android.core.net.ApiRequest(service, "mynewspapers/GetMyNewspapers").execute().blockingGet().getAsJsonArray()
                .forEach(e -> cids.add(e.getAsString()));
        return cids;
    }

    private static List<String> cids(List<CatalogItem> items) {
        List<String> cids = new ArrayList<>();
        for (CatalogItem item : items) cids.add(item.cid);
        return cids;
    }
}
