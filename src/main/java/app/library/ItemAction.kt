package app.library

import android.app.Activity
import app.bus.EventBus
import app.di.AppComponent2
import app.download.IssueDownloadedEvent
import app.events.LibraryItemEvent
import app.service.ServiceDetails
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress.DownloadState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject

/**
 * Download state of the issue a thumbnail shows, for its download button: Cloud while the issue
 * is not in the library (or not downloaded), Downloading with its progress, Ready once downloaded.
 * A tap runs [action] with the current state. The state follows the library item's progress and
 * the library events while [subscription] lives.
 */
class ItemAction(
    val content: ServiceDetails,
    private val subscription: CompositeDisposable?,
    val action: (Activity, State) -> Unit
) {

    class State(val state: DownloadState?, val libraryItem: LibraryItem?) {
        val downloadState: DownloadState?
            get() = state
    }

    val status: BehaviorSubject<State> = BehaviorSubject.create()

    /** Percent downloaded of the library item (0 when there is none). */
    val progress: Int
        get() = status.value?.libraryItem?.downloadProgress() ?: 0

    private var watched: LibraryItem? = null
    private val progressListener = LibraryItem.Callback { update() }

    init {
        update()
        subscription?.add(EventBus.INSTANCE.listen(LibraryItemEvent::class.java)
            .filter { isContent(it.item) }
            .subscribe { update() })
        subscription?.add(EventBus.INSTANCE.listen(IssueDownloadedEvent::class.java)
            .filter { isContent(it.item) }
            .subscribe { update() })
        subscription?.add(Disposables.fromAction { watched?.listeners?.remove(progressListener) })
    }

    private fun isContent(item: LibraryItem?): Boolean =
        item != null && item.cid == content.cid && item.issueDate == content.issueDate

    private fun findItem(): LibraryItem? =
        content as? LibraryItem
            ?: AppComponent2.getInstance().getLibraryProvider().findIssue(content.cid, content.issueDate)

    /** Reads the library item again and emits its state. */
    fun update() {
        val item = findItem()
        if (item !== watched) {
            watched?.listeners?.remove(progressListener)
            item?.listeners?.add(progressListener)
            watched = item
        }
        val state = when {
            item == null -> DownloadState.Cloud
            item.isDownloading() -> DownloadState.Downloading
            item.isDownloaded() -> DownloadState.Ready
            else -> DownloadState.Cloud
        }
        status.onNext(State(state, item))
    }
}
