/*
 * Hosts a media session for radio playback and exposes it to media browsers, offering no browsable
 * items. onCreate picks an activity to open, creates and activates the session, publishes its
 * token, and gives the session and issue loader to RadioPlaybackController with four callbacks.
 * The callbacks stop the service and release the session, build and post the media notification
 * from the session's current metadata and playback state, promote the service to the foreground
 * with a given notification, and drop foreground status. releaseSession is guarded by a flag, so
 * the stop callback and onDestroy can both call it but teardown runs just once.
 */
package com.evsanor.pressreader.android.radio.v2.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import com.evsanor.lnc.android.R
import app.di3.AppComponent
import app.newspaper.ReaderActivity
import app.playback.RadioPlaybackController
import app.radio.RadioIssueLoader

/**
 * Deprecation warnings are suppressed for the whole class; resources.getColor(int) below is one
 * such call.
 */
@Suppress("DEPRECATION")
class RadioService : MediaBrowserServiceCompat() {

    /**
     * releaseSession reads this and mediaSession, both lateinit, so it must not run before
     * onCreate has assigned them.
     */
    lateinit var sessionConnector: RadioPlaybackController

    lateinit var mediaSession: MediaSessionCompat

    /**
     * Set in onCreate; every use goes through ?., so notify and cancel are skipped while it is
     * null.
     */
    var notificationManager: NotificationManagerCompat? = null

    lateinit var radioRepository: RadioIssueLoader

    /**
     * Set to true only after the first startForegroundService call and not reset anywhere in this
     * class.
     */
    var foregroundStarted = false

