/*
 * Checks the device list screen against a local backend whose build options are set as it starts.
 * The test signs one account in twice under two device names, then reaches the device screen by
 * touch through the account button. It checks that the screen's list matches the server's device
 * count, deauthorizes the Old tablet row through its confirmation dialog, and checks that the
 * screen's model and the server each then hold one device fewer, none named Old tablet.
 */
package app.reader.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testing.AppUnderTest.idleUntil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;
import com.evsanor.pressreader.android.oem.Main;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import account.AccountDevice2;
import app.service.Resource;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;
import testing.Screen;

/** Job 19: the device screen, reached by touch, lists the account's devices and deauthorizes the other one on the server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementJobTest {
    /**
     * Assigned in the test itself because the build option is passed to start; tearDown stops it
     * afterwards.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A build whose tab bar follows the app's menu configuration shows My account as a tab: from Main's start, its
     * hub's Manage devices lists the account's devices, and a touch on the other one's deauthorize removes it.
     */
    @Test
    public void otherDeviceIsListedAndDeauthorized() throws Exception {
        // The option is applied to the build as the server starts, before Main is launched, so
        // Main sees it from its first screen.
        server = AppUnderTest.start(build -> build.setNavBarConfigExists(true));
        ActivityController<Main> main = AppUnderTest.startMain();
        // The finally block takes the activity through pause, stop and destroy even when an
        // assertion fails.
        try {
            ActivityHelper helper = new ActivityHelper(main.get(), false, false);
            helper.login("alice@example.com", "alice-pass", "Old tablet").blockingGet();
            // Two sign-ins of one account under different names leave it with at least these two
            // devices; Old tablet is the earlier one.
            helper.login("alice@example.com", "alice-pass", "JC phone").blockingGet();
            Router router = main.get().getRouter();
            AppUnderTest.tap(main.get().findViewById(R.id.button_account));
            // The Manage devices entry is found by its localized text on the top screen's view, so
            // the wait and the tap use the same lookup.
            idleUntil(() -> Screen.text(Screen.top(router).getView(), main.get().getString(R.string.manage_devices)) != null);
            AppUnderTest.tap(Screen.text(Screen.top(router).getView(), main.get().getString(R.string.manage_devices)));
            idleUntil(() -> Screen.top(router) instanceof DeviceManagementFragment);
            DeviceManagementFragment screen = (DeviceManagementFragment) Screen.top(router);
            // Only a Success result carries the device list; until then the count below would have
            // nothing to compare.
            idleUntil(() -> screen.getViewModel2().result.getValue() instanceof Resource.Success);
            // The server's count, read after the screen has loaded, is the baseline both lists are
            // checked against.
            int before = helper.getDevices().size();
            assertEquals(before, screen.getViewModel2().result.getValue().getValue().size());
            deauthorizeOldTablet(screen, helper, before);
        } finally {
            main.pause().stop().destroy();
        }
    }

    /**
     * Taps deauthorize on the Old tablet row, confirms the latest alert dialog, then checks both
     * lists shrink by one.
     */
    private void deauthorizeOldTablet(DeviceManagementFragment screen, ActivityHelper helper, int before) throws Exception {
        ViewGroup list = screen.getView().findViewById(R.id.recycler_view);
        // Waits for every row to be attached and for layout to finish, so the loop sees all rows
        // at their final places.
        idleUntil(() -> list.getChildCount() == before && !list.isLayoutRequested());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Old tablet".equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                // Every row whose name matches is tapped; exactly one Old tablet row is expected.
                AppUnderTest.tap(row.findViewById(R.id.deauthorize));
            }
        }
        // The confirmation is taken as the latest alert dialog, which must be the one the tap just
        // opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button has zero width until the dialog is laid out, leaving the tap nothing
        // to land on.
        idleUntil(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).getWidth() > 0);
        AppUnderTest.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Waits for a non-null list exactly one shorter; with three devices before, for example,
        // it waits for two.
        idleUntil(() -> screen.getViewModel2().result.getValue().getValue() != null
                && screen.getViewModel2().result.getValue().getValue().size() == before - 1);
        for (AccountDevice2 device : screen.getViewModel2().result.getValue().getValue()) {
            assertFalse("Old tablet".equals(device.clientName));
        }
        // A new read from the server shows the removal is stored there, not only in the screen's
        // model.
        List<AccountDevice> left = helper.getDevices();
        assertEquals(before - 1, left.size());
        for (AccountDevice device : left) {
            assertFalse("Old tablet".equals(device.getClientName()));
        }
    }
}
