package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.os.Bundle;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.di2.ApplicationBootstrap;
import app.service.Resource;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 82 (Play purchase flow): the payment screen's view model, started as the screens that open it start it (no
 * purchase allowed), loads the paid issue's offer (get-issues answers "payment needed" with the products on sale); the
 * store is not asked for the products' details, so none carries them, and nothing is bought: no purchase reaches the
 * view model.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentViewModelJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void paidIssueOfferLoadsAndNothingIsPurchased() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        CatalogManager catalog = AppUnderTest.loadedCatalog(service);
        Date date = null;
        for (CatalogItem c : catalog.getCatalogItems()) if ("1002".equals(c.cid)) date = c.issueDate;
        app.di2.AppComponent graph = (app.di2.AppComponent) ApplicationBootstrap.instance.component;
        GetIssuesResponse offer = graph.issueRepository.get().fetchIssues("1002", date, false, service, null, false).blockingGet();
        PaymentViewModel model = graph.viewModelFactory.get().create(PaymentViewModel.class);
        Bundle saved = new Bundle();
        saved.putParcelable("get_issues_result", offer);
        model.initialize(saved, false, true, true, true);
        idleUntil(() -> model.issueState.getValue() instanceof Resource.Success);

        PaymentData data = model.issueState.getValue().getValue();
        assertSame(offer, data.getIssuesResponse);
        assertFalse(offer.iapProducts.isEmpty());
        for (IapProduct product : offer.iapProducts) assertNull(product.productDetails);
        assertEquals(Boolean.FALSE, model.loadingState.getValue());
        assertNull(model.purchaseState.getValue());
    }
}
