package com.evsanor.pressreader.android.documents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.oem.Main;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.di.AppComponent2;
import app.publications.ViewModelFactory;
import app.mylibrary.document.MyLibraryDocument;
import app.search.PublicationsHubViewModel;
import backend.BackendServer;
import app.catalog4.GenreViewModel;
import testing.AppUnderTest;

/**
 * Job 59: a document the publications hub opens by its id (its document link: catalog/v1/documents/{id})
 * joins My Library and DocumentReaderActivity shows it: its title and the page layout of its format's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentReaderJobTest {
    private BackendServer server;
    private Service service;
    private ServiceController<DownloadService> downloadController;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        service = AppUnderTest.reachableDeviceAccount();
    }

    @After
    public void tearDown() {
        if (downloadController != null) downloadController.destroy();
        server.stop();
    }

    @Test
    public void documentOpenedFromTheHubShowsItsPages() throws Exception {
        CatalogItem title = null;
        for (CatalogItem item : AppUnderTest.loadedCatalog(service).getCatalogItems()) if ("1006".equals(item.cid)) title = item;
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idleUntil(() -> main.getRouter().hasRootController());
        // The document's download goes to the manifest's service, bound as the system binds it.
        Application app = RuntimeEnvironment.getApplication();
        downloadController = Robolectric.buildService(DownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                new ComponentName(app, DownloadService.class), downloadController.get().onBind(null));

        GenreViewModel genre = new ViewModelProvider(new ViewModelStore(), new ViewModelFactory(app, app)).get(GenreViewModel.class);
        PublicationsHubViewModel hub = new PublicationsHubViewModel(app, genre, false);
        hub.openRegion(Integer.parseInt(title.cid + new SimpleDateFormat("MMdd", Locale.US).format(title.issueDate)), main);
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        hub.clearAll();
        assertEquals(DocumentReaderActivity.class.getName(), intent.getComponent().getClassName());

        DocumentReaderActivity reader = Robolectric.buildActivity(DocumentReaderActivity.class, intent).setup().get();
        MyLibraryDocument item = DocumentReaderActivity.getItem(reader);
        assertEquals(item, AppComponent2.getInstance().getLibraryProvider().getItem(intent.getStringExtra("issue_id")));
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(title.issueDate);
        assertEquals(title.title + " " + day, String.valueOf(reader.getTitle()));
        idleUntil(() -> reader.getLoadingView().getVisibility() == View.GONE);
        assertEquals(8, item.getPageCount());
        assertEquals(8, item.pageGroup.getPages().size());
    }
}
