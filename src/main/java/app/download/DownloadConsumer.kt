/*
 * Bridges RxJava events to the download service: one accept method handles three kinds of event,
 * and the int mode given at construction decides which kind is expected. A library update makes
 * the service process its pending downloads. A finished issue download posts an "issue available"
 * notification. A Boolean value is passed on to the service as a change in connection state.
 */
package app.download

import android.app.NotificationManager
import android.content.Context
import app.di.AppComponent2 as ServiceLocator
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.downloading.DownloadService
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary
import java.util.Locale

/**
 * mode decides the branch and the type obj must have: 0 needs a MyLibrary.UpdatedEvent, 1 needs an
 * IssueDownloadedEvent, and any other value needs a Boolean; if obj does not match, the cast
 * throws ClassCastException.
 */
class DownloadConsumer(val service: DownloadService, val mode: Int) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(obj: Any?) {
        when (mode) {
            0 -> {
                // The cast only checks that the event has the expected type, because nothing in
                // the event is read; every library update leads to the same call.
                obj as MyLibrary.UpdatedEvent
                service.processDownloads(DownloadService.Companion.pendingDownloads(), false)
            }
            1 -> {
                val event = obj as IssueDownloadedEvent
                val notifier = service.notifier
                val context = service.baseContext
                val item = event.item
                // Tells the user that an automatically downloaded issue is ready
                if (!ServiceLocator.getInstance().config.notifications.suppressAutoDownloadNotification) {
                    val storageHelper = ServiceLocator.getInstance().getViewNavigator()
                    val locator = ServiceLocator.getInstance()
                    val nb = locator.getUserSessionProvider().buildNotification(
                        locator.appContext,
                        null,
                        storageHelper.viewControllerFactory.locale,
                        context.getString(R.string.auto_download_issue_available, item.title),
                        item.formatDate(context.getString(R.string.date_format_1), Locale.getDefault()),
                        "com.evsanor.pressreader.android.channel_download"
                    )
                    nb.setAutoCancel(true)
                    nb.setGroup(notifier.getNotificationTag(1))
                    val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // The id is issueKey().hashCode(), the same id that
                    // DownloadNotifier.showIssueNotification uses, so a second notification for
                    // the same issue replaces the first instead of adding another.
                    nm.notify(item.issueKey().hashCode(), nb.build())
                }
            }
            else -> {
                service.onConnectionChanged(obj as Boolean)
            }
        }
    }
}
