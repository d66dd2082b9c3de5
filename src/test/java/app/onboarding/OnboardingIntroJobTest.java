package app.onboarding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.completion.CompletionStatus;
import app.completion.OnboardingManager;
import app.di.AppComponent2;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 96: the onboarding intro Main's start pushes for a pending intro (RetryEvent); "maybe later" skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingIntroJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;
    private Main main;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        service = AppUnderTest.reachableDeviceAccount();
        AppUnderTest.loadedCatalog(service);
        // GDPR consent given and splash passed, so no start dialog sits above the intro; the onboarding experiment
        // with a pending intro, so the start flow ends by pushing it (StartupViewModel.startLoading: RetryEvent).
        AppComponent2.getInstance().getServerProvider().statePrefs.edit().putBoolean("GdprAccepted", true)
                .putBoolean("is_splash_passed", true).putBoolean("show_onboarding_experiment_state", true)
                .putBoolean("need_show_onboarding_intro", true).commit();
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        idleUntil(() -> main.getRouter().hasRootController());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** Skip closes the intro, clears the pending intro and reports the onboarding as cancelled to the server. */
    @Test
    public void skipClosesIntroAndReportsCancelled() throws Exception {
        Router router = main.getRouter();
        idleUntil(() -> top(router) instanceof OnboardingIntroFragment);
        assertFalse(AppComponent2.getInstance().getServerProvider().statePrefs.getBoolean("need_show_onboarding_intro", true));

        top(router).getView().findViewById(R.id.btn_maybe_later).performClick();
        idleUntil(() -> !(top(router) instanceof OnboardingIntroFragment));

        AtomicReference<CompletionStatus> status = new AtomicReference<>();
        idleUntil(() -> {
            OnboardingManager.instance.requestStatus(service, new CompositeDisposable(), s -> { status.set(s); return kotlin.Unit.INSTANCE; });
            shadowOf(Looper.getMainLooper()).idle();
            return status.get() == CompletionStatus.CANCELLED_OR_ABORTED;
        });
        assertFalse(AppComponent2.getInstance().getServerProvider().isOnboardingPassed());
    }

    private static com.bluelinelabs.conductor.Controller top(Router router) {
        int size = router.getBackstackSize();
        return size > 0 ? router.getBackstack().get(size - 1).controller() : null;
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not reached in time");
    }
}
