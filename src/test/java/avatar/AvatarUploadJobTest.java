/*
 * Starts Main, signs an account in, opens the More tab, and waits until the sign-in button reads
 * sign out. It then taps the profile photo and answers the chooser with a content Uri whose bytes
 * are registered on the shadow content resolver. Finally it polls the backend's current social
 * profile until BackgroundImageSettings carries an ImageId, and expects the user id followed by
 * "-7".
 */
package avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.oem.Main;
import com.google.gson.JsonElement;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.freetrial.MoreController;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;
import testing.Screen;

/** Job 21: a picture picked from the More tab's avatar is shown there and saved as the account's profile image. */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadJobTest {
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
    public void pickedAvatarIsShownAndSavedAsProfileImage() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        Service service = new ActivityHelper(main, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        AppUnderTest.tap(main.findViewById(R.id.tab_more));
        idleUntil(() -> Screen.top(main.getRouter()) instanceof MoreController);
        MoreController more = (MoreController) Screen.top(main.getRouter());
        View photo = more.getView().findViewById(R.id.profile_photo);
        // Waits until the sign-in button shows the sign-out text, so the More screen reflects the
        // signed-in account before the photo is tapped.
        idleUntil(() -> main.getString(R.string.sign_out).contentEquals(
                ((android.widget.TextView) more.getView().findViewById(R.id.sign_in_button)).getText()));

        AppUnderTest.tap(photo);
        // The tap must start a chooser for a result. Its intent is reused below to deliver the
        // answer.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        Uri picture = Uri.parse("content://picker/images/7");
        // Registers bytes for the Uri so the app can open it through its content resolver.
        shadowOf(main.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        // Delivers RESULT_OK with the picture Uri as data, as if the user had chosen it.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // The avatar view the controller reports must be the one inside the tapped photo view.
        assertSame(photo.findViewById(R.id.avatar_image), more.getAvatarView());
        idleUntil(() -> backgroundImageId(service) != null);
        assertEquals(service.getUserId() + "-7", backgroundImageId(service));
    }

    /**
     * Fetches social/profiles/current synchronously as the account. It returns null while ImageId
     * is absent or JSON null, so idleUntil keeps polling. A missing SocialInfo or
     * BackgroundImageSettings object fails with an exception instead.
     */
    private static String backgroundImageId(Service service) {
        JsonElement profile = new ApiRequest(service, "social/profiles/current").execute().blockingGet();
        JsonElement image = profile.getAsJsonObject().getAsJsonObject("SocialInfo").getAsJsonObject("BackgroundImageSettings").get("ImageId");
        return image == null || image.isJsonNull() ? null : image.getAsString();
    }
}
