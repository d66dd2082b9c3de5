/*
 * Drives the launch activity against a local backend to check the onboarding intro shown at
 * start-up and where its two buttons lead. Each test starts the backend, signs in through a bare
 * activity, loads the catalog and commits state preferences so that start-up offers the intro. It
 * then builds Main and polls its main and dialog routers with idleUntil. The server and controller
 * fields are shared with tearDown. The two private helpers read router back stacks: one returns
 * the topmost controller, the other looks for any onboarding screen.
 */
package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.OemFlowController;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.completion.CompletionStatus;
import app.completion.OnboardingManager;
import app.di.AppComponent2;
import app.settings2.AppSettings;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;
import testing.Screen;
import app.home.screen.OnboardingFragment;
import app.hub.HomeController;

/**
 * Job 96: a signed-in user of an updated app in the onboarding experiment (need_show_onboarding_intro) gets the
 * onboarding intro from Main's start (StartupViewModel.startLoading: RetryEvent), once; "maybe later" reports the
 * onboarding as cancelled to the server and the start goes on to the closed flow; its main button opens the
 * publication picker (StartupViewModel.dismissDialog). Both show in the dialog router, which the closed flow clears.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingIntroJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;

    /**
     * The activity is paused, stopped and destroyed while the backend is still running; controller
     * stays null when a test fails before Main is built.
     */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void startShowsIntroOnceAndMaybeLaterCancels() throws Exception {
        server = AppUnderTest.start();
        // A bare activity only hosts the sign-in helper; the service it returns is the one the
        // catalog load and the later status request use.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        AppUnderTest.loadedCatalog(service);
        AppSettings settings = AppComponent2.getInstance().getUserSettings();
        // commit() writes synchronously, so the flags are in place before Main is built and its
        // start-up reads them.
        settings.statePrefs.edit().putBoolean("GdprAccepted", true).putBoolean("show_onboarding_experiment_state", true)
                .putBoolean("need_show_onboarding_intro", true).commit();

        controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        Router router = main.getRouter();
        Router dialogs = main.getDialogRouter();
        // The intro is pushed asynchronously during start-up, so the test polls until it tops the
        // dialog router.
        idleUntil(() -> top(dialogs) instanceof OnboardingIntroFragment);
        // The read defaults to true, so this passes only if the flag was explicitly written false
        // as the intro appeared, which is what limits the intro to once.
        assertFalse(settings.statePrefs.getBoolean("need_show_onboarding_intro", true));

        AppUnderTest.tap(top(dialogs).getView().findViewById(R.id.btn_maybe_later));
        AtomicReference<CompletionStatus> status = new AtomicReference<>();
        // Each poll sends a fresh status request and drains the main looper so its callback can
        // run; a single request could read the status before the cancel has reached the server.
        idleUntil(() -> {
            OnboardingManager.instance.requestStatus(service, new CompositeDisposable(), s -> { status.set(s); return kotlin.Unit.INSTANCE; });
            shadowOf(Looper.getMainLooper()).idle();
            return status.get() == CompletionStatus.CANCELLED_OR_ABORTED;
        });
        // After the cancel, start-up carries on, and the flow's step state must have reached
        // Closed.
        assertEquals(OemFlowController.OemFlowState.Closed, main.getViewModel().getStepState().getValue());
        assertFalse(settings.isOnboardingPassed());
        // Both routers are scanned in full, because the closed flow is expected to clear the
        // dialog router of every onboarding screen.
        assertFalse(onboardingIn(router) || onboardingIn(dialogs));
    }

    /**
     * The intro's main button opens the publication picker; Continue there ends on the start's Home, the only one on the
     * main router, the onboarding passed and gone; back then leaves.
     */
    @Test
    public void chooseOpensThePickerAndContinueEndsOnHome() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service service = new ActivityHelper(activity, false, false).login("carol@example.com", "carol-pass", null).blockingGet();
        AppUnderTest.loadedCatalog(service);
        AppSettings settings = AppComponent2.getInstance().getUserSettings();
        settings.statePrefs.edit().putBoolean("GdprAccepted", true).putBoolean("show_onboarding_experiment_state", true)
                .putBoolean("need_show_onboarding_intro", true).commit();
        controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        Router router = main.getRouter();
        Router dialogs = main.getDialogRouter();
        // Also waits for the view, since the button is then looked up through the activity's view
        // hierarchy.
        idleUntil(() -> top(dialogs) instanceof OnboardingIntroFragment && top(dialogs).getView() != null);

        AppUnderTest.tap(main.findViewById(R.id.btn_onboarding_intro_choose));
        // The picker fills its list asynchronously; waiting for the title's text makes sure the
        // rows are bound before one is tapped.
        idleUntil(() -> top(dialogs) instanceof OnboardingFragment && Screen.text(top(dialogs).getView(), "The Harbour Times") != null);
        View title = Screen.text(top(dialogs).getView(), "The Harbour Times");
        // The tap goes to the text view's parent, the row holding the title.
        AppUnderTest.tap((View) title.getParent());
        Screen.settle();
        AppUnderTest.tap(main.findViewById(R.id.oem_onboarding_continue_button));
        // The onboarding must be marked passed and the picker gone from the dialog router before
        // Home is checked.
        idleUntil(() -> settings.isOnboardingPassed() && !onboardingIn(dialogs));
        Screen.settle();
        assertTrue(top(router) instanceof HomeController && top(router).getView().isShown());
        // Exactly one entry: the continue path must not push a second Home above the one start-up
        // placed.
        assertEquals(1, router.getBackstackSize());
        // Back on Home leaves: it returns neither to a second Home nor to the picker or the intro.
        main.onBackPressed();
        Screen.settle();
        // With a single entry on the back stack, back finishes the activity.
        assertTrue(main.isFinishing());
        assertFalse(onboardingIn(router) || onboardingIn(dialogs));
    }

    /**
     * Checks every back stack entry, not only the top, so an intro or picker buried under another
     * screen still counts.
     */
    private static boolean onboardingIn(Router router) {
        for (RouterTransaction transaction : router.getBackstack()) {
            if (transaction.controller() instanceof OnboardingIntroFragment || transaction.controller() instanceof OnboardingFragment) return true;
        }
        return false;
    }

    /**
     * Returns the controller of the last back stack entry, which is the top one, or null for an
     * empty router; instanceof on null is false, so polls can run before anything is pushed.
     */
    private static Controller top(Router router) {
        int size = router.getBackstackSize();
        return size > 0 ? router.getBackstack().get(size - 1).controller() : null;
    }
}
