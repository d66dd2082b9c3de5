package app.library

import android.content.Context
import app.analytics.DimensionUtils
import com.bumptech.glide.load.model.GlideUrl
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.Document
import com.evsanor.pressreader.android.publications.model.FeaturedDocument
import io.reactivex.disposables.CompositeDisposable
import issue.open.NewspaperLauncher

/**
 * Thumbnail cell of a featured document in the publications hub. The document is shown through its
 * FeaturedDocument wrapper; its picture is the document thumbnail's image id under the images root
 * (baseUrl), and opening it launches the document.
 */
class DocumentThumbnailModel(
    subscription: CompositeDisposable,
    baseUrl: String,
    width: Int,
    height: Int,
    val document: Document,
    val position: Int
) : IssueItem(FeaturedDocument(document), subscription, baseUrl, width, height, NewspaperFilter.FilterMode.All) {

    override fun openIssue(context: Context, allowSmart: Boolean) {
        NewspaperLauncher.forDocument(document).open(false)
    }

    /**
     * Images are "baseUrl + imageId + ?encoding=...&width=..."; a document without a thumbnail has
     * no picture.
     */
    override val pageUrl: Any?
        get() {
            val imageId = newspaper.previewUrl
            if (imageId.isNullOrEmpty()) {
                return null
            }
            return GlideUrl(baseUrl + imageId + "?encoding=png&width=" + DimensionUtils.scale(width))
        }
}
