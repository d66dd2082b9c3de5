package app.publications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.view.View;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.view.NavigationBarButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.freetrial.OemOrderViewController;
import backend.BackendServer;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 34: the Catalog tab opens LocalStoreHubFragment as the local store (its tab lit, the search box shown), with
 * PublicationsHubController's sections; a title touched there opens the order screen on the issue it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreHubJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void catalogTabShowsTheStoreAndATitleOpensItsIssue() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        Router router = main.getRouter();
        AppUnderTest.tap(main.findViewById(R.id.tab_local_store));
        idleUntil(() -> Screen.top(router) instanceof LocalStoreHubFragment
                && Screen.text(main.getWindow().getDecorView(), "The Harbour Times") != null);
        assertTrue(((NavigationBarButton) main.findViewById(R.id.tab_local_store)).isActive());
        assertTrue(main.findViewById(R.id.search_view).isShown());
        // No filter lies over the hub's sections until one is opened.
        assertFalse(main.findViewById(R.id.filter_view).isShown());

        // The Harbour Times' card shows its latest issue; a touch opens the order screen on that date.
        Screen.settle();
        TextView title = Screen.text(main.getWindow().getDecorView(), "The Harbour Times");
        String shown = ((TextView) ((View) title.getParent()).findViewById(R.id.date)).getText().toString();
        Screen.reveal((View) title.getParent().getParent());
        AppUnderTest.tap((View) title.getParent().getParent());
        idleUntil(() -> Screen.shown(router) instanceof OemOrderViewController && Screen.shown(router).getView() != null);
        OemOrderViewController order = (OemOrderViewController) Screen.shown(router);
        assertEquals("Mon, Dec 14, 2026", shown);
        assertEquals("December 14, 2026", ((TextView) order.getView().findViewById(R.id.issue_date)).getText().toString());
    }
}
