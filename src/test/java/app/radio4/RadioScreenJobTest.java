package app.radio4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.auth.AuthDialogController;
import app.di.AppComponent2;
import app.nav.ViewNavigator;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 68: the radio player screen the navigator pushes for an issue connects to the radio service, which
 * loads the issue's radio edition and plays it; the screen shows the playing article and its sections, and
 * its controls, touched, move on, pause, rewind, skip and close.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioScreenJobTest {
    private BackendServer server;
    private Service service;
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
        ShadowMediaPlayer.resetStaticState();
        server.stop();
    }

    @Test
    public void screenPlaysTheIssueAndSkipsToTheNextArticle() throws Exception {
        RadioFragment screen = openScreen();
        Router router = screen.getRouter();

        idleUntil(() -> Boolean.TRUE.equals(screen.viewModel.playing.getValue())
                && screen.viewModel.playlist.getValue() != null && shownTitle(screen) != null);
        assertEquals("Harbour bridge reopens after repairs", shownTitle(screen));
        assertEquals("The Harbour Times", screen.titleView.getText().toString());
        assertEquals(3, screen.viewModel.playlist.getValue().size());

        // The controls show side by side and work by touch: Next moves on; Play pauses; Rewind 15, half a second
        // in, goes back to the start and plays on; Skip 15 runs past the end of the one-second article to the next;
        // Close closes the screen.
        View view = screen.getView();
        View play = view.findViewById(R.id.playback_control_play);
        AppUnderTest.tap(view.findViewById(R.id.playback_control_next));
        idleUntil(() -> "Council approves new bike lanes".equals(shownTitle(screen)));
        assertTrue(screen.viewModel.serviceConnection.mediaController.getPlaybackState() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppUnderTest.tap(play);
        idleUntil(() -> Boolean.TRUE.equals(screen.viewModel.paused.getValue()) && position(screen) >= 500);
        AppUnderTest.tap(view.findViewById(R.id.playback_control_rewind15));
        idleUntil(() -> Boolean.TRUE.equals(screen.viewModel.playing.getValue()));
        // The button shows Pause while the radio plays, and Play once it is paused.
        assertEquals(R.drawable.ic_pause_white_24dp, shadowOf(((ImageView) play).getDrawable()).getCreatedFromResId());
        AppUnderTest.tap(play);
        idleUntil(() -> Boolean.TRUE.equals(screen.viewModel.paused.getValue()) && position(screen) < 500);
        assertEquals(R.drawable.ic_play_arrow_white_24dp, shadowOf(((ImageView) play).getDrawable()).getCreatedFromResId());
        AppUnderTest.tap(view.findViewById(R.id.playback_control_skip15));
        idleUntil(() -> "Local club wins the winter cup".equals(screen.viewModel.pageInfo.getValue().article.title));
        AppUnderTest.tap(view.findViewById(R.id.radio_toolbar_close));
        idleUntil(() -> router.getBackstackSize() == 0);
    }

    @Test
    public void playWorksAfterATouchBeforeTheServiceAnswered() throws Exception {
        RadioFragment screen = openScreen();
        View view = screen.getView();
        View timeLine = view.findViewById(R.id.radio_playback_progress);
        View play = view.findViewById(R.id.playback_control_play);
        // The screen's first frame is laid out before the service answers the binding: a touch on the time line then
        // finds no media controller yet and seeks nowhere.
        while (timeLine.getWidth() == 0) shadowOf(Looper.getMainLooper()).runOneTask();
        assertNull(screen.viewModel.serviceConnection.mediaController);
        AppUnderTest.tap(timeLine);
        // Once connected the radio plays by itself, and Play pauses it and plays it on.
        idleUntil(() -> screen.viewModel.playbackActive);
        AppUnderTest.tap(play);
        idleUntil(() -> Boolean.TRUE.equals(screen.viewModel.paused.getValue()));
        AppUnderTest.tap(play);
        idleUntil(() -> Boolean.TRUE.equals(screen.viewModel.playing.getValue()));
    }

    /** Online with no local copy of the issue, the page behind the article shows the page image the server serves. */
    @Test
    public void pagePreviewShowsThePageImageFromTheServer() throws Exception {
        RadioFragment screen = openScreen();
        idleUntil(() -> shownTitle(screen) != null);
        idleUntil(() -> screen.pagePreview.getPagePreview().getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) screen.pagePreview.getPagePreview().getDrawable()).getBitmap() != null);
    }

    /** The radio screen the navigator pushes for the issue, with the system binding its media browser to RadioService. */
    private RadioFragment openScreen() {
        Application app = RuntimeEnvironment.getApplication();
        RadioService radio = Robolectric.buildService(RadioService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                radio.onBind(new Intent()));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);
        ViewNavigator navigator = AppComponent2.getInstance().getNavigationController();
        navigator.openCollectionController(router,
                navigator.createIssueArgs("The Harbour Times", "1001", issueDate, service.getName(), false), -1);
        return (RadioFragment) router.getBackstack().get(router.getBackstack().size() - 1).controller();
    }

    /** Where the player is in the article, as its last playback state says. */
    private static long position(RadioFragment screen) {
        PlaybackStateCompat state = screen.viewModel.serviceConnection.mediaController.getPlaybackState();
        return state == null ? -1 : state.getPosition();
    }

    /** The article title on the page the switcher shows. */
    private static String shownTitle(RadioFragment screen) {
        View page = screen.switcher.getCurrentView();
        TextView title = page == null ? null : page.findViewById(R.id.article_preview_title);
        return title == null || title.getText().length() == 0 ? null : title.getText().toString();
    }
}
