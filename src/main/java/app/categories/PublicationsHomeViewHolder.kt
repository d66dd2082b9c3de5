/*
 * Binds a publications carousel block and keeps its scroll or view state across rebinds when the
 * content has not changed. Each bind compares the banner's hash with the one seen last time. Only
 * a match lets the previously saved state be passed to PublicationsHomeView.populate; a mismatch
 * discards it.
 */
package app.categories

import android.os.Parcelable
import app.article3.ParallaxViewHolder as BlockViewHolder
import app.feed.items.BannerItem
import app.feed.items.FeedItem
import app.flow.FlowListener
import app.odyssey.Odyssey
import app.preview.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView

class PublicationsHomeViewHolder(view: PublicationsHomeView) : BlockViewHolder<FeedItem>(view) {
    /**
     * Starts at 0, so the first bind restores state only if the banner's hash also happens to be
     * 0.
     */
    var lastHashCode = 0
    @JvmField
    var savedState: Parcelable? = null

    override fun bindItem(
        service: Service,
        model: FeedItem,
        listener: FlowListener,
        odyssey: Odyssey?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: SmartFlowView.SmartFlowMode
    ) {
        // Any FeedItem other than BannerItem makes this cast throw.
        val item = model as BannerItem
        val publicationsTab = (itemView as PublicationsHomeView)
        val publications = item.banner
        publicationsTab.singleTitle = publications.isSingleTitle
        (itemView as PublicationsHomeView).idObject = publications.filter
        val hash = publications.hashCode()
        val hashCodeEquals = (lastHashCode == hash)
        // Example: if the first bind has hash 42, savedState is dropped; a later bind with hash 42
        // again passes savedState to populate.
        val restoreState = when {
            hashCodeEquals -> savedState
            else -> null
        }
        if (!hashCodeEquals) {
            savedState = null
        }

        (itemView as PublicationsHomeView).populate(
            (if (publications.issues.isEmpty()) publications.newspapers else publications.issues).toHubItemViewPublications(),
            publications.thumbnailUrl ?: "",
            restoreState,
            NewspaperFilter.FilterMode.All
        )

        // Recorded after populate, so the next bind compares against this content.
        lastHashCode = hash
    }

    fun getPublicationsHomeView(): PublicationsHomeView {
        return itemView as PublicationsHomeView
    }

    override fun release() {
    }
}
