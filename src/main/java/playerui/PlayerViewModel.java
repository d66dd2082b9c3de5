/*
 * Holds player UI state and its link to the media service. Each piece of state is a
 * MutableLiveData written by the consumers and observers in this package. It is exposed through a
 * LiveData field that refers to the same object. ItemChangeConsumer sets content and its
 * subscriptions, PlaybackStateObserver keeps playbackActive current, and DurationObserver and
 * ProgressObserver derive duration and remaining time. togglePlayback drives the media controller
 * from that state, and onCleared tears down the subscriptions, the browser connection and the
 * reading map helper.
 */
package playerui;

import android.graphics.Bitmap;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import app.defaults.PageInfo;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import app.issue.ArticleSourceType;
import app.issue.IssueBuyingRequest;
import app.issue.IssueSection;
import app.issue.PlaybackInfo;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import app.issue2.BaseNavigator;
import app.playback.MediaServiceConnection;
import readingmap.ReadingMapHelper;
import app.service.ServiceRepository;

public final class PlayerViewModel extends ViewModel {
    /**
     * Each MutableLiveData field is paired with a LiveData field holding the same instance, so
     * observers get a read-only view of values that this package writes.
     */
    public final MutableLiveData<Boolean> buffering;
    public final LiveData<Boolean> bufferingData;
    public final MutableLiveData<Boolean> busy;
    public final LiveData<Boolean> busyData;
    /**
     * Stays null until ItemChangeConsumer receives loaded content. Readers in this package check
     * for null before using it.
     */
    public BaseNavigator content;
    public final MutableLiveData<ArticleSourceType> contentType;
    public final LiveData<ArticleSourceType> contentTypeData;
    public final ChildrenCallback childrenCallback = new ChildrenCallback();
    /**
     * browserState and playerService hand out the connection's own LiveData objects, captured on
     * first read.
     */
    public final Lazy<MutableLiveData<String>> browserState;
    public final MutableLiveData<IssueSection> currentItem;
    public final LiveData<IssueSection> currentItemData;
    /**
     * Kotlin's lazy runs the provider once and then returns the cached result, including a null
     * result if the connection had no controller at first access.
     */
    public final Lazy transportControls;
    public final MutableLiveData<Bitmap> cover;
    public final LiveData<Bitmap> coverData;
    /**
     * Collects every subscription ItemChangeConsumer makes and is disposed in onCleared.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final MutableLiveData<Integer> duration;
    public final LiveData<Integer> durationData;
    /**
     * Set by DurationObserver to the duration divided by 1000. It stays 0 until then, and
     * ProgressObserver reports 0 remaining while it is 0.
     */
    public int durationSeconds;
    public final MutableLiveData<Boolean> failed;
    public final LiveData<Boolean> failedData;
    /**
     * -1 means no section has been published yet, so the first page event always updates
     * currentItem.
     */
    public int lastIndex = -1;
    public final MutableLiveData<Integer> pageCount;
    public final LiveData<Integer> pageCountData;
    public final MutableLiveData<PageInfo> pageInfo;
    public final LiveData<PageInfo> pageInfoData;
    public final MutableLiveData<PlaybackInfo> playbackInfo;
    public final LiveData<PlaybackInfo> playbackInfoData;
    /**
     * True after a playing state reaches PlaybackStateObserver and false after a paused one. It
     * decides whether togglePlayback pauses or plays.
     */
    public boolean playbackActive;
    /**
     * Set by ConnectedObserver once the radio provider has been sent its init command and playback
     * started; PlaybackReadyListener then no longer toggles playback itself.
     */
    public boolean initialized;
    public final Lazy<MutableLiveData<String>> playerService;
    public final MutableLiveData<List<IssueSection>> playlist;
    public final LiveData<List<IssueSection>> playlistData;
    public final MutableLiveData<Boolean> playing;
    public final LiveData<Boolean> playingData;
    public final MutableLiveData<Boolean> paused;
    public final LiveData<Boolean> pausedData;
    public final MutableLiveData<Integer> progress;
    public final LiveData<Integer> progressData;
    public final MutableLiveData<Integer> remaining;
    public final LiveData<Integer> remainingData;
    /**
     * PlaybackStateObserver notifies it of starts and pauses, and onCleared releases it.
     */
    public final ReadingMapHelper readingMapHelper;
    public final Lazy serviceBinder;
    /**
     * Source of the media browser and controller. The lazy fields, togglePlayback and onCleared
     * all read through it.
     */
    public final MediaServiceConnection serviceConnection;
    public final ServiceRepository serviceManager;
    public final LiveData<IssueBuyingRequest> statusData;
    public final MutableLiveData<String> title;
    public final LiveData<String> titleData;

