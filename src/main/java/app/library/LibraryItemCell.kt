/*
 * Represents one issue in the user's local library as a cell that is tappable, selectable and kept
 * in sync. Three subscriptions, all added to the shared disposable, track edit mode, the selected
 * set, and event-bus updates for this issue. From these it drives a checked-state subject and a
 * status subject. Thumbnails are scaled differently in list layout, and downloaded PDFs or
 * documents supply their own preview source. A tap either toggles selection in edit mode or opens
 * the issue.
 */
package app.library

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import app.article.ReaderPage
import app.article.RectParser
import app.di.AppComponent2
import app.bus.EventBus
import app.events.LibraryItemEvent
import app.image.ThumbnailItem
import issue.open.NewspaperLauncher
import app.nav.ViewNavigator
import app.newspaper.ReaderActivity
import app.newspaper.cells.NewspaperCell
import app.pdf.PdfModel
import app.selection.SelectionChangedEvent
import app.service.LicenseChecker
import app.service.ServiceDetails
import app.analytics.DimensionUtils
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem as MyLibraryItem
import app.mylibrary.document.MyLibraryDocument as MyLibraryDocumentItem
import com.evsanor.pressreader.android.localstore.DisplayMode as LayoutType
import com.evsanor.pressreader.android.publications.model.Document
import app.odyssey.Odyssey
import ep.odyssey.PdfDocument

