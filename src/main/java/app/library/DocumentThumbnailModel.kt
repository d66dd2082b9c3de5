package app.library

import android.content.Context
import app.analytics.DimensionUtils
import app.mylibrary.document.MyLibraryDocument
import com.bumptech.glide.load.model.GlideUrl
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.Document
import io.reactivex.disposables.CompositeDisposable
import issue.open.NewspaperLauncher

/**
 * Thumbnail cell of a featured document in the publications hub. The document is shown as a
 * library document (its cell has no date row); its picture is the document thumbnail's image id under the images root
 * (baseUrl), and opening it launches the document.
 */
class DocumentThumbnailModel(
    subscription: CompositeDisposable,
    baseUrl: String,
    width: Int,
    height: Int,
    val document: Document,
    val position: Int
) : IssueItem(MyLibraryDocument(document), subscription, baseUrl, width, height, NewspaperFilter.FilterMode.All) {

    override fun openIssue(context: Context, allowSmart: Boolean) {
        NewspaperLauncher.forDocument(document).open(false)
    }

    /**
     * Images are "baseUrl + imageId + ?encoding=...&width=..."; a document without a thumbnail has
     * no picture.
     */
    override val pageUrl: Any?
        get() {
            val imageId = document.thumbnail?.imageId
            if (imageId.isNullOrEmpty()) {
                return null
            }
            return GlideUrl(baseUrl + imageId + "?encoding=png&width=" + DimensionUtils.scale(width))
        }
}
