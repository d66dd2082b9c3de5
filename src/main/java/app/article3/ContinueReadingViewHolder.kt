/*
 * Binds a feed card that invites the reader to continue into a section. A click opens the section
 * through the flow listener. The title is a formatted string with the section name in bold and the
 * whole text in a themed color. Both spans are created once per holder and attached to a fresh
 * spannable on each bind.
 */
package app.article3

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.feed.items.SectionItem
import app.flow.FlowListener
import app.odyssey.Odyssey
import app.preview.ArticlePreviewLayoutManager
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView

class ContinueReadingViewHolder(view: View) : ParallaxViewHolder<SectionItem>(view) {
    @JvmField val titleView: TextView = view.findViewById(R.id.title)
    @JvmField val boldSpan = StyleSpan(Typeface.BOLD)
    @JvmField val colorSpan: ForegroundColorSpan

    /**
     * Resolves the theme attribute once per holder; typedValue.data is used directly as a color
     * int, so the attribute must resolve to a plain color value.
     */
    init {
        val typedValue = TypedValue()
        val theme = view.context.theme
        theme.resolveAttribute(R.attr.feedCardTitleTextColor, typedValue, true)
        colorSpan = ForegroundColorSpan(typedValue.data)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    override fun bindItem(
        service: Service,
        section: SectionItem,
        listener: FlowListener,
        odyssey: Odyssey?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: SmartFlowView.SmartFlowMode
    ) {
        itemView.setOnClickListener(OpenSectionClickListener(listener, section))

        val homeFeedSection = section.section

        val sectionName = homeFeedSection.name
        val text = itemView.context.getString(R.string.article_homefeed_section_continue_more)
        // The bold span starts at the first '%' of the unformatted template, which is where the
        // name lands after formatting, since the text before it does not change.
        val index = text.indexOf('%')

        // For example, a 12-character template and a 5-character name give a 15-character result,
        // and 11 + 4 = 15 is also the color span's end below, so the color covers the whole
        // string.
        val spannable = SpannableStringBuilder(text.format(sectionName))
        spannable.setSpan(boldSpan, index, index + sectionName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The two-character placeholder is replaced by the section name
        spannable.setSpan(colorSpan, 0, text.length - 1 + sectionName.length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        titleView.setText(spannable, TextView.BufferType.SPANNABLE)
    }

    override fun release() {}
}
