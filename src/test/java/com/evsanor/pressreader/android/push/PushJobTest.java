/*
 * Drives GcmListener directly under Robolectric, against a backend replacement that setUp starts
 * and tearDown stops around every test. One test sends a push with "content-available" and text,
 * then expects a posted notification and, after polling, the granted issue in My Library. Another
 * expects no notification for a sync-only push or for one without text. The last checks that a new
 * token survives into freshly built settings.
 */
package com.evsanor.pressreader.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.core.net.NetDateFormats;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.auth.AuthDialogController;
import app.di.AppComponent2;
import app.di2.ApplicationBootstrap;
import app.settings2.AppSettings;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 104: a push message reaching the manifest's GcmListener: "content-available" schedules the
 * library sync (SyncScheduler -> DQSyncWorker -> get-messages), which brings the account's newly
 * granted issue into My Library, and the message's title and text are posted as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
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
    public void contentAvailablePushSyncsLibraryAndNotifies() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers the device account; its Service name is what the library items are matched
        // against below.
        Service service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        AppComponent2.getInstance().getUserSettings().setIxnoTor(true, true);
        // A free issue granted on the server (XML get-issues): the account's library gets it.
        ((app.di2.AppComponent) ApplicationBootstrap.instance.component).issueRepository.get()
                .fetchIssues("1001", NetDateFormats.createFormat().parse("2026-12-14"), false, service, null, false).blockingGet();

        // Only the keys the listener reads are set: "content-available" asks for the sync, while
        // title and text make the notification.
        Bundle data = new Bundle();
        data.putString("content-available", "1");
        data.putString("content_title", "New edition");
        data.putString("content_text", "The Harbour Times is ready");
        // setupService creates the service and runs onCreate; onMessageReceived is then called by
        // hand, with no messaging service involved.
        GcmListener listener = Robolectric.setupService(GcmListener.class);
        listener.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by the id the listener posts under; if nothing was posted under it, the lookup
        // gives null and the next line fails.
        Notification notification = shadowOf(manager).getNotification(11031982);
        assertEquals("New edition", shadowOf(notification).getContentTitle().toString());
        assertEquals("com.evsanor.pressreader.android.channel", notification.getChannelId());

        MyLibrary library = AppComponent2.getInstance().getMyLibraryRepository();
        // The sync runs off the main thread, so this polls up to 300 rounds of 50 ms, about 15
        // seconds, idling the main looper each round so posted results land. The loop ends early
        // once an item with cid 1001 under the account's service name shows up, and |= keeps the
        // flag set once found.
        boolean synced = false;
        for (int i = 0; i < 300 && !synced; i++) {
            for (LibraryItem item : library.getLibraryItems()) {
                synced |= "1001".equals(item.cid) && service.getName().equals(item.serviceName);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(synced);
    }

    /** A sync-only push ("do-get-messages-only") and a push without text post no notification. */
    @Test
    public void syncOnlyAndTextlessPushesPostNothing() {
        GcmListener listener = Robolectric.setupService(GcmListener.class);
        Bundle syncOnly = new Bundle();
        syncOnly.putString("do-get-messages-only", "1");
        syncOnly.putString("content_title", "Sync");
        syncOnly.putString("content_text", "Hidden");
        // This message carries a title and text too, so only the sync-only key can be what keeps
        // it from notifying.
        listener.onMessageReceived(new RemoteMessage(syncOnly));
        Bundle textless = new Bundle();
        textless.putString("content_title", "Title only");
        listener.onMessageReceived(new RemoteMessage(textless));

        NotificationManager manager = (NotificationManager) listener.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    /** A new FCM token is kept (pref push_id) for the settings of the next start. */
    @Test
    public void newTokenIsKeptForNextStart() {
        Robolectric.setupService(GcmListener.class).onNewToken("fcm-token-1");
        AppComponent2 graph = AppComponent2.getInstance();
        // A second AppSettings built from the graph reads the preferences anew, so the token must
        // have been stored, not just held in memory.
        AppSettings next = new AppSettings(graph.getContext(), graph.getConfig(), graph::getNavigationController, graph.getGeneralInfo());
        assertEquals("fcm-token-1", next.pushId);
    }
}
