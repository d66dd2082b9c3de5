package app.loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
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

import app.auth.AuthDialogController;
import app.bloom.BloomFilterLoader;
import backend.BackendServer;
import io.reactivex.internal.operators.single.SingleFromCallable;
import testing.AppUnderTest;

/**
 * Job 45: the hot spot's featured content (catalog/v1/featured/hotspot), read and mapped as the
 * publications hub does, and the catalog's bloom filter (get-bloom-filter).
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
        // The hot spot's three titles in order; its issue has no PDF format, so it is left out.
        List<String> ids = new ArrayList<>();
        for (FeaturedContent item : items) ids.add(((FeaturedContent.FeaturedContentPublication) item).getId());
        assertEquals(Arrays.asList("1006", "1011", "1005"), ids);
        assertTrue(FeaturedContentLoader.documents.isEmpty());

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
