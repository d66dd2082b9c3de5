package app.collection2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static testing.AppUnderTest.idleUntil;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.collection.CollectionFragment;
import app.di.AppComponent2;
import backend.BackendServer;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 42: a title's page, opened by the navigator from Main's start, lists the title's own articles; a title the
 * server does not know ends in the page's error state.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionPageJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void titlePageListsItsArticles() throws Exception {
        Main main = AppUnderTest.startMain().get();
        Router router = main.getRouter();
        AppComponent2.getInstance().getPageController().openAbstractPage(router, "1009");
        idleUntil(() -> Screen.top(router) instanceof CollectionFragment && Screen.top(router).getView() != null
                && Screen.text(Screen.top(router).getView(), "Smartphones that last five years") != null);
        CollectionFragment page = (CollectionFragment) Screen.top(router);
        assertNotNull(Screen.scrollTo(page.getView(), page.recyclerView, "A beginner's guide to home networks"));
        // The owner profile of a title the data set does not have is not found: the page shows its error.
        AppComponent2.getInstance().getPageController().openAbstractPage(router, "1999");
        idleUntil(() -> Screen.top(router) != page && Screen.top(router).getView() != null
                && ((CollectionFragment) Screen.top(router)).loadingStatusView.getText().isShown());
        CollectionFragment unknown = (CollectionFragment) Screen.top(router);
        assertEquals(null, unknown.recyclerView.getAdapter());
    }
}