    public final class ChildrenCallback extends MediaBrowserCompat.SubscriptionCallback {
        public ChildrenCallback() {
        }

        /**
         * This method only checks its arguments; loaded children are not stored anywhere.
         */
        @Override
        public final void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            Intrinsics.checkNotNullParameter(parentId, "parentId");
            Intrinsics.checkNotNullParameter(children, "children");
        }
    }

    /**
     * Acts on the flag rather than asking the controller for its state, so the action follows the
     * last state PlaybackStateObserver saw. With no media controller it does nothing.
     */
    public final void togglePlayback() {
        if (this.playbackActive) {
            MediaControllerCompat.TransportControls controls = getTransportControls();
            if (controls != null) {
                controls.pause();
                return;
            }
            return;
        }
        MediaControllerCompat.TransportControls controls2 = getTransportControls();
        if (controls2 != null) {
            controls2.play();
        }
    }

    /**
     * Steps run in this order. Subscriptions are disposed first, so no consumer writes to this
     * model after it is cleared. Then the browser is disconnected and any controller is told to
     * stop. Next the children callback is unsubscribed from the literal id "parentId" and the
     * reading map helper is released. Finally the content's progress is saved.
     */
    @Override
    public final void onCleared() {
        this.disposables.dispose();
        MediaServiceConnection connection = this.serviceConnection;
        connection.mediaBrowser.disconnect();
        MediaControllerCompat mediaController = connection.mediaController;
        if (mediaController != null) {
            mediaController.getTransportControls().stop();
        }
        MediaServiceConnection connection2 = this.serviceConnection;
        ChildrenCallback callback = this.childrenCallback;
        Objects.requireNonNull(connection2);
        Intrinsics.checkNotNullParameter("parentId", "parentId");
        Intrinsics.checkNotNullParameter(callback, "callback");
        MediaBrowserCompat mediaBrowser = connection2.mediaBrowser;
        Objects.requireNonNull(mediaBrowser);
        if (TextUtils.isEmpty("parentId")) {
            throw new IllegalArgumentException("parentId is empty");
        }
        mediaBrowser.unsubscribe("parentId", callback);
        this.readingMapHelper.release();
        BaseNavigator baseNavigator = this.content;
        if (baseNavigator != null) {
            // This is skipped when no content was ever loaded.
            baseNavigator.saveProgress();
        }
    }

    /**
     * All three collaborators must be non-null. The four lazy properties capture only the
     * connection and read its values on first access, so they see whatever it holds at that moment
     * rather than at construction.
     */
    public PlayerViewModel(MediaServiceConnection serviceConnection, ServiceRepository serviceManager, ReadingMapHelper readingMapHelper) {
        Intrinsics.checkNotNullParameter(serviceConnection, "serviceConnection");
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        Intrinsics.checkNotNullParameter(readingMapHelper, "readingMapHelper");
        this.serviceConnection = serviceConnection;
        this.serviceManager = serviceManager;
        this.readingMapHelper = readingMapHelper;
        final class ServiceBinderProvider extends Lambda implements Function0 {
            ServiceBinderProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                return PlayerViewModel.this.serviceConnection.serviceBinder;
            }
        }
        this.serviceBinder = LazyKt.lazy(new ServiceBinderProvider());
        final class TransportControlsProvider extends Lambda implements Function0 {
            TransportControlsProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                MediaControllerCompat mediaController = PlayerViewModel.this.serviceConnection.mediaController;
                return mediaController != null ? mediaController.getTransportControls() : null;
            }
        }
        this.transportControls = LazyKt.lazy(new TransportControlsProvider());
        final class BrowserStateProvider extends Lambda implements Function0 {
            BrowserStateProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                return PlayerViewModel.this.serviceConnection.browserState;
            }
        }
        this.browserState = LazyKt.lazy(new BrowserStateProvider());
        final class PlayerServiceProvider extends Lambda implements Function0 {
            PlayerServiceProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                return PlayerViewModel.this.serviceConnection.playerService;
            }
        }
        this.playerService = LazyKt.lazy(new PlayerServiceProvider());
        // Each LiveData starts without a value until a consumer or observer sets one.
        MutableLiveData<Boolean> pausedLive = new MutableLiveData<>();
        this.paused = pausedLive;
        this.pausedData = pausedLive;
        MutableLiveData<Boolean> bufferingLive = new MutableLiveData<>();
        this.buffering = bufferingLive;
        this.bufferingData = bufferingLive;
        MutableLiveData<Boolean> playingLive = new MutableLiveData<>();
        this.playing = playingLive;
        this.playingData = playingLive;
        MutableLiveData<Integer> progressLive = new MutableLiveData<>();
        this.progress = progressLive;
        this.progressData = progressLive;
        MutableLiveData<Integer> durationLive = new MutableLiveData<>();
        this.duration = durationLive;
        this.durationData = durationLive;
        MutableLiveData<Integer> remainingLive = new MutableLiveData<>();
        this.remaining = remainingLive;
        this.remainingData = remainingLive;
        MutableLiveData<Boolean> busyLive = new MutableLiveData<>();
        this.busy = busyLive;
        this.busyData = busyLive;
        MutableLiveData<Bitmap> coverLive = new MutableLiveData<>();
        this.cover = coverLive;
        this.coverData = coverLive;
        MutableLiveData<PageInfo> pageInfoLive = new MutableLiveData<>();
        this.pageInfo = pageInfoLive;
        this.pageInfoData = pageInfoLive;
        MutableLiveData<PlaybackInfo> playbackInfoLive = new MutableLiveData<>();
        this.playbackInfo = playbackInfoLive;
        this.playbackInfoData = playbackInfoLive;
        MutableLiveData<Integer> pageCountLive = new MutableLiveData<>();
        this.pageCount = pageCountLive;
        this.pageCountData = pageCountLive;
        MutableLiveData<List<IssueSection>> playlistLive = new MutableLiveData<>();
        this.playlist = playlistLive;
        this.playlistData = playlistLive;
        MutableLiveData<IssueSection> currentItemLive = new MutableLiveData<>();
        this.currentItem = currentItemLive;
        this.currentItemData = currentItemLive;
        MutableLiveData<ArticleSourceType> contentTypeLive = new MutableLiveData<>();
        this.contentType = contentTypeLive;
        this.contentTypeData = contentTypeLive;
        this.statusData = new MutableLiveData();
        MutableLiveData<Boolean> failedLive = new MutableLiveData<>();
        this.failed = failedLive;
        this.failedData = failedLive;
        MutableLiveData<String> titleLive = new MutableLiveData<>();
        this.title = titleLive;
        this.titleData = titleLive;
    }

    /**
     * The value can be null if the connection has no media controller at the time of the call.
     */
    public final MediaControllerCompat.TransportControls getTransportControls() {
        // Reads the connection's controller afresh on each call, unlike the cached
        // transportControls field.
        MediaControllerCompat mediaController = this.serviceConnection.mediaController;
        return mediaController != null ? mediaController.getTransportControls() : null;
    }
}
