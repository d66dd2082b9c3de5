/*
 * A section header whose title and "see all" action come from a DatedTitleItem. It runs the base
 * bindSection first and then, for such items, overrides the title, the label's visibility and its
 * click handler; other TypedItems are bound as the base binds them. createLinked inflates the same
 * section_header layout as the base.
 */
package app.article3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.feed.items.DatedTitleItem
import app.feed.items.TypedItem
import app.flow.ExtendedFlowListener
import app.flow.FlowListener
import app.odyssey.Odyssey
import app.preview.ArticlePreviewLayoutManager
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView

class SectionHeaderLinkViewHolder(view: View) : FeedSectionHeaderViewHolder(view) {

    companion object {
        @JvmStatic
        fun createLinked(parent: ViewGroup?): SectionHeaderLinkViewHolder {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.section_header, parent, false)
            return SectionHeaderLinkViewHolder(view)
        }
    }

    override fun bindItem(service: Service, model: TypedItem, listener: FlowListener, odyssey: Odyssey?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: SmartFlowView.SmartFlowMode) {
        bindSection(model.type, listener)
        if (model is DatedTitleItem) {
            titleView.text = model.title
            // This replaces the visibility that bindSection chose by type, so a false flag shows
            // the label even where bindSection set its text empty.
            labelView.visibility = if (model.flag) View.GONE else View.VISIBLE
            // Replaces the base click listener so that the see-all callback receives the item's
            // subtitle, title and date instead of nulls.
            labelView.setOnClickListener {
                (listener as ExtendedFlowListener).onSeeAllClicked(model.type, labelView, model.subtitle, model.title, model.date)
            }
        }
    }
}
