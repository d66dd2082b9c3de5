/*
 * Three independent tests run with native graphics, so that drawing produces real pixels. The
 * first test signs in and opens the featured document from the Catalog's hotspot section,
 * capturing the intent that launches the document reader. It then waits for the download and
 * builds DocumentReaderActivity from that same intent. It checks the title and page counts, then
 * draws the render view into a bitmap and compares pixels with the loaded page picture. The other
 * two tests check PdfModelLoader's Glide disk cache keys and the visibility rules of
 * PageViewToolbar.
 */
package com.evsanor.pressreader.android.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.PageDisplay;
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;
import com.evsanor.pressreader.android.oem.Main;

import java.security.MessageDigest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.article.ReaderPage;
import app.authorization.EmailConsentDialog;
import app.di.AppComponent2;
import app.mylibrary.document.MyLibraryDocument;
import app.newsfeed.DialogHostController;
import app.pdf.PdfModel;
import app.pdf.PdfModelLoader;
import app.publications.LocalStoreHubFragment;
import backend.BackendServer;
import helpers.SignInJobTest;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 59: the reader of the Harbour Library hotzone signs in, touches the featured document in the Catalog's section
 * of the hotspot, and once its PDF is downloaded DocumentReaderActivity shows it: its title, the page layout of its
 * format's pages, and its first page drawn by the render view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentReaderJobTest {
    private BackendServer server;
    private ActivityController<Main> main;
    /**
     * Only the first test sets this field, the activity field above it, and the service field, so
     * tearDown null-checks them.
     */
    private ActivityController<DocumentReaderActivity> reader;
    private ServiceController<DownloadService> downloadController;

    @After
    public void tearDown() {
        // The reader closes before Main, and the service is destroyed after both activities.
        if (reader != null) reader.pause().stop().destroy();
        if (main != null) main.pause().stop().destroy();
        if (downloadController != null) downloadController.destroy();
        server.stop();
    }

    @Test
    public void featuredDocumentShowsItsPage() throws Exception {
        // Each test starts the server because tearDown always stops it.
        server = AppUnderTest.start();
        // The device is on Wi-Fi; the system binds the download client to the manifest's service.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        downloadController = Robolectric.buildService(DownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                new ComponentName(app, DownloadService.class), downloadController.get().onBind(null));
        main = AppUnderTest.startMain();
        Main activity = main.get();
        SignInJobTest.submit(SignInJobTest.openSignIn(activity), "erin@example.com", "erin-pass");
        AppUnderTest.tap(SignInJobTest.awaitDialog(activity, EmailConsentDialog.class).getView().findViewById(R.id.btn_yes));
        // Waits until the dialog router's top controller is no longer a dialog host, meaning
        // sign-in and consent have closed.
        idleUntil(() -> !(SignInJobTest.top(activity.dialogRouter) instanceof DialogHostController));

        // Catalog, the hotspot's section, its featured document.
        Router router = activity.getRouter();
        View screen = activity.getWindow().getDecorView();
        AppUnderTest.tap(activity.findViewById(R.id.tab_local_store));
        idleUntil(() -> Screen.top(router) instanceof LocalStoreHubFragment && Screen.text(screen, "Harbour Library") != null);
        String title = "The Valley Courier 2026-12-14";
        Screen.settle();
        // A one-element array lets the lambda store the row it finds. scrollTo returns null until
        // the row is bound, so the call is retried.
        View[] document = new View[1];
        idleUntil(() -> (document[0] = Screen.scrollTo(screen, (RecyclerView) activity.findViewById(R.id.publications_sections), title)) != null);
        Screen.reveal(document[0]);
        AppUnderTest.tap(document[0]);
        // peek leaves the intent in place; getNextStartedActivity below consumes it.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DocumentReaderActivity.class.getName(), intent.getComponent().getClassName());
        // The library item is looked up by the intent's issue_id extra.
        MyLibraryDocument item = (MyLibraryDocument) AppComponent2.getInstance().getLibraryProvider().getItem(intent.getStringExtra("issue_id"));
        idleUntil(item::isDownloaded);
        // After a restart the library reads the document back as one, which opens in the document reader again.
        LibraryItem again = new MyLibrary(AppComponent2.getInstance().getLibraryProvider().services).getItem(item.issueId);
        assertEquals(DocumentReaderActivity.class.getName(),
                AppComponent2.getInstance().getNavigationController().createIssueIntent(again).getComponent().getClassName());

        // Building from the captured intent gives the reader the same extras the tap produced.
        reader = Robolectric.buildActivity(DocumentReaderActivity.class, intent).setup();
        DocumentReaderActivity shown = reader.get();
        assertEquals(item, DocumentReaderActivity.getItem(shown));
        assertEquals(title, String.valueOf(shown.getTitle()));
        idleUntil(() -> shown.getLoadingView().getVisibility() == View.GONE);
        assertEquals(8, item.getPageCount());
        assertEquals(8, item.pageGroup.getPages().size());

        // Page 1's picture is loaded and the render view draws it where the page lies.
        BaseRenderView pages = shown.getRenderView();
        // The length check comes first so that index 0 is never read from an empty array.
        idleUntil(() -> pages.getDisplayBox().pageDisplays.length > 0 && pages.getDisplayBox().pageDisplays[0].bitmap != null);
        PageDisplay page = pages.getDisplayBox().pageDisplays[0];
        // Page indexes start at 1, so the first display holds page 1.
        assertEquals(1, page.mPage.pageIndex);
        // The document reads left to right: page 2 follows page 1, and nothing comes before it.
        assertEquals(2, page.mPage.nextPage().pageIndex);
        assertNull(page.mPage.previousPage());
        // Sized like the render view so page.bounds map directly onto bitmap coordinates.
        Bitmap drawn = Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888);
        pages.draw(new Canvas(drawn));
        RectF at = page.bounds;
        // The color at the centre of the page's own bitmap serves as the reference.
        int paper = page.bitmap.getPixel(page.bitmap.getWidth() / 2, page.bitmap.getHeight() / 2);
        // The centre of the page's bounds on screen must show that same color.
        assertEquals(paper, drawn.getPixel((int) at.centerX(), (int) at.centerY()));
        // x = left / 2 lies between the view's edge and the page, so it is outside the page. For
        // example, left 100 gives x 50.
        assertNotEquals(paper, drawn.getPixel((int) at.left / 2, (int) at.centerY()));
    }

    /** One page asked at one size, fitted to its width and fitted to its height, is kept under two disk cache keys. */
    @Test
    public void pageFittedTwoWaysHasTwoCacheKeys() throws Exception {
        server = AppUnderTest.start();
        ReaderPage page = new ReaderPage(1);
        PdfModelLoader loader = new PdfModelLoader();
        // Same page, same 600×800 size, and same options; only the two fit flags differ, so any
        // difference in the keys comes from them.
        assertNotEquals(diskKey(loader.buildLoadData(new PdfModel(null, page, true, false), 600, 800, new Options()).sourceKey),
                diskKey(loader.buildLoadData(new PdfModel(null, page, false, true), 600, 800, new Options()).sourceKey));
    }

    /** Hiding the page toolbar's top row hides its title and its buttons; showing it again leaves a removed button out. */
    @Test
    public void hiddenTopRowHidesItsButtons() throws Exception {
        server = AppUnderTest.start();
        PageViewToolbar toolbar = new PageViewToolbar(RuntimeEnvironment.getApplication());
        toolbar.setup();
        // Hidden before the row goes away, so the test can show that restoring the row does not
        // bring it back.
        toolbar.findViewById(R.id.icMore).setVisibility(View.GONE);
        toolbar.setTopVisibility(false);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            assertNotEquals(View.VISIBLE, toolbar.getChildAt(i).getVisibility());
        }
        // Double-page visibility set while the row is hidden must not make child 2 visible.
        toolbar.setDoublePageVisibility(true);
        assertNotEquals(View.VISIBLE, toolbar.getChildAt(2).getVisibility());
        toolbar.setTopVisibility(true);
        assertEquals(View.VISIBLE, toolbar.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, toolbar.getChildAt(2).getVisibility());
        assertEquals(View.GONE, toolbar.findViewById(R.id.icMore).getVisibility());
    }

    /**
     * Feeds the key into a SHA-256 digest and returns the 32 bytes as a string, so two keys
     * compare by content.
     */
    private static String diskKey(Key key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        return java.util.Arrays.toString(digest.digest());
    }
}
