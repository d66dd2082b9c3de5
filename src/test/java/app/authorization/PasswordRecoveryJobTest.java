package app.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.lnc.android.R;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.di.AppComponent2;
import app.newsfeed.DialogHostController;
import backend.BackendServer;
import testing.AppUnderTest;

/** Job 12: password recovery from the sign-in dialog (auth/RecoverPassword): sent for a known name, the server's refusal for an unknown one. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recoveryIsSentOrRefused() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);
        Bundle args = new Bundle();
        DialogHostController host = (DialogHostController) ((app.navigation.ViewControllerFactory) AppComponent2.getInstance()
                .getNavigationController().viewControllerFactory).createLoginDialogRequest(args);
        router.pushController(RouterTransaction.with(host));
        idleUntil(() -> ((AuthorizationController) host.getContentController()).recoveryUserNameLayout != null);
        AuthorizationController screen = (AuthorizationController) host.getContentController();
        View recover = screen.getView().findViewById(R.id.recovery_btn_recovery);
        // "Forgot password" on the credentials page takes the typed name to the recovery page.
        screen.userNameLayout.getEditText().setText("nobody@example.com");
        screen.getView().findViewById(R.id.authorization_btn_recovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nobody@example.com", screen.recoveryUserNameLayout.getEditText().getText().toString());

        recover.performClick();
        idleUntil(() -> screen.recoveryUserNameLayout.getError() != null);

        screen.recoveryUserNameLayout.getEditText().setText("alice@example.com");
        recover.performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.password_recovery_sent, "alice@example.com"), ShadowToast.getTextOfLatestToast());
        // Back on the credentials page with the name filled in.
        assertEquals("alice@example.com", screen.userNameLayout.getEditText().getText().toString());
    }
}
