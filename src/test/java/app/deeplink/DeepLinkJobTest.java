package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.publications.LocalStoreHubFragment;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 8: links Main receives (onNewIntent) go through DeepLinkRouter/DeepLinkMapper, are resolved on the
 * backend replacement and open the screen they name.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;
    private Main main;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        AppUnderTest.loadedCatalog(AppUnderTest.reachableDeviceAccount());
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        idleUntil(() -> main.getRouter().hasRootController());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** A publication web link (country/name/date) resolves to its cid and opens the order screen for that issue. */
    @Test
    public void publicationLinkOpensOrderScreen() throws Exception {
        Router dialogs = main.getDialogRouter();
        int before = dialogs.getBackstackSize();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/ca/the-harbour-times/20261214")));
        idleUntil(() -> dialogs.getBackstackSize() > before);

        Bundle args = top(dialogs).getArgs();
        assertEquals("1001", args.getString("new_order_cid"));
        assertEquals("20261214", args.getString("new_order_date"));
    }

    /** A catalog link's path is turned into filters by catalog/navigationpath and opens the publications screen. */
    @Test
    public void catalogLinkOpensFilteredPublications() throws Exception {
        Uri link = Uri.parse("https://example.com/catalog/ca/newspapers");
        // The screen takes these filters out of its arguments as it builds its view: read them on the resolved intent.
        Intent resolved = app.di.AppComponent2.getInstance().deepLinkRouterProvider.get().handleDeepLink(link).blockingGet().value;
        assertEquals("ca", resolved.getStringExtra("countrycode"));
        assertEquals("Newspapers", resolved.getStringExtra("publication_type"));

        controller.newIntent(new Intent(Intent.ACTION_VIEW, link));
        Router router = main.getRouter();
        idleUntil(() -> top(router) instanceof LocalStoreHubFragment);
    }

    /** A link to a publication the server does not know opens nothing. */
    @Test
    public void unknownPublicationOpensNothing() throws Exception {
        Router dialogs = main.getDialogRouter();
        int dialogsBefore = dialogs.getBackstackSize();
        Controller rootBefore = top(main.getRouter());
        Uri link = Uri.parse("https://example.com/ca/no-such-paper/20261214");
        assertEquals(null, app.di.AppComponent2.getInstance().deepLinkRouterProvider.get().handleDeepLink(link).blockingGet().value);

        controller.newIntent(new Intent(Intent.ACTION_VIEW, link));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(dialogsBefore, dialogs.getBackstackSize());
        assertTrue(top(main.getRouter()) == rootBefore);
    }

    /** The web-page route opens only a web address; without one it resolves to an intent with no address. */
    @Test
    public void webPageLinkKeepsOnlyWebAddress() {
        DeepLinkRouter router = app.di.AppComponent2.getInstance().deepLinkRouterProvider.get();
        Uri page = Uri.parse("https://example.com/help");
        assertEquals(page, router.handleDeepLink(Uri.parse("pressreader://app/open-web-page?url=" + Uri.encode(page.toString()))).blockingGet().value.getData());
        assertEquals(null, router.handleDeepLink(Uri.parse("pressreader://app/open-web-page")).blockingGet().value.getData());
    }

    private static Controller top(Router router) {
        int size = router.getBackstackSize();
        return size > 0 ? router.getBackstack().get(size - 1).controller() : null;
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in time");
    }
}
