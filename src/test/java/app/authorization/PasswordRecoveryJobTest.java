package app.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.graphics.Rect;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import helpers.SignInJobTest;
import testing.AppUnderTest;

/**
 * Job 12: password recovery from the sign-in form (More > Sign in > Forgot password?, auth/RecoverPassword): the
 * server's refusal for an unknown name, sent for a known one.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void recoveryIsSentOrRefused() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        AuthorizationController screen = SignInJobTest.openSignIn(main);
        View view = screen.getView();
        TextView recoveryName = screen.recoveryUserNameLayout.getEditText();
        TextView recover = view.findViewById(R.id.recovery_btn_recovery);
        // "Forgot password?" on the credentials page takes the typed name to the recovery page.
        type(view.findViewById(R.id.authorization_user_name_edit), "nobody@example.com");
        AppUnderTest.tap(view.findViewById(R.id.authorization_btn_recovery));
        idleUntil(recover::isShown);
        assertEquals("nobody@example.com", recoveryName.getText().toString());
        View spinner = view.findViewById(R.id.recovery_progressbar);
        assertFalse(spinner.isShown());
        String label = recover.getText().toString();

        AppUnderTest.tap(recover);
        idleUntil(() -> screen.recoveryUserNameLayout.getError() != null);
        assertFalse(spinner.isShown());

        type(recoveryName, "alice@example.com");
        // The reset waits off the main thread: the touch returns with the spinner shown, which goes with the answer.
        TestScheduler held = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(io -> held);
        AppUnderTest.tap(recover);
        RxJavaPlugins.setIoSchedulerHandler(null);
        assertTrue(spinner.isShown());
        // The spinner turns in the blanked button's place; the button reads as at rest after the answer.
        Rect button = new Rect(), turning = new Rect();
        idleUntil(() -> !spinner.isLayoutRequested() && spinner.getGlobalVisibleRect(turning));
        assertTrue(recover.getGlobalVisibleRect(button) && button.contains(turning));
        held.triggerActions();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(spinner.isShown());
        assertEquals(label, recover.getText().toString());
        assertEquals(main.getString(R.string.password_recovery_sent, "alice@example.com"), ShadowToast.getTextOfLatestToast());
        // Back on the credentials page with the name filled in.
        TextView name = view.findViewById(R.id.authorization_user_name_edit);
        idleUntil(name::isShown);
        assertEquals("alice@example.com", name.getText().toString());
    }

    /** A touch on the field, its text deleted and the new text typed, as key presses into the window's focused view. */
    private static void type(TextView field, String text) {
        AppUnderTest.tap(field);
        View root = field.getRootView();
        assertEquals(field, root.findFocus());
        int length = field.getText().length();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MOVE_END));
        for (int i = 0; i < length; i++) {
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            root.dispatchKeyEvent(key);
        }
    }
}
