package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.service.SubscriptionState;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 91 (subscription status): get-subscription-status fills the account's SubscriptionState and stores it on the
 * service. Alice holds no paid subscription until the test's own call grants one; a failed request gives null and
 * leaves the stored state alone.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionStatusJobTest {
    private BackendServer server;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        // The app reads the new account's status itself; that read ends before the test's own.
        AppUnderTest.idleUntil(() -> service.status != null);
        Screen.settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unpaidAccountHasNoSubscriptionUntilOneIsGranted() {
        SubscriptionState unpaid = SubscriptionRepository.fetchSubscriptionStatus(service);
        assertSame(unpaid, service.status);
        assertEquals(0, unpaid.subscriptionType);
        assertNull(unpaid.planName);
        assertFalse(unpaid.hasTrial);

        server.grantSubscription("alice@example.com", "premium.monthly", 30);
        SubscriptionState paid = SubscriptionRepository.fetchSubscriptionStatus(service);
        assertEquals(1, paid.subscriptionType);
        assertEquals("Premium Monthly", paid.planName);
        assertTrue(paid.expiryDate.after(new java.util.Date()));

        server.stop();
        assertNull(SubscriptionRepository.fetchSubscriptionStatus(service));
        assertSame(paid, service.status);
    }
}
