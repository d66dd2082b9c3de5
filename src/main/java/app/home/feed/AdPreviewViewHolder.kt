/*
 * Shows an ad slot in the feed. Each bind treats the item as an ObjectItem and fills the holder's
 * container with a newspaper ad view that the injected AdProvider builds for that item's source.
 * The holder keeps no state between binds.
 */
package app.home.feed

import android.view.ViewGroup
import android.view.View
import app.ads.AdProvider
import app.article3.ParallaxViewHolder as BlockViewHolder
import app.feed.items.ObjectItem
import app.feed.items.FeedItem
import app.flow.FlowListener
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView
import app.odyssey.Odyssey
import app.preview.ArticlePreviewLayoutManager

class AdPreviewViewHolder(
    view: View,
    private val adFactory: AdProvider
) : BlockViewHolder<FeedItem>(view) {
    override fun bindItem(
        service: Service,
        model: FeedItem,
        listener: FlowListener,
        odyssey: Odyssey?,
        layoutManager: ArticlePreviewLayoutManager,
        mode: SmartFlowView.SmartFlowMode
    ) {
        // The cast throws ClassCastException for any other FeedItem, so this holder must only be
        // bound to ObjectItem rows.
        val item = model as ObjectItem
        val containerView = itemView as ViewGroup
        containerView.run {
            // A new ad view is built from item.source on every bind and replaces the previous one.
            removeAllViews()
            addView(AdProvider.DefaultImpls.createNewspaperViewWithDefaults(adFactory, context, item.source, null, null, null, null, 0x3c, null))
        }
    }

    /**
     * There is nothing to release; the ad view stays attached until the next bind clears the
     * container.
     */
    override fun release() {
    }
}
