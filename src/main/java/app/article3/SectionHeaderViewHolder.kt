/*
 * Binds a feed section header through bindSection. For a SectionHeaderItem it also switches to a
 * large title with a visible subtitle, hides the label and lets the header's height wrap its
 * content.
 */
package app.article3

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.feed.items.SectionHeaderItem
import app.feed.items.TypedItem
import app.flow.FlowListener
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView.SmartFlowMode
import app.preview.ArticlePreviewLayoutManager
import app.odyssey.Odyssey
import ui.setVisible

class SectionHeaderViewHolder(itemView: View) : FeedSectionHeaderViewHolder(itemView) {

    override fun bindItem(
        service: Service,
        model: TypedItem,
        listener: FlowListener,
        odyssey: Odyssey?,
        @Suppress("UNUSED_PARAMETER") articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        @Suppress("UNUSED_PARAMETER") mode: SmartFlowMode
    ) {
        bindSection(model.type, listener)

        @Suppress("LocalVariableName")
        if (model is SectionHeaderItem) {
            (titleContainer.parent as View).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            val smallDescription = itemView.findViewById<TextView>(R.id.description)
            // Dimensions are read in pixels, so COMPLEX_UNIT_PX applies them without further
            // scaling.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.section_header_font_large))
            // The layout may lack a description view; then the subtitle steps are skipped.
            smallDescription?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.section_header_font_subtitle))
            titleView.text = model.title
            smallDescription?.text = model.subtitle
            smallDescription?.setVisible(true)
            labelView.visibility = View.GONE
        }
    }
}