    /**
     * Makes releaseSession idempotent when both the stop callback and onDestroy run.
     */
    private var sessionReleased = false

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // No media items are offered; null is sent at once rather than detaching the result.
        result.sendResult(null)
    }

    override fun onCreate() {
        super.onCreate()
        // Fetched from the app component before the controller that takes it is built.
        radioRepository =
            AppComponent.component.radioRepositoryProvider.get()

        // Prefers ReaderActivity.pendingClass; CLEAR_TOP with SINGLE_TOP reuses an existing
        // instance instead of stacking a new one. If that is null it falls back to the package
        // launch intent, and if both are null the session activity is set to null.
        val activity = ReaderActivity.pendingClass?.let { readerClass ->
            Intent(applicationContext, readerClass).let { intentActivity ->
                intentActivity.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                // Request code 0 with FLAG_UPDATE_CURRENT updates the same PendingIntent each time
                // the service is created.
                PendingIntent.getActivity(
                    this, 0, intentActivity, PendingIntent.FLAG_UPDATE_CURRENT
                            or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_MUTABLE else 0)
                )
            }
        } ?: packageManager?.getLaunchIntentForPackage(packageName)?.let { resultIntent ->
            PendingIntent.getActivity(
                this, 0, resultIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_MUTABLE else 0
            )
        }

        notificationManager = NotificationManagerCompat.from(this)

        mediaSession =
            MediaSessionCompat(this, RadioService::class.java.simpleName).also { session ->
                session.setSessionActivity(activity)
                // The session must be active to receive media button and transport events.
                session.isActive = true
            }

        sessionToken = mediaSession.sessionToken
        sessionConnector = RadioPlaybackController(
            baseContext,
            mediaSession,
            radioRepository,
            {
                // Stop callback; onDestroy later calls releaseSession again, which the flag turns
                // into a no-op.
                stopSelf()
                releaseSession()
            },
            {
                // Reads state from the session's own controller. If metadata or playback state is
                // missing, nothing is built or posted and null is returned.
                val controller = mediaSession.controller
                val mediaMetadata = controller.metadata
                val playbackState = controller.playbackState

                var notif: Notification? = null
                if (mediaMetadata != null && playbackState != null) {

                    // Only STATE_PLAYING shows pause; any other state, such as paused, buffering
                    // or stopped, shows play.
                    val skipActionPlayPause: NotificationCompat.Action =
                        if (playbackState.state == PlaybackStateCompat.STATE_PLAYING)
                            NotificationCompat.Action(
                                R.drawable.ic_pause_black_24dp,
                                getString(R.string.label_pause),
                                MediaButtonReceiver.buildMediaButtonPendingIntent(
                                    this, PlaybackStateCompat.ACTION_PAUSE
                                )
                            )
                        else
                            NotificationCompat.Action(
                                R.drawable.ic_play_arrow_black_24dp,
                                getString(R.string.label_play),
                                MediaButtonReceiver.buildMediaButtonPendingIntent(
                                    this, PlaybackStateCompat.ACTION_PLAY
                                )
                            )

                    val description = mediaMetadata.description

                    val builder = NotificationCompat.Builder(this, CHANNEL_ID)

                    // Compact view indexes 1 and 2 are the second and third actions added below,
                    // play/pause and skip-to-next. The order of the addAction calls sets these
                    // indexes: previous is 0, play/pause is 1 and next is 2.
                    val mediaStyle = MediaStyle()
                        .setShowActionsInCompactView(1, 2)
                        .setMediaSession(mediaSession.sessionToken)
                        .setShowCancelButton(true)
                        .setCancelButtonIntent(
                            MediaButtonReceiver.buildMediaButtonPendingIntent(
                                this, PlaybackStateCompat.ACTION_STOP
                            )
                        )

                    with(builder) {
                        setStyle(mediaStyle)

                        addAction(
                            NotificationCompat.Action(
                                R.drawable.ic_skip_previous_black_24dp,
                                getString(R.string.radio_prev_article),
                                MediaButtonReceiver.buildMediaButtonPendingIntent(
                                    this@RadioService,
                                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                                )
                            )
                        )
                        addAction(skipActionPlayPause)
                        addAction(
                            NotificationCompat.Action(
                                R.drawable.ic_skip_next_black_24dp,
                                getString(R.string.radio_next_article),
                                MediaButtonReceiver.buildMediaButtonPendingIntent(
                                    this@RadioService,
                                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                                )
                            )
                        )

                        setSmallIcon(R.drawable.logo_statusbar)
                        setColor(
                            resources.getColor(R.color.pressreader_main_green)
                        )
                        setShowWhen(false)
                        // Tapping the notification opens the session activity chosen in onCreate.
                        setContentIntent(controller.sessionActivity)
                    }
                    builder.setContentTitle(description.title)
                        .setContentText(description.subtitle)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .also {
                            // A large icon is set only when the description carries a bitmap.
                            val bmp = description.iconBitmap
                            if (bmp != null) it.setLargeIcon(bmp)
                        }

                    notif = builder.build()
                }

                // Posting under the fixed NOTIFICATION_ID replaces the previous notification
                // instead of adding another.
                if (notif != null) {
                    notificationManager?.notify(
                        NOTIFICATION_ID,
                        notif
                    )
                }
                // The built notification, or null, is returned to the controller.
                notif
            },
            {
                // On the first call, the service starts itself as a started service so it outlives
                // unbinding; the flag keeps later calls from sending more start commands.
                if (!foregroundStarted) {
                    ContextCompat.startForegroundService(
                        this,
                        Intent(
                            this@RadioService,
                            RadioService::class.java
                        )
                    )
                    foregroundStarted = true
                }
                // With a null notification, startForeground is skipped.
                if (it != null)
                    startForeground(NOTIFICATION_ID, it)
            },
            {
                // false keeps the notification on screen while the service leaves the foreground.
                stopForeground(false)
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the session if the stop callback has not already done so.
        releaseSession()
    }

    fun releaseSession() {
        if (sessionReleased) return
        sessionReleased = true
        // The session is deactivated before release so it stops taking media buttons first.
        with(mediaSession) {
            isActive = false
            release()
        }
        sessionConnector.release()

        // Leaves the foreground before the notification is cancelled by id below.
        stopForeground(false)

        notificationManager?.cancel(
            NOTIFICATION_ID
        )
    }

    companion object {
        /**
         * The channel the notification builder posts to; on Android 8 and later a channel with
         * this id must be registered for the notification to show.
         */
        const val CHANNEL_ID = "com.evsanor.pressreader.android.channel_radio"
        /**
         * Shared by notify, startForeground and cancel, so all three act on the same notification.
         */
        const val NOTIFICATION_ID = 10001
    }
}
