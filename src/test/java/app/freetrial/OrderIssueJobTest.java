package app.freetrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.LibraryIssue;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.oem.Main;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.article.Article;
import app.article.ArticleIssue;
import app.auth.AuthDialogController;
import app.di.AppComponent2;
import app.nav.ViewNavigator;
import backend.BackendServer;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 62: the order screen of one issue; its order button asks for the issue (XML get-issues through
 * AuthPresenter/IssueFetchTask). For a paid title the unpaid account is refused and offered the title's products; a
 * free one opens in the viewer, which shows its pages as the download stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderIssueJobTest {
    private BackendServer server;
    private Service service;
    private String issueDate;
    private String freeDate;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        CatalogManager catalog = AppUnderTest.loadedCatalog(service);
        for (CatalogItem item : catalog.getCatalogItems()) {
            if ("1002".equals(item.cid)) issueDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(item.issueDate);
            if ("1005".equals(item.cid)) freeDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(item.issueDate);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void orderingAPaidIssueOffersItsProductsToTheUnpaidAccount() throws Exception {
        // The order screen opens on the main screen's router (Main is the activity the navigator finds for it).
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idleUntil(() -> main.getRouter().hasRootController());
        Router router = main.getRouter();
        ViewNavigator navigator = AppComponent2.getInstance().getNavigationController();
        navigator.openOrderDialog(router, "1002", service.getName(), issueDate, false, -1);
        OemOrderViewController screen = (OemOrderViewController) top(router);
        idleUntil(() -> Boolean.TRUE.equals(screen.viewModel.buttonEnabled.getValue()));
        assertFalse(screen.viewModel.authState.hasAccess);
        // On this small screen the cover shows its picture at its own height with its date and title under it, and
        // its column brings each of the three on the screen whole.
        View cover = screen.getView().findViewById(R.id.thumbnailView);
        ImageView picture = cover.findViewById(R.id.thumbnail);
        idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
        Screen.settle();
        assertEquals(picture.getDrawable().getIntrinsicHeight(), picture.getHeight());
        Rect seen = new Rect();
        for (View part : new View[] {picture, cover.findViewById(R.id.date), cover.findViewById(R.id.title)}) {
            part.requestRectangleOnScreen(new Rect(0, 0, part.getWidth(), part.getHeight()), true);
            assertTrue(part.getHeight() > 0 && part.getGlobalVisibleRect(seen) && seen.height() == part.getHeight());
        }

        screen.getView().findViewById(R.id.order_btn_ok).performClick();
        idleUntil(() -> top(router) != screen);
        // The refusal with its offer goes to the sign-in screen (in its dialog host) that the issues list opens.
        Controller next = ((app.newsfeed.DialogHostController) top(router)).getContentController();
        GetIssuesResponse offer = next.getArgs().getParcelable("get_issues_result");
        assertEquals("1", offer.attributes.get("result"));
        assertEquals(List.of("premium.monthly", "premium.yearly", "issue.single", "business.bundle"), offer.getSkus());
        // Nothing was granted: the issue is not in the account's library.
        assertTrue(AppComponent2.getInstance().getMyLibraryRepository().getItem("1002", screen.issueDate) == null);

        // A free issue ordered: the viewer built at once from the intent the app starts, before the issue's page list
        // has come, shows page 1 and its number once the download has stored them.
        ServiceController<?> downloads = LibraryIssue.downloadServiceOnWifi();
        navigator.openOrderDialog(router, "1005", service.getName(), freeDate, false, -1);
        OemOrderViewController free = (OemOrderViewController) top(router);
        idleUntil(() -> Boolean.TRUE.equals(free.viewModel.buttonEnabled.getValue()));
        free.getView().findViewById(R.id.order_btn_ok).performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        NewspaperView viewer = Robolectric.buildActivity(NewspaperView.class, started[0]).setup().get();
        idleUntil(() -> viewer.libraryItem.isDownloaded() && viewer.renderView.getDisplayBox().pageDisplays.length > 0
                && viewer.renderView.getDisplayBox().pageDisplays[0].bitmap != null);
        assertEquals("1 / 8", String.valueOf(((Toolbar) viewer.findViewById(R.id.toolbar)).getSubtitle()));
        // A read of the issue while its download has stored the page list but not yet kept the articles keeps no
        // layout, so the read after that finds each article with its text.
        LibraryItem item = viewer.libraryItem;
        File info = ArticleIssue.articlesFile(item), kept = new File(info.getPath() + ".kept");
        assertTrue(info.renameTo(kept));
        item.resetDownload(true);
        item.articleIssue = null;
        item.prepare();
        assertTrue(kept.renameTo(info));
        item.prepare();
        assertFalse(item.articleIssue.getArticles().isEmpty());
        for (Article article : item.articleIssue.getArticles()) assertNotNull(article.extras);
        downloads.destroy();
    }

    @Test
    public void listenPlaysTheIssuesRadio() throws Exception {
        // The system binds the radio screen's media browser to the manifest's RadioService; its audio is one second.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Class<com.evsanor.pressreader.android.radio.v2.service.RadioService> radio = com.evsanor.pressreader.android.radio.v2.service.RadioService.class;
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, radio),
                Robolectric.buildService(radio).create().get().onBind(new android.content.Intent()));
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // The issue has articles, so the replacement offers its radio edition: the order screen shows Listen, a touch plays it.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idleUntil(() -> main.getRouter().hasRootController());
        AppComponent2.getInstance().getNavigationController().openOrderDialog(main.getRouter(), "1002", service.getName(), issueDate, false, -1);
        Controller screen = top(main.getRouter());
        idleUntil(() -> screen.getView() != null && screen.getView().findViewById(R.id.toolbar_listen).isShown()
                && screen.getView().findViewById(R.id.toolbar_listen).getWidth() > 0);
        AppUnderTest.tap(screen.getView().findViewById(R.id.toolbar_listen));
        idleUntil(() -> top(main.getRouter()) instanceof app.radio4.RadioFragment
                && Boolean.TRUE.equals(((app.radio4.RadioFragment) top(main.getRouter())).viewModel.playing.getValue()));
    }

    private static Controller top(Router router) {
        return router.getBackstack().get(router.getBackstack().size() - 1).controller();
    }
}
