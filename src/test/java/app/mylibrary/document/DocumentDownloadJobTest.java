package app.mylibrary.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.di.AppComponent2;
import app.loaders.FeaturedContentCallable;
import app.loaders.FeaturedContentLoader;
import app.loaders.FeaturedContentResponseMapper;
import backend.BackendServer;
import io.reactivex.Single;
import issue.open.NewspaperLauncher;
import smartflow.SmartFlowConfig;
import testing.AppUnderTest;

/**
 * Job 76: a document of the hot spot's featured content, opened as the hub opens it (NewspaperLauncher), is added
 * to My Library and its file is downloaded by the download service (MyLibraryDocumentDownloader) into the item's
 * download folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentDownloadJobTest {
    private BackendServer server;
    private org.robolectric.android.controller.ServiceController<DownloadService> downloadController;

    @After
    public void tearDown() {
        // The service leaves the static storage listeners as it ends.
        if (downloadController != null) downloadController.destroy();
        server.stop();
    }

    @Test
    public void openedDocumentIsStoredAndDownloaded() throws Exception {
        server = AppUnderTest.start();
        Service service = AppUnderTest.reachableDeviceAccount();
        // The hot spot's content read as the hub reads it; its document is the one the hub cell opens.
        FeaturedContentLoader loader = new FeaturedContentLoader();
        FeaturedContentHotSpotResponse reply = Single.fromCallable(new FeaturedContentCallable<>(loader, service))
                .map(new FeaturedContentResponseMapper<>(loader)).blockingGet();
        Document document = null;
        for (FeaturedContent content : reply.getItems()) {
            if (content instanceof FeaturedContent.FeaturedContentDocument) document = ((FeaturedContent.FeaturedContentDocument) content).getData();
        }

        // The device is on Wi-Fi; the system binds the download client to the manifest's service.
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        downloadController = Robolectric.buildService(DownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                new ComponentName(app, DownloadService.class), downloadController.get().onBind(null));

        // The images root (the document file's root) as read for the new device account.
        idleUntil(() -> SmartFlowConfig.getInstance().getValue() != null
                && server.getImagesUrl().equals(SmartFlowConfig.getInstance().getValue().baseUrl));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyLibraryDocument item = (MyLibraryDocument) NewspaperLauncher.forDocument(document).open(activity, true);
        assertTrue(AppComponent2.getInstance().getLibraryProvider().getLibraryItems().contains(item));
        idleUntil(item::isDownloaded);

        File file = new File(item.getDownloadDirectory(true), "pdf");
        assertEquals(file.getAbsolutePath(), item.filePath);
        assertTrue(file.length() > 0);
    }
}
