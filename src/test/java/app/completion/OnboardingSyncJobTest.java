package app.completion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.auth.AuthDialogController;
import app.di.AppComponent2;
import app.settings2.AppSettings;
import backend.BackendServer;
import kotlin.Unit;
import testing.AppUnderTest;

/**
 * Job 98: OnboardingManager reads the account's onboarding status from REST onboarding, applies it to
 * the pref is_onboarding_passed, and reports a local pass back to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingSyncJobTest {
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

    private CompletionStatus fetch(OnboardingManager manager) throws InterruptedException {
        AtomicReference<CompletionStatus> got = new AtomicReference<>();
        manager.requestStatus(service, new CompositeDisposable(), s -> { got.set(s); return Unit.INSTANCE; });
        long end = System.currentTimeMillis() + 20_000;
        while (got.get() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("no onboarding status");
            Thread.sleep(20);
        }
        return got.get();
    }

    @Test
    public void statusIsReadAppliedAndAPassIsReported() throws Exception {
        OnboardingManager manager = OnboardingManager.instance;
        AppSettings settings = AppComponent2.getInstance().getServerProvider();
        // A new device account has not passed onboarding; applying that keeps the pref false.
        CompletionStatus first = fetch(manager);
        assertEquals(CompletionStatus.NOT_COMPLETED, first);
        manager.applyStatus(first);
        assertFalse(settings.isOnboardingPassed());

        // The user passes onboarding (as PublicationsViewModel.openSearch does) and the status is reported.
        settings.markOnboardingPassed();
        manager.reportStatus(false);
        CompletionStatus second = CompletionStatus.UNKNOWN;
        long end = System.currentTimeMillis() + 20_000;
        while (second != CompletionStatus.COMPLETED && System.currentTimeMillis() < end) {
            second = fetch(manager);
        }
        assertEquals(CompletionStatus.COMPLETED, second);

        // On another install the fetched COMPLETED marks onboarding passed.
        settings.statePrefs.edit().putBoolean("is_onboarding_passed", false).apply();
        StatusUpdateHandler.INSTANCE.invoke(second);
        assertTrue(settings.statePrefs.getBoolean("is_onboarding_passed", false));
    }
}
