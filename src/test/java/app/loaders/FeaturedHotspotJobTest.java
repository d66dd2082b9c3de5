package app.loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.auth.AuthDialogController;
import app.bloom.BloomFilterLoader;
import app.di.AppComponent2;
import app.mylibrary.document.MyLibraryDocument;
import app.newspaper.ReaderActivity;
import app.search.PublicationsHubViewModel;
import app.publications.ViewModelFactory;
import app.catalog4.GenreViewModel;
import backend.BackendServer;
import io.reactivex.internal.operators.single.SingleFromCallable;
import testing.AppUnderTest;

/**
 * Job 45: the hot spot's featured content (catalog/v1/featured/hotspot), read and mapped as the
 * publications hub does (a document among it is kept when it is offered as PDF, and opens by its number), and the
 * catalog's bloom filter (get-bloom-filter).
 */
@RunWith(RobolectricTestRunner.class)
public class FeaturedHotspotJobTest {
    private BackendServer server;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hotspotContentAndBloomFilterAreRead() throws Exception {
        FeaturedContentLoader loader = new FeaturedContentLoader();
        List<FeaturedContent> items = (List<FeaturedContent>) new SingleFromCallable<>(new FeaturedContentCallable<>(loader, service))
                .map(new FeaturedContentResponseMapper<>(loader)).map(FeaturedContentListMapper.INSTANCE).blockingGet();
        // The hot spot's three titles in order, then the first one's latest issue as a document offered as PDF.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 3; i++) ids.add(((FeaturedContent.FeaturedContentPublication) items.get(i)).getId());
        assertEquals(Arrays.asList("1006", "1011", "1005"), ids);
        assertEquals(4, items.size());
        Document document = ((FeaturedContent.FeaturedContentDocument) items.get(3)).getData();
        assertEquals(Arrays.asList(document), FeaturedContentLoader.documents);

        // The hub opens a featured document by its number (PublicationsHubController's document_id and list_index):
        // it is found among those documents and the document reader starts on it.
        Application app = RuntimeEnvironment.getApplication();
        ReaderActivity owner = Robolectric.buildActivity(ReaderActivity.class).setup().get();
        GenreViewModel genre = new ViewModelProvider(new ViewModelStore(), new ViewModelFactory(app, app)).get(GenreViewModel.class);
        PublicationsHubViewModel hub = new PublicationsHubViewModel(app, genre, false);
        hub.openItem(((Number) document.getId()).intValue(), "0", owner);
        Intent reader = shadowOf(owner).getNextStartedActivity();
        hub.clearAll();
        assertEquals(DocumentReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(document, ((MyLibraryDocument) AppComponent2.getInstance().getLibraryProvider()
                .getItem(reader.getStringExtra("issue_id"))).document);

        BloomFilterLoader bloom = new BloomFilterLoader();
        long end = System.currentTimeMillis() + 20_000;
        while (bloom.bloomFilter == null) {
            if (System.currentTimeMillis() > end) fail("bloom filter not read");
            Thread.sleep(20);
        }
        assertEquals(3, bloom.bloomFilter.hashCount);
        assertEquals(256, bloom.bloomFilter.bitCount);
    }
}