class LibraryItemCell(
        details: ServiceDetails?,
        subscription: io.reactivex.disposables.CompositeDisposable?,
        baseUrl: String,
        width: Int,
        height: Int,
        selectedItemsObservable: io.reactivex.Observable<Set<MyLibraryItem>>,
        isInEditModeObservable: io.reactivex.Observable<Boolean>,
        private val layoutType: LayoutType?
) : NewspaperCell(details, subscription, baseUrl, width, height, false, false, false, NewspaperFilter.FilterMode.Downloaded) {

    /**
     * Both flags are updated only by the subscriptions in init. They are read when tapping and
     * when posting selection events.
     */
    private var selected: Boolean = false
    private var inEditMode: Boolean = false

    /**
     * The behavior subject replays the latest checked state to new observers. It is true only
     * while in edit mode and selected.
     */
    val checkedSubject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
    /**
     * Emits the event type each time an event-bus update arrives for this issue.
     */
    val statusSubject = io.reactivex.subjects.PublishSubject.create<LibraryItemEvent.LibraryItemEventType?>()

    init {
        // Leaving edit mode clears the selection and unchecks the cell. Entering it emits nothing
        // until the selected set changes.
        this.subscription.add(isInEditModeObservable.subscribe(io.reactivex.functions.Consumer { editMode: Boolean ->
                    inEditMode = editMode
                    if (!inEditMode) {
                        selected = false
                        checkedSubject.onNext(false)
                    }
                }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
        )

        this.subscription.add(selectedItemsObservable.subscribe(io.reactivex.functions.Consumer { items: Set<MyLibraryItem> ->
            val selected = items.any { libraryItem -> libraryItem.cid == details!!.cid && libraryItem.issueDate == details.issueDate }
            this.selected = selected
            this.checkedSubject.onNext(inEditMode && selected)
        }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))

        // follow events about the issue shown by this cell
        this.subscription.add(io.reactivex.internal.operators.observable.ObservableFilter(EventBus.INSTANCE.listen(LibraryItemEvent::class.java), io.reactivex.functions.Predicate<LibraryItemEvent> { e ->
                    newspaper.cid == e.item.cid && newspaper.issueDate == e.item.issueDate
                }).subscribe(io.reactivex.functions.Consumer<LibraryItemEvent> { event ->
                    newspaper = event.item
                    // The newspaper is replaced before the type is emitted, so observers see the
                    // updated item.
                    statusSubject.onNext(event.type)
                })
        )
    }

    /**
     * List layout scales the bitmap to the cell width while keeping its aspect ratio. A 400×600
     * bitmap in a 200-wide cell gives a scale of 0.5 and a 200×300 result, which then has its
     * corners rounded.
     */
    override fun transformThumbnail(bitmap: Bitmap): Bitmap {
        return if (this.layoutType == LayoutType.List) {
            val scale = width.toFloat() / bitmap.width
            val newHeight = (bitmap.height * scale).toInt()
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, newHeight, false)
            roundCorners(scaledBitmap)
        } else {
            super.transformThumbnail(bitmap)
        }
    }

    /**
     * Issues that have never been opened are marked New.
     */
    override val accessStatus: AccessStatus get() {
        val item = newspaper as MyLibraryItem
        return if (!item.isOpened()) AccessStatus.New else AccessStatus.None
    }

    /**
     * Library documents use a thumbnail keyed by cid, plus the scaled width when it is positive.
     * Downloaded PDFs, on devices that support them, preview page 1 directly. Everything else
     * falls back to the parent's URL.
     */
    override val pageUrl: Any? get() {
        val issue = newspaper
        if (issue is MyLibraryDocumentItem) {
            val sb = StringBuilder("?cid=" + issue.cid)
            if (width > 0) {
                sb.append("&width=").append(DimensionUtils.scale(width))
            }
            return ThumbnailItem.create(issue.getThumbnailUrl(issue.getPageWidth()), sb.toString())
        }
        if (issue is MyLibraryItem && (PdfDocument.isPDFSupported() && issue.hasPdf() && issue.isDownloaded())) {
            val page = ReaderPage(1)
            page.issue = issue
            page.pageSize = RectParser(0, 0, issue.getPageWidth(), issue.getPageHeight())

            val odyssey = Odyssey(issue, false)
            // If the PDF cannot be opened as valid, the preview falls through to the parent's URL.
            if (odyssey.isValid()) {
                return PdfModel(odyssey, page, false, true)
            }
        }
        return super.pageUrl
    }

    /**
     * Library cells always report this feature as off.
     */
    override val isSmartEnabled: Boolean get() {
        return false
    }

    /**
     * In edit mode a tap only toggles selection.
     */
    override fun openIssue(context: Context, canLaunchLiteReader: Boolean) {
        if (this.inEditMode) {
            this.postSelectionEvent()
        } else {
            // The full issue intent is used when the lite reader may launch or the hotzone is off.
            // It starts only after the license check passes.
            if (canLaunchLiteReader || !AppComponent2.getInstance().hotzoneController.isEnabled()) {
                val ui = ViewNavigator.findActivityIn<android.app.Activity>(context)
                if (ui != null) {
                    LicenseChecker.checkAccess(ui, this.source, this.newspaper) {
                        val intent: Intent = AppComponent2.getInstance().navigationController.buildIssueIntent(newspaper as MyLibraryItem)
                        ui.startActivity(intent)
                    }
                }
            } else {
                // Otherwise documents open in the document viewer, which requires the context to
                // be a ReaderActivity. Other issues open their order screen on the host router, if
                // one exists.
                val issue = this.newspaper
                if (issue is MyLibraryDocumentItem) {
                    val activity = context as ReaderActivity
                    val document = Document(issue.cid, issue.title!!, null, issue.document.readingDirection, null, null, null)
                    NewspaperLauncher.openDocument(activity, document)
                } else {
                    val router = ViewNavigator.findHostRouter(context)
                    if (router != null) {
                        AppComponent2.getInstance().navigationController.openOrderOnDate(router, this.newspaper.cid, this.newspaper.serviceName, this.newspaper.issueDate)
                    }
                }
            }
        }
    }

    /**
     * The flag asks to select unless the cell is both selected and in edit mode. A selected cell
     * in edit mode posts false (deselect), and an unselected one posts true.
     */
    fun postSelectionEvent() {
        EventBus.INSTANCE.post(
                SelectionChangedEvent((newspaper as MyLibraryItem), !selected || !this.inEditMode)
        )
    }

}
