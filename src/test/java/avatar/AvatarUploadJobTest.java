package avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonElement;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.di.AppComponent2;
import app.freetrial.MoreController;
import app.nav.ViewNavigator;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/** Job 21: a picture picked from the More tab's avatar is shown there and saved as the account's profile image. */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickedAvatarIsShownAndSavedAsProfileImage() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        ViewNavigator navigator = AppComponent2.getInstance().getNavigationController();
        navigator.openControllerClass(router, navigator.viewControllerFactory.getSettingsActivityClass());
        MoreController more = (MoreController) router.getBackstack().get(router.getBackstack().size() - 1).controller();
        View photo = more.getView().findViewById(R.id.profile_photo);
        idleUntil(photo::hasOnClickListeners);

        photo.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        Uri picture = Uri.parse("content://picker/images/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertSame(photo.findViewById(R.id.avatar_image), more.getAvatarView());
        idleUntil(() -> backgroundImageId(service) != null);
        assertEquals(service.getUserId() + "-7", backgroundImageId(service));
    }

    private static String backgroundImageId(Service service) {
        JsonElement profile = new ApiRequest(service, "social/profiles/current").execute().blockingGet();
        JsonElement image = profile.getAsJsonObject().getAsJsonObject("SocialInfo").getAsJsonObject("BackgroundImageSettings").get("ImageId");
        return image == null || image.isJsonNull() ? null : image.getAsString();
    }
}
