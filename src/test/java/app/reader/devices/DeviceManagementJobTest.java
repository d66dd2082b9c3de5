package app.reader.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.di.AppComponent2;
import account.AccountDevice2;
import app.service.Resource;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/** Job 19: the device screen lists the account's devices and deauthorizes the other one on the server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void otherDeviceIsListedAndDeauthorized() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);
        ActivityHelper helper = new ActivityHelper(activity, false, false);
        helper.login("alice@example.com", "alice-pass", "Old tablet").blockingGet();
        helper.login("alice@example.com", "alice-pass", "JC phone").blockingGet();

        DeviceManagementFragment screen = AppComponent2.getInstance().getNavigationController().openArticleFeed(router, null);
        idleUntil(() -> screen.getViewModel2().result.getValue() instanceof Resource.Success);
        int before = helper.getDevices().size();
        assertEquals(before, screen.getViewModel2().result.getValue().getValue().size());

        ViewGroup list = screen.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() == before && !list.isLayoutRequested());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Old tablet".equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                AppUnderTest.tap(row.findViewById(R.id.deauthorize));
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> screen.getViewModel2().result.getValue().getValue() != null
                && screen.getViewModel2().result.getValue().getValue().size() == before - 1);
        for (AccountDevice2 device : screen.getViewModel2().result.getValue().getValue()) {
            assertFalse("Old tablet".equals(device.clientName));
        }
        List<AccountDevice> left = helper.getDevices();
        assertEquals(before - 1, left.size());
        for (AccountDevice device : left) {
            assertFalse("Old tablet".equals(device.getClientName()));
        }
    }
}
