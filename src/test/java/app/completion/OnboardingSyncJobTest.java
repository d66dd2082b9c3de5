/*
 * Tests that the onboarding status is read from the server, applied to the local onboarding pref,
 * and reported back when the user passes onboarding locally. Each test runs under Robolectric
 * against a local backend started in setUp and stopped in tearDown. The helper fetch asks
 * OnboardingManager for the status and pumps the main looper until the callback delivers a value.
 * A report reaches the server asynchronously, so tests that send one keep calling fetch until it
 * returns COMPLETED or 20 seconds pass. Each test must set the service field before its first
 * fetch, because fetch passes it to requestStatus.
 */
package app.completion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.auth.AuthDialogController;
import app.di.AppComponent2;
import app.settings2.AppSettings;
import backend.BackendServer;
import kotlin.Unit;
import testing.AppUnderTest;
import testing.Screen;
import app.home.screen.OnboardingFragment;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;

/**
 * Job 98: OnboardingManager reads the account's onboarding status from REST onboarding, applies it to
 * the pref is_onboarding_passed, and reports a local pass back to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingSyncJobTest {
    private BackendServer server;
    private Service service;
    /**
     * Only the picker test builds Main, so this stays null in the other tests and tearDown checks
     * for that.
     */
    private ActivityController<Main> controller;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
    }

    @After
    public void tearDown() {
        // Pauses, stops and destroys the activity before the backend goes down, so the activity
        // stops while its server is still running.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /** Home's "Choose publications" opens the picker; a title chosen and Continue pass onboarding on the server too. */
    @Test
    public void passingThePickerIsReportedToTheServer() throws Exception {
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        // Taken from the running app so that fetch asks about the account that Main signed in
        // with.
        service = AppComponent2.getInstance().getServiceManager().getCurrentService();
        // The account starts as NOT_COMPLETED on the server, so a later COMPLETED can only come
        // from the report that passing the picker triggers.
        assertEquals(CompletionStatus.NOT_COMPLETED, fetch(OnboardingManager.instance));
        // The first clause keeps the isShown call from running on a view that has not been
        // inflated yet.
        AppUnderTest.idleUntil(() -> main.findViewById(R.id.choose_publication) != null && main.findViewById(R.id.choose_publication).isShown());
        AppUnderTest.tap(main.findViewById(R.id.choose_publication));
        AppUnderTest.idleUntil(() -> Screen.top(main.getDialogRouter()) instanceof OnboardingFragment
                && Screen.text(main.getWindow().getDecorView(), "Morning Ledger") != null);
        // Taps the view that holds the title's text rather than the text view itself.
        AppUnderTest.tap((View) Screen.text(main.getWindow().getDecorView(), "Morning Ledger").getParent());
        Screen.settle();
        AppUnderTest.tap(main.findViewById(R.id.oem_onboarding_continue_button));
        AppUnderTest.idleUntil(() -> !(Screen.top(main.getDialogRouter()) instanceof OnboardingFragment));
        // The local pref is set when the picker closes, before the server has been told.
        assertTrue(AppComponent2.getInstance().getUserSettings().isOnboardingPassed());
        // Starting from UNKNOWN makes the loop run at least once; each pass is a fresh server
        // request, and after 20 seconds the assert fails with the last status read.
        CompletionStatus status = CompletionStatus.UNKNOWN;
        long end = System.currentTimeMillis() + 20_000;
        while (status != CompletionStatus.COMPLETED && System.currentTimeMillis() < end) {
            status = fetch(OnboardingManager.instance);
        }
        assertEquals(CompletionStatus.COMPLETED, status);
    }

    /**
     * Blocks until requestStatus calls back. The callback is a Kotlin function type, so the lambda
     * returns Unit.INSTANCE.
     */
    private CompletionStatus fetch(OnboardingManager manager) throws InterruptedException {
        AtomicReference<CompletionStatus> got = new AtomicReference<>();
        manager.requestStatus(service, new CompositeDisposable(), s -> { got.set(s); return Unit.INSTANCE; });
        long end = System.currentTimeMillis() + 20_000;
        // A null value means the callback has not run yet. Idling runs the tasks posted to the
        // main looper, and the sleep gives background work time to finish. fail throws, which ends
        // the wait after 20 seconds.
        while (got.get() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("no onboarding status");
            Thread.sleep(20);
        }
        return got.get();
    }

    /** Offline, a pass whose report still fails after its retries is dropped without an unhandled error. */
    @Test
    public void aPassReportedOfflineRaisesNoUnhandledError() throws Exception {
        // A plain activity is enough for AuthDialogController to register a device account;
        // blockingGet waits for the resulting Service.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        // Marks onboarding as passed locally so that reportStatus has a pass to send.
        AppComponent2.getInstance().getUserSettings().markOnboardingPassed();
        List<Throwable> unhandled = new ArrayList<>();
        // Collects any errors that RxJava sends to its global handler, which is where an error
        // with no subscriber to receive it goes.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            // Stopping the backend makes every attempt to send the report fail.
            server.stop();
            OnboardingManager.instance.reportStatus(false);
        } finally {
            // Resetting the handler in finally keeps it from affecting later tests, even when
            // reportStatus throws.
            RxJavaPlugins.setErrorHandler(null);
        }
        assertTrue(unhandled.isEmpty());
    }

    @Test
    public void statusIsReadAppliedAndAPassIsReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers a new device account, whose server status has not been set yet.
        service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        OnboardingManager manager = OnboardingManager.instance;
        AppSettings settings = AppComponent2.getInstance().getUserSettings();
        // A new device account has not passed onboarding; applying that keeps the pref false.
        CompletionStatus first = fetch(manager);
        assertEquals(CompletionStatus.NOT_COMPLETED, first);
        // Applying NOT_COMPLETED must leave the pref false and must not set it.
        manager.applyStatus(first);
        assertFalse(settings.isOnboardingPassed());

        // The user passes onboarding (as PublicationsViewModel.openSearch does) and the status is reported.
        settings.markOnboardingPassed();
        // The loop below polls because the report is sent asynchronously.
        manager.reportStatus(false);
        CompletionStatus second = CompletionStatus.UNKNOWN;
        long end = System.currentTimeMillis() + 20_000;
        while (second != CompletionStatus.COMPLETED && System.currentTimeMillis() < end) {
            second = fetch(manager);
        }
        assertEquals(CompletionStatus.COMPLETED, second);

        // On another install the fetched COMPLETED marks onboarding passed.
        settings.statePrefs.edit().putBoolean("is_onboarding_passed", false).apply();
        // Calling the update handler directly with COMPLETED stands for a fetch made on a fresh
        // install.
        StatusUpdateHandler.INSTANCE.invoke(second);
        assertTrue(settings.statePrefs.getBoolean("is_onboarding_passed", false));
    }
}
