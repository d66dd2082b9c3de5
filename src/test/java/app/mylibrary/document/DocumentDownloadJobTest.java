package app.mylibrary.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.model.Document;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.authorization.AuthorizationController;
import app.authorization.EmailConsentDialog;
import app.di.AppComponent2;
import app.publications.LocalStoreHubFragment;
import app.service.TaskExecutor;
import backend.BackendServer;
import helpers.SignInJobTest;
import smartflow.SmartFlowConfig;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 76: a reader of a venue's hotzone, signed in from More, touches the hot spot's featured document in the
 * Catalog on mobile data with the default Wi-Fi-only downloads: it joins My Library and waits for Wi-Fi, with no
 * file; when the system tells of Wi-Fi (CONNECTIVITY_CHANGE) the download service (MyLibraryDocumentDownloader)
 * stores its file in the item's download folder, and the item no longer waits.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentDownloadJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;
    private org.robolectric.android.controller.ServiceController<DownloadService> downloadController;

    @After
    public void tearDown() {
        // The service leaves the static storage listeners as it ends.
        if (downloadController != null) downloadController.destroy();
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void documentTouchedOnMobileDataWaitsAndDownloadsOnWifi() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        AuthorizationController form = SignInJobTest.openSignIn(main);
        SignInJobTest.submit(form, "erin@example.com", "erin-pass");
        EmailConsentDialog consent = (EmailConsentDialog) SignInJobTest.awaitDialog(main, EmailConsentDialog.class);
        AppUnderTest.tap(consent.getView().findViewById(R.id.btn_yes));

        // On mobile data; the system binds the download client to the manifest's service.
        Application app = RuntimeEnvironment.getApplication();
        network(ConnectivityManager.TYPE_MOBILE);
        downloadController = Robolectric.buildService(DownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                new ComponentName(app, DownloadService.class), downloadController.get().onBind(null));

        // Catalog > the hotzone's featured section > its document.
        Router router = main.getRouter();
        View window = main.getWindow().getDecorView();
        AppUnderTest.tap(main.findViewById(R.id.tab_local_store));
        String name = "The Valley Courier 2026-12-14";
        idleUntil(() -> Screen.top(router) instanceof LocalStoreHubFragment && Screen.text(window, "Harbour Library") != null);
        Screen.settle();
        // The list dragged up by a finger until the featured section's header is at its top, so that its row is in view.
        ViewGroup sections = main.findViewById(R.id.publications_sections);
        int[] list = new int[2];
        int[] at = new int[2];
        sections.getLocationInWindow(list);
        Screen.ancestorIn(Screen.text(window, "Harbour Library"), sections).getLocationInWindow(at);
        Screen.drag(sections, 0, list[1] - at[1]);
        idleUntil(() -> Screen.text(window, name) != null);
        Screen.reveal((View) Screen.text(window, name).getParent().getParent());
        AppUnderTest.tap((View) Screen.text(window, name).getParent().getParent());
        Intent reader = shadowOf(main).getNextStartedActivity();
        MyLibraryDocument item = (MyLibraryDocument) AppComponent2.getInstance().getLibraryProvider()
                .getItem(reader.getStringExtra("issue_id"));

        // It waits for Wi-Fi: not marked downloaded, no file.
        Screen.settle();
        assertTrue(item.isPending());
        assertFalse(item.isDownloaded() || item.isDownloading());
        assertNull(item.filePath);

        network(ConnectivityManager.TYPE_WIFI);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> item.isDownloaded() && item.filePath != null);
        File file = new File(item.getDownloadDirectory(true), "pdf");
        assertEquals(file.getAbsolutePath(), item.filePath);
        assertTrue(file.length() > 0);
        assertFalse(item.isPending());
        assertFalse(DownloadService.pendingDownloads().contains(item));
    }

    @Test
    public void documentWithoutFormatEndsFailedWithoutRequest() throws Exception {
        server = AppUnderTest.start();
        network(ConnectivityManager.TYPE_WIFI);
        SmartFlowConfig config = new SmartFlowConfig();
        config.baseUrl = "http://127.0.0.1/";
        SmartFlowConfig.getInstance().onNext(config);
        MyLibraryDocument item = new MyLibraryDocument(new Document("doc-1", "No file", null, null, null, null, new ArrayList<>()));

        new MyLibraryDocumentDownloader(item, new TaskExecutor("documents", 1, 1)).start();
        assertFalse(item.isDownloading() || item.isDownloaded());
    }

    /** The device's active network: connected, of this type. */
    private static void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
