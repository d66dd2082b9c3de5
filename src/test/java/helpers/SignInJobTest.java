package helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.article.Article;
import app.authorization.AuthorizationController;
import app.authorization.EmailConsentDialog;
import app.content.BookmarkHelper;
import app.di.AppComponent2;
import app.newsfeed.DialogHostController;
import backend.BackendServer;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 11: More > Sign in opens the sign-in form on the dialog router; the e-mail and password typed there sign in
 * (auth/SignIn on the backend replacement), the e-mail consent that follows reads, the account becomes the current one
 * and More shows its name; the articles it saves show in My library's Saved articles.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {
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
    public void moreSignInOpensFormAndSignsIn() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        AuthorizationController form = openSignIn(main);
        // The form's terms line shows whole and its link opens the terms page; so too on the form that Subscriptions'
        // sign-in row opens.
        termsLinkOpens(main, form);
        AppUnderTest.tap(form.getView().findViewById(R.id.dialog_back));
        // On a tablet-sized screen, in a Main of its own, the form is a card that holds Sign up, a Close and the terms
        // line whole; a touch on Close closes the card.
        controller.pause().stop();
        String phone = RuntimeEnvironment.getQualifiers();
        screen("w800dp-h1000dp");
        ActivityController<Main> tablet = Robolectric.buildActivity(Main.class).setup();
        Main wide = tablet.get();
        idleUntil(() -> wide.getRouter().hasRootController() && wide.findViewById(R.id.navigation_bar).isShown());
        AuthorizationController wideCard = openSignIn(wide);
        View wideForm = wideCard.getView();
        for (int id : new int[] {R.id.authorization_btn_signup, R.id.btn_close, R.id.user_agree_text}) {
            Rect seen = new Rect();
            assertTrue(wideForm.findViewById(id).getGlobalVisibleRect(seen) && seen.height() == wideForm.findViewById(id).getHeight());
        }
        // While signing in, the spinner turns in the sign-in button's place and Back keeps its size.
        int back = wideForm.findViewById(R.id.dialog_back).getHeight();
        RxJavaPlugins.setIoSchedulerHandler(io -> new TestScheduler());
        submit(wideCard, "bob@example.com", "bob-pass");
        RxJavaPlugins.setIoSchedulerHandler(null);
        View spinner = wideForm.findViewById(R.id.authorization_progressbar);
        Rect button = new Rect(), turning = new Rect();
        idleUntil(() -> !spinner.isLayoutRequested() && spinner.getGlobalVisibleRect(turning));
        assertTrue(wideForm.findViewById(R.id.authorization_btn_authorize).getGlobalVisibleRect(button) && button.contains(turning));
        assertEquals(back, wideForm.findViewById(R.id.dialog_back).getHeight());
        AppUnderTest.tap(wideForm.findViewById(R.id.btn_close));
        idleUntil(() -> !(top(wide.dialogRouter) instanceof DialogHostController));
        tablet.pause().stop().destroy();
        screen(phone);
        controller.start().resume();
        AppUnderTest.tap(main.findViewById(R.id.button_subscriptions));
        idleUntil(() -> main.findViewById(R.id.sign_in_action_view) != null && main.findViewById(R.id.sign_in_action_view).isShown());
        AppUnderTest.tap(main.findViewById(R.id.sign_in_action_view));
        termsLinkOpens(main, form = (AuthorizationController) awaitDialog(main, AuthorizationController.class));
        submit(form, "bob@example.com", "bob-pass");
        // The sign-in asks for the e-mail consent; its Continue closes both.
        EmailConsentDialog consent = (EmailConsentDialog) awaitDialog(main, EmailConsentDialog.class);
        // Its texts read on its card: the title's colour, laid over the card's background, stands out from it.
        int card = ((BitmapDrawable) consent.getView().getBackground()).getBitmap().getPixel(0, 0);
        int title = Screen.text(consent.getView(), main.getString(R.string.stay_up_to_date)).getCurrentTextColor();
        assertTrue(Math.abs(brightness(title, card) - brightness(card, card)) > 100);
        AppUnderTest.tap(consent.getView().findViewById(R.id.btn_yes));
        idleUntil(() -> !(top(main.dialogRouter) instanceof DialogHostController));

        Service current = AppComponent2.getInstance().getAuthProvider().getCurrentAccount();
        assertEquals("bob@example.com", current.fallbackName);
        TextView name = main.findViewById(R.id.profile_name);
        idleUntil(() -> "Bob Brown".contentEquals(name.getText()) && name.isShown());
        assertEquals(main.getString(R.string.sign_out), ((TextView) main.findViewById(R.id.sign_in_button)).getText().toString());
        // An article the account saves shows in My library's Saved articles without a restart.
        Article article = new Article();
        article.id = "500003";
        BookmarkHelper.setBookmarked(current, article, null).blockingAwait(20, TimeUnit.SECONDS);
        AppUnderTest.tap(main.findViewById(R.id.tab_my_library));
        idleUntil(() -> Screen.text(main.getWindow().getDecorView(), "Local club wins the winter cup") != null);
    }

    /**
     * A wrong password: the form shows the server's refusal on the password field, and nobody is signed in; the
     * form's back button then closes it.
     */
    @Test
    public void wrongPasswordShowsServersMessage() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        Service before = AppComponent2.getInstance().getAuthProvider().getCurrentAccount();
        AuthorizationController form = openSignIn(main);
        submit(form, "alice@example.com", "wrong");
        idleUntil(() -> form.passwordLayout.getError() != null);
        assertEquals("Wrong logon name or password", form.passwordLayout.getError().toString());
        assertEquals(before, AppComponent2.getInstance().getAuthProvider().getCurrentAccount());
        // The form's back button shows on the screen and a touch on it closes the form.
        AppUnderTest.tap(form.getView().findViewById(R.id.dialog_back));
        idleUntil(() -> !(top(main.dialogRouter) instanceof DialogHostController));
    }

    /**
     * A sign-in that names a provider the app does not have: the progress goes and the sign-in error shows.
     */
    @Test
    public void unknownProviderShowsError() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        Bundle args = new Bundle();
        args.putString("provider", "no-such-provider");
        main.navigationController.openAuthorization(main.dialogRouter, args);
        awaitDialog(main, AuthorizationController.class);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(main.getString(R.string.error_user_authorization), shadowOf(error).getMessage().toString());
    }

    /**
     * Job 15: with two accounts signed in, More's sign-out removes the current one; the other becomes current and
     * More shows its name with "Sign out".
     */
    @Test
    public void signOutLeavesOtherAccountShown() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        ActivityHelper helper = new ActivityHelper(main, false, false);
        Service alice = helper.login("alice@example.com", "alice-pass", null).blockingGet();
        Service dave = helper.login("dave@example.com", "dave-pass", null).blockingGet();
        assertNotEquals(alice.getName(), dave.getName());
        AppUnderTest.tap(main.findViewById(R.id.tab_more));
        TextView signOut = main.findViewById(R.id.sign_in_button);
        TextView name = main.findViewById(R.id.profile_name);
        idleUntil(() -> "Dave Dalton".contentEquals(name.getText()));

        AppUnderTest.tap(signOut);
        idleUntil(() -> "Alice Archer".contentEquals(name.getText()) && signOut.isShown());
        assertEquals(main.getString(R.string.sign_out), signOut.getText().toString());
        assertEquals(null, AppComponent2.getInstance().getServiceManager().services.get(dave.getName()));
        assertEquals(alice.getName(), AppComponent2.getInstance().getAuthProvider().getCurrentAccount().getName());
    }

    /** Job 19: the signed-in account's device list (get-devices) holds the device this sign-in added. */
    @Test
    public void deviceListHoldsSignedInDevice() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ActivityHelper helper = new ActivityHelper(activity, false, false);
        Service service = helper.login("alice@example.com", "alice-pass", "JC phone").blockingGet();
        boolean found = false;
        for (com.evsanor.pressreader.android.devicemanagement.model.AccountDevice device : helper.getDevices()) {
            found |= service.password.equals(device.getActivationNumber());
        }
        assertTrue(found);
    }

    /** More > Sign in, touched where they are; the sign-in form once it shows. */
    public static AuthorizationController openSignIn(Main main) throws InterruptedException {
        AppUnderTest.tap(main.findViewById(R.id.tab_more));
        // A sign-out shows the button again only when it ends: the touch waits for it shown and laid out.
        idleUntil(() -> main.findViewById(R.id.sign_in_button).isShown() && !main.findViewById(R.id.sign_in_button).isLayoutRequested());
        AppUnderTest.tap(main.findViewById(R.id.sign_in_button));
        AuthorizationController form = (AuthorizationController) awaitDialog(main, AuthorizationController.class);
        idleUntil(() -> form.passwordLayout != null && form.passwordLayout.isShown());
        return form;
    }

    /** The form's terms line laid out whole on the screen; a touch on its link opens the terms page. */
    private static void termsLinkOpens(Main main, AuthorizationController form) {
        TextView terms = form.getView().findViewById(R.id.user_agree_text);
        Rect seen = new Rect();
        assertTrue(terms.getHeight() > 0 && terms.getGlobalVisibleRect(seen) && seen.height() == terms.getHeight());
        assertEquals("By continuing you agree to the terms of use", terms.getText().toString());
        Spanned text = (Spanned) terms.getText();
        int at = text.getSpanStart(text.getSpans(0, text.length(), URLSpan.class)[0]) + 1;
        Layout layout = terms.getLayout();
        int[] xy = new int[2];
        terms.getLocationInWindow(xy);
        float x = xy[0] + terms.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at) + 1;
        int line = layout.getLineForOffset(at);
        float y = xy[1] + terms.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long t = SystemClock.uptimeMillis();
        terms.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        terms.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(main.getString(R.string.terms_of_use_url), shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** Touches the e-mail and the password field and types into each, touches the form's sign-in button and confirms. */
    public static void submit(AuthorizationController form, String name, String password) throws InterruptedException {
        View view = form.getView();
        type(view.findViewById(R.id.authorization_user_name_edit), R.string.email_hint, name);
        type(view.findViewById(R.id.authorization_password_edit), R.string.password_hint, password);
        AppUnderTest.tap(view.findViewById(R.id.authorization_btn_authorize));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        AppUnderTest.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** A touch on the field that shows the label, then the text as key presses into the window's focused view. */
    private static void type(TextView field, int label, String text) {
        assertEquals(field.getContext().getString(label), field.getHint().toString());
        AppUnderTest.tap(field);
        View root = field.getRootView();
        assertEquals(field, root.findFocus());
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            root.dispatchKeyEvent(key);
        }
    }

    /** The screen of the given kind once it is on top of Main's dialog router (in its dialog host). */
    public static Controller awaitDialog(Main main, Class<?> type) throws InterruptedException {
        Controller[] found = new Controller[1];
        idleUntil(() -> {
            Controller top = top(main.dialogRouter);
            Controller content = top instanceof DialogHostController ? ((DialogHostController) top).getContentController() : top;
            found[0] = type.isInstance(content) && content.getView() != null && content.getView().isShown() ? content : null;
            return found[0] != null;
        });
        return found[0];
    }

    /** The brightness (0-255) of the colour laid over the opaque colour under it. */
    private static int brightness(int color, int under) {
        float a = Color.alpha(color) / 255f;
        float red = Color.red(color) * a + Color.red(under) * (1 - a);
        float green = Color.green(color) * a + Color.green(under) * (1 - a);
        float blue = Color.blue(color) * a + Color.blue(under) * (1 - a);
        return Math.round((red * 299 + green * 587 + blue * 114) / 1000);
    }

    /** The screen of the given qualifiers, with the change passed to the app as the system passes it. */
    private static void screen(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        RuntimeEnvironment.getApplication().onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
    }

    public static Controller top(Router router) {
        int size = router.getBackstackSize();
        return size > 0 ? router.getBackstack().get(size - 1).controller() : null;
    }
}
