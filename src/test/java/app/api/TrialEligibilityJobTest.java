package app.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.auth.AuthDialogController;
import app.di2.ApplicationBootstrap;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 93 (trial eligibility and offer): the graph's TrialEligibilityRepository asks subscriptions/trial/eligibility
 * and keeps the answer on the service. A registered account without a subscription is offered the trial; an
 * anonymous device account is not; a failed request turns into "not eligible".
 */
@RunWith(RobolectricTestRunner.class)
public class TrialEligibilityJobTest {
    private BackendServer server;
    private Activity activity;
    private TrialEligibilityRepository repository;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        repository = ((app.di2.AppComponent) ApplicationBootstrap.instance.component).trialEligibilityRepository.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registeredAccountIsOfferedTheTrial() {
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        TrialEligibilityResponse offer = repository.getTrialEligibilityFor(service).timeout(20, TimeUnit.SECONDS).blockingGet();
        assertTrue(offer.eligible);
        assertSame(offer, service.trialEligibility);
    }

    @Test
    public void deviceAccountAndFailedRequestAreNotEligible() {
        Service service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        assertFalse(repository.getTrialEligibilityFor(service).timeout(20, TimeUnit.SECONDS).blockingGet().eligible);
        server.stop();
        assertFalse(repository.getTrialEligibilityFor(service).timeout(20, TimeUnit.SECONDS).blockingGet().eligible);
    }
}
