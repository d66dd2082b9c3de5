package com.evsanor.pressreader.android.documents

import android.graphics.Color
import app.article.ArticleIssue
import app.article.ReaderPage
import app.mylibrary.document.MyLibraryDocument
import records.ItemStatusUpdater

// Call forms the document reader uses, each served by the LibraryItem / ArticleIssue member that
// does the same.

/** A document the user has as a file on the device (not one the app downloads). */
val MyLibraryDocument.isLocal: Boolean get() = filePath != null

/** The page the reader showed last (pages count from 1). */
val MyLibraryDocument.lastPageIndex: Int get() = currentPage.coerceAtLeast(1)

/** Documents are shown on white paper. */
val MyLibraryDocument.backgroundColor: Int get() = Color.WHITE

val MyLibraryDocument.progress: Int get() = downloadProgress()

val MyLibraryDocument.isRightToLeft: Boolean get() = isRtl()

val MyLibraryDocument.isDownloadable: Boolean get() = needsDownload()

fun MyLibraryDocument.resetDownloadState() = resetState()

/** A failed download is part of the download state, so clearing the errors forgets that state. */
fun MyLibraryDocument.clearErrors() = resetState()

fun MyLibraryDocument.save() = ItemStatusUpdater.update(this)

/** The document has been shown once (its first open is then reported no more). */
fun MyLibraryDocument.setRendered(rendered: Boolean) {
    syncRequested = rendered
}

/**
 * While the reader shows the document, its download runs without a notification (the reader shows
 * the progress itself and cancels the notification when it opens).
 */
fun MyLibraryDocument.setReadOnly(readOnly: Boolean) {
    showDownloadNotification = !readOnly
}

/** The page with the given page index (pages count from 1), or null. */
fun ArticleIssue.pageAt(pageIndex: Int): ReaderPage? = pages.firstOrNull { it.pageIndex == pageIndex }

/** A document opened in the reader counts as an opened issue and its reading screen. */
fun app.analytics2.CompositeAnalyticsTracker.onDocumentOpened(activity: android.app.Activity, item: MyLibraryDocument) {
    onNewspaperOpened(item)
    trackIssueFlowScreen(activity, item)
}
