/*
 * Drives RadioService the way the player screen does, through a MediaControllerCompat on the
 * service's session token, against a backend replacement started per test. setUp registers the
 * device account, reads the issue date of cid 1001 from the loaded catalog and makes every
 * MediaPlayer source report one second. The test sends the init command, waits for playback, and
 * checks the metadata, the audio URL and the foreground notification. It then skips once and stops
 * the service.
 */
package com.evsanor.pressreader.android.radio.v2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaMetadata;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;

import java.net.HttpURLConnection;
import java.net.URL;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.auth.AuthDialogController;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 69: the background radio service (manifest RadioService) takes the player screen's init command for an
 * issue, loads its radio edition, plays each article's audio from the server through MediaPlayer, keeps the
 * media session and its notification (channel ..._radio) in step, skips to the next article and stops itself.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioServiceJobTest {
    private BackendServer server;
    private Service service;
    /**
     * Eight digits, year first, taken from the catalog's 1001 item; it stays null if the catalog
     * has no such item.
     */
    private String issueDate;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        CatalogManager catalog = AppUnderTest.loadedCatalog(service);
        for (CatalogItem item : catalog.getCatalogItems()) {
            if ("1001".equals(item.cid)) issueDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(item.issueDate);
        }
        // Robolectric's MediaPlayer decodes nothing: each audio file of the server is a one-second WAV.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // Clears the media-info provider set in setUp so it does not carry over to later tests.
        ShadowMediaPlayer.resetStaticState();
        server.stop();
    }

    @Test
    public void serviceLoadsTheIssueAndPlaysItsArticles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // create() runs only onCreate, which already gives the session token used next; no start
        // command is sent.
        ServiceController<RadioService> controller = Robolectric.buildService(RadioService.class).create();
        RadioService radio = controller.get();
        MediaControllerCompat session = new MediaControllerCompat(app, radio.getSessionToken());

        // What the player screen sends once connected (ConnectedObserver): the issue's args.
        Bundle args = new Bundle();
        args.putString("issue_cid", "1001");
        args.putString("issue_date", issueDate);
        args.putString("issue_service_name", service.getName());
        // The null ResultReceiver means no reply comes back; playback state is what the test waits
        // on instead.
        session.sendCommand("COMMAND_INIT_RADIO_PROVIDER", args, null);
        // getPlaybackState() can be null until the service publishes a state, hence the check
        // before reading it.
        idleUntil(() -> session.getPlaybackState() != null
                && session.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);

        MediaMetadataCompat playing = session.getMetadata();
        assertEquals("Harbour bridge reopens after repairs", playing.getString(MediaMetadata.METADATA_KEY_TITLE));
        // Reading the content type makes a real request for the metadata's media URI, showing the
        // server serves WAV audio there.
        HttpURLConnection audio = (HttpURLConnection) new URL(playing.getString(MediaMetadata.METADATA_KEY_MEDIA_URI)).openConnection();
        assertEquals("audio/wav", audio.getContentType());
        audio.disconnect();

        // Playing: in the foreground with the session's notification on the radio channel.
        Notification notification = shadowOf(radio).getLastForegroundNotification();
        assertNotNull(notification);
        // The foreground notification belongs to the radio channel, and its title follows the
        // current article's metadata.
        assertEquals(RadioService.CHANNEL_ID, notification.getChannelId());
        assertEquals("Harbour bridge reopens after repairs",
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Skipping is checked only through the metadata title turning into the second article's.
        session.getTransportControls().skipToNext();
        idleUntil(() -> "Council approves new bike lanes".equals(
                session.getMetadata().getString(MediaMetadata.METADATA_KEY_TITLE)));

        // Stop: the service ends itself and takes its notification away.
        session.getTransportControls().stop();
        // Stop's work lands on the main looper; one idle runs it before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(radio).isStoppedBySelf());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Besides the stopSelf, no notification on the radio channel may be left.
        assertFalse(shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> RadioService.CHANNEL_ID.equals(n.getChannelId())));
    }
}
