/*
 * Builds ChannelsViewModel directly, once with three given cids and once with none, after title
 * 1002 has been followed on the server, and checks the list it publishes. Both lists have the same
 * shape: a Following header, the followed title, then an Other sources header followed by the
 * remaining sources. loaded() polls the model's LiveData on the main looper until Success, and
 * fails at once on Failure or after 30 seconds.
 */
package app.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.NewspaperSubscriptions;
import app.service.Resource;
import backend.BackendServer;
import items.ChannelItem;
import testing.AppUnderTest;

/**
 * Job 40: the channel picker (ChannelsDialog's ChannelsViewModel, built from the dialog's args) lists the
 * channels it is given, the followed ones under "Following" first.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsJobTest {
    private BackendServer server;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        service = AppUnderTest.reachableDeviceAccount();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void channelsAreListedFollowedFirst() throws Exception {
        for (CatalogItem item : AppUnderTest.loadedCatalog(service).getCatalogItems()) {
            // Follows 1002 on the server and waits for that to complete before any model is built.
            if (item.cid.equals("1002")) new NewspaperSubscriptions().updateMembership(service, item, true).blockingAwait();
        }
        Bundle args = new Bundle();
        // The dialog's argument key; the model reads its channels from it.
        args.putStringArrayList("CHANNEL_CIDS", new ArrayList<>(Arrays.asList("1001", "1002", "1003")));
        List<ChannelItem<?>> items = loaded(new ChannelsViewModel(RuntimeEnvironment.getApplication(), args));
        // 5 = the Following header + 1002 + the Other sources header + 1001 and 1003.
        assertEquals(5, items.size());
        assertEquals("Following", items.get(0).value);
        assertEquals("1002", ((CatalogItem) items.get(1).value).cid);
        assertEquals("Other sources", items.get(2).value);
        assertTrue(items.get(3) instanceof ChannelItem.Source && items.get(4) instanceof ChannelItem.Source);

        // Without given channels the titles with a "latest-news" collection are the channels: each of the data set's
        // twelve titles has articles, so each is one, the followed one first.
        List<ChannelItem<?>> all = loaded(new ChannelsViewModel(RuntimeEnvironment.getApplication(), new Bundle()));
        // 14 = 12 titles + 2 headers; the followed title comes right after Following.
        assertEquals(14, all.size());
        assertEquals("1002", ((CatalogItem) all.get(1).value).cid);
    }

    private static List<ChannelItem<?>> loaded(ChannelsViewModel model) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        Resource<List<ChannelItem<?>>> state;
        while (!((state = model.channelsLiveData.getValue()) instanceof Resource.Success)) {
            // Failure is checked before idling, so its own message is reported instead of a
            // timeout.
            if (state instanceof Resource.Failure) fail(((Resource.Failure<?>) state).getMessage());
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("channels not read");
            Thread.sleep(20);
        }
        return state.getValue();
    }
}
