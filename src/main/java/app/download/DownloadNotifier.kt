/*
 * Posts the download notifications: a "ready" notification for each issue, with thumbnail and
 * cover images, and one ongoing progress notification with id 101 that also serves as the download
 * service's foreground notification. The progress builder is cached in notificationBuilder.
 * updateForegroundNotification creates it on the first call, recomputes the totals from the
 * library items on every call, and drops it once no issue is actively downloading, so the next
 * call builds it again. getNotificationTag gives the issue notifications and the progress
 * notification separate group keys. The wrapper methods at the end forward to the two main
 * methods.
 */
package app.download

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.analytics.DimensionUtils
import app.di.AppComponent2 as ServiceLocator
import app.imaging.IssueImageTransformation
import com.bumptech.glide.request.RequestOptions
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem
import java.util.Locale

class DownloadNotifier {

    @Volatile
    var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * For a clientId c, type 1 gives "c.issue", type 2 gives "c.downloading", and any other value
     * gives "c.default".
     */
    fun getNotificationTag(type: Int): String {
        val tag = ServiceLocator.getInstance().config.clientId
        if (type == 1) {
            return tag + ".issue"
        } else if (type == 2) {
            return tag + ".downloading"
        }

        return tag + ".default"
    }

    fun showIssueNotification(context: Context, issue: LibraryItem) {
        // The flag is cleared at the end, so each issue is announced once until something sets the
        // flag again.
        if (!issue.showDownloadNotification) {
            return
        }
        val storageHelper = ServiceLocator.getInstance().getViewNavigator()
        val locator = ServiceLocator.getInstance()
        val nb = locator.getUserSessionProvider().buildNotification(
            locator.appContext,
            null,
            storageHelper.viewControllerFactory.locale,
            issue.title,
            issue.formatDate(context.getString(R.string.date_format_1),
                Locale.getDefault()
            ),
            "com.evsanor.pressreader.android.channel_download"
        )

        // Any failure while loading either image is printed and ignored, and the notification is
        // still posted without the images.
        try {
            // The large icon is a 64dp square; get() blocks the calling thread until Glide
            // delivers the bitmap.
            val w = DimensionUtils.dpToPx(64)
            // Both images are loaded synchronously
            val b: Bitmap = com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(issue.thumbnailUrl())
                .submit(w, w)
                .get()
            nb.setLargeIcon(b)

            // The cover is requested at 450dp wide and half that tall, for example 1350×675 px if
            // 450dp is 1350px. If coverUrl gives an empty string, the thumbnail URL is used
            // instead.
            val wl = DimensionUtils.dpToPx(450)
            val url = issue.coverUrl(wl)
            val b3: Bitmap = com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(if (TextUtils.isEmpty(url)) issue.thumbnailUrl() else url)
                .apply(RequestOptions()
                    .transform(IssueImageTransformation()))
                .submit(wl, wl / 2)
                .get()
            val style = NotificationCompat.BigPictureStyle()
            style.bigPicture(b3)
            nb.setStyle(style)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        val intent = ServiceLocator.getInstance().getViewNavigator().buildIssueIntent(issue)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.setAction(Intent.ACTION_VIEW)
        // Using the issue key's hash as the request code keeps a separate PendingIntent for each
        // issue. FLAG_ONE_SHOT lets it fire only once, and one PendingIntent serves both the
        // action button and a tap on the notification.
        val pi = PendingIntent.getActivity(context,
            issue.issueKey().hashCode(),
            intent,
            (if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                PendingIntent.FLAG_IMMUTABLE
            else
                0) or PendingIntent.FLAG_ONE_SHOT
        )
        nb.addAction(0, context.getString(R.string.menu_issue_open)
            .uppercase(Locale.getDefault()), pi)
        nb.setContentIntent(pi)
        nb.setAutoCancel(true)
        nb.setGroup(getNotificationTag(1))

        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(issue.issueKey().hashCode(), nb.build())
        issue.showDownloadNotification = false
        issue.downloadNotificationPending = false
    }

    /**
     * Synchronized so that concurrent callers cannot both create the builder or interleave their
     * progress updates.
     */
    @Synchronized
    fun updateForegroundNotification(context: Context, service: Service?) {
        try {
            // If no NotificationManager is returned, the notify and cancel calls below are
            // skipped.
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            var builder = notificationBuilder
            if (builder == null) {
                val locator = ServiceLocator.getInstance()
                val storageHelper = locator.getViewNavigator()
                // A null host intent throws NullPointerException; the catch at the end swallows
                // it, and nothing is shown on that call.
                val intent = storageHelper.createHostIntent()!!
                intent.putExtra("forceOpenViewController",
                    storageHelper.viewControllerFactory.locale
                )
                intent.setAction("OPEN LIBRARY")
                val pi = PendingIntent.getActivity(context,
                    101,
                    intent,
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
                )
                val disableShowNotificationReopen =
                    ServiceLocator.getInstance().config.notifications.disableNotificationReopen
                builder = NotificationCompat.Builder(
                    context,
                    "com.evsanor.pressreader.android.channel_download"
                )

                builder.setContentTitle(context.getString(R.string.pr_downloading_notification_text))
                builder.setSmallIcon(android.R.drawable.stat_sys_download)
                // When disableNotificationReopen is set, tapping the progress notification opens
                // nothing.
                builder.setContentIntent(if (disableShowNotificationReopen) null else pi)
                builder.setOngoing(true)
                // Progress refreshes update the notification without making a sound or vibration
                // each time.
                builder.setOnlyAlertOnce(true)
                builder.setGroup(getNotificationTag(2))
                notificationBuilder = builder

                // startForeground runs only when the builder is newly created; later calls with a
                // service skip it.
                if (service != null) {
                    service.startForeground(101, notificationBuilder?.build())
                }
            }
            val titles = StringBuilder()
            var max = 0
            var progress = 0
            var count = 0
            val library = ServiceLocator.getInstance().getLibraryProvider()
            // Each issue that is downloading, not paused and not complete adds 100 to max and its
            // downloadProgress() to progress. For example, issues A at 30 and B at 70 give max
            // 200, progress 100, count 2 and the text "A, B".
            for (issue in library.getLibraryItems()) {
                if (issue.isDownloading() && !issue.downloadPaused
                        && !issue.isDownloadComplete()
                ) {
                    if (count > 0) {
                        titles.append(", ")
                    }
                    progress += issue.downloadProgress()
                    max += 100
                    count++
                    titles.append(issue.title)
                }
            }
            // If no issue counts or progress has reached max, the notification is torn down
            // instead of updated.
            if (max > 0 && progress < max && count > 0) {
                builder = notificationBuilder
                if (builder != null) {
                    builder.setProgress(max, progress, false)
                    builder.setContentText(titles.toString())
                    builder.setNumber(count)
                }
                // Reusing id 101 updates in place the same notification that startForeground
                // showed.
                nm?.notify(101, notificationBuilder?.build())
            } else {
                // Dropping the builder makes the next call rebuild it and call startForeground
                // again.
                notificationBuilder = null
                if (service != null) {
                    // stopForeground(true) also removes the notification from the status bar.
                    service.stopForeground(true)
                }
                nm?.cancel(101)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    // The forms the download service and the sync worker call (H).

    /** The download service's progress notification (updateForegroundNotification with the service). */
    fun updateServiceNotification(context: Context, service: Service?) = updateForegroundNotification(context, service)

    /** A finished issue's notification (showIssueNotification). */
    fun updateItemNotification(context: Context, issue: LibraryItem) = showIssueNotification(context, issue)

    /** Refreshes the progress notification (updateForegroundNotification). */
    fun refresh(context: Context, service: Service?) = updateForegroundNotification(context, service)

    /** Shows the progress of the downloading issues, this one among them (updateForegroundNotification). */
    fun showProgress(context: Context, issue: LibraryItem) = updateForegroundNotification(context, null)
}
