package app.freetrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.oem.Main;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.AppComponent2;
import app.publications.LocalStoreHubFragment;
import backend.BackendServer;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 62: the order screen of one issue, opened by a touch on its title in the Catalog; its order button asks for the
 * issue (XML get-issues through AuthPresenter/IssueFetchTask). For a paid title the unpaid account is refused and
 * offered the title's products.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderIssueJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void orderingAPaidIssueOffersItsProductsToTheUnpaidAccount() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        Router router = main.getRouter();
        View window = main.getWindow().getDecorView();
        AppUnderTest.tap(main.findViewById(R.id.tab_local_store));
        idleUntil(() -> Screen.top(router) instanceof LocalStoreHubFragment && Screen.text(window, "Recommended") != null);
        // Morning Ledger (1002) is paid.
        Screen.scrollTo(window, main.findViewById(R.id.publications_sections), "Morning Ledger");
        View title = (View) Screen.text(window, "Morning Ledger").getParent().getParent();
        Screen.reveal(title);
        // The drag may have bound the row anew: the cell is found again where it now is.
        AppUnderTest.tap((View) Screen.text(window, "Morning Ledger").getParent().getParent());
        idleUntil(() -> Screen.top(router) instanceof OemOrderViewController);
        OemOrderViewController screen = (OemOrderViewController) Screen.top(router);
        idleUntil(() -> Boolean.TRUE.equals(screen.viewModel.buttonEnabled.getValue()));
        assertFalse(screen.viewModel.authState.hasAccess);

        AppUnderTest.tap(screen.getView().findViewById(R.id.order_btn_ok));
        idleUntil(() -> Screen.top(router) != screen);
        // The refusal with its offer goes to the sign-in screen (in its dialog host) that the issues list opens.
        Controller next = ((app.newsfeed.DialogHostController) Screen.top(router)).getContentController();
        GetIssuesResponse offer = next.getArgs().getParcelable("get_issues_result");
        assertEquals("1", offer.attributes.get("result"));
        assertEquals(List.of("premium.monthly", "premium.yearly", "issue.single", "business.bundle"), offer.getSkus());
        assertTrue(next.getView() != null && next.getView().isShown());
        // Nothing was granted: the issue is not in the account's library.
        assertTrue(AppComponent2.getInstance().getMyLibraryRepository().getItem("1002", screen.issueDate) == null);
    }
}
