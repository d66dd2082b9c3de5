package app.library

import android.content.Context
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.disposables.CompositeDisposable

/**
 * Thumbnail cell of a featured-content slot in the publications hub whose document has not arrived
 * yet: it stands on an empty catalog entry, so it has no title, date or picture, and there is no
 * issue behind it to open.
 */
class PlaceholderThumbnailModel(
    subscription: CompositeDisposable,
    baseUrl: String,
    width: Int,
    height: Int
) : IssueItem(CatalogItem(), subscription, baseUrl, width, height, NewspaperFilter.FilterMode.All) {

    override fun openIssue(context: Context, allowSmart: Boolean) {
        // Nothing to open until the slot's document is there; the hub replaces the cell then.
    }

    override val pageUrl: Any?
        get() = null
}
