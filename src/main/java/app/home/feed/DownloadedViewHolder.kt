/*
 * Shows a source's downloads in a feed row. Bind casts the FeedItem to SourceListingItem and
 * passes its source to the DownloadedView that serves as itemView, which does the loading itself.
 */
package app.home.feed

import app.article3.ParallaxViewHolder as BlockViewHolder
import app.feed.items.FeedItem
import app.flow.FlowListener
import app.listing.SourceListingItem
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView
import app.odyssey.Odyssey
import app.preview.ArticlePreviewLayoutManager

class DownloadedViewHolder(view: DownloadedView) : BlockViewHolder<FeedItem>(view) {
    override fun bindItem(
        service: Service,
        model: FeedItem,
        listener: FlowListener,
        odyssey: Odyssey?,
        layoutManager: ArticlePreviewLayoutManager,
        mode: SmartFlowView.SmartFlowMode
    ) {
        // A non-SourceListingItem model throws ClassCastException here; after the cast, model is
        // smart-cast for the following lines.
        model as SourceListingItem
        val dv = itemView as DownloadedView
        dv.loadDownloads(model.source)
    }

    override fun release() {
    }
}
