/*
 * Binds a home-feed section title card, whose title always comes from the item's text. When the
 * item is a SectionTitleItem, its section adds a subtitle, and its type number and tag pick an
 * icon and tint through SectionStyles. When no icon matches, the title stripe is painted the main
 * green and the icon is hidden. SectionStyles keeps no state: getTagIcon chooses the drawable and
 * getTagColor the tint.
 */
package app.article3

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.analytics.DimensionUtils
import app.feed.items.SectionTitleItem
import app.feed.items.TextItem
import app.flow.FlowListener
import app.odyssey.Odyssey
import app.preview.ArticlePreviewLayoutManager
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView

open class HomeFeedSectionViewHolder(view: View) : ParallaxViewHolder<TextItem>(view) {
    @JvmField val titleView: TextView = view.findViewById(R.id.title)
    @JvmField val subtitleView: TextView = view.findViewById(R.id.sub_title)
    @JvmField val iconView: ImageView = view.findViewById(R.id.title_icon)
    @JvmField val titleStripe: View = view.findViewById(R.id.title_stripe)

    companion object {
        const val DEFAULT_ICON = 0
    }

    override fun bindItem(
        service: Service,
        section: TextItem,
        listener: FlowListener,
        odyssey: Odyssey?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: SmartFlowView.SmartFlowMode
    ) {
        titleView.text = section.text
        val titleItem: SectionTitleItem? = if (section is SectionTitleItem) section else null
        var content: String? = null
        var tag: String? = null
        // -1 matches no branch in getTagIcon, but the lookup runs only for a SectionTitleItem,
        // whose section type replaces this value first.
        var tagStyle = -1
        if (titleItem != null) {
            val s = titleItem.section
            content = s.subtitle
            tagStyle = s.type
            tag = s.tag
        }
        // A null or empty subtitle hides its view and gives the title a 4dp top margin instead of
        // 0.
        val hasContent = !TextUtils.isEmpty(content)
        subtitleView.visibility = if (hasContent) View.VISIBLE else View.GONE
        subtitleView.text = content
        val titleLayoutParams = titleView.layoutParams as ViewGroup.MarginLayoutParams
        titleLayoutParams.topMargin = if (hasContent) DimensionUtils.dpToPx(0) else DimensionUtils.dpToPx(4)
        // Icon, stripe and tint are set only for a SectionTitleItem; for a plain TextItem these
        // views keep their current state.
        if (titleItem != null) {
            val iconResId = SectionStyles.getTagIcon(tagStyle, tag)
            if (iconResId != null) {
                iconView.setImageResource(iconResId)
                iconView.visibility = View.VISIBLE
                // mutate gives this drawable its own state, so the tint does not spread to other
                // views that share the same cached drawable.
                iconView.drawable.mutate().setTint(SectionStyles.getTagColor(tag, itemView.context))
            } else {
                // The stripe is colored only on this path; when an icon is shown, the stripe is
                // left untouched.
                val color = itemView.resources.getColor(R.color.pressreader_main_green)
                titleStripe.setBackgroundColor(color)
                iconView.visibility = View.GONE
            }
        }
    }

    override fun release() {}

    object SectionStyles {
        @JvmStatic
        fun getTagIcon(sectionNumber: Int, tag: String?): Int? {
            var iconResId: Int? = R.drawable.ic_readerchoice_filled
            when (sectionNumber) {
                0 -> iconResId = R.drawable.ic_top_filled
                4 -> {
                }
                6 -> when (tag) {
                    "Entertainment" -> iconResId = R.drawable.ic_entertainment
                    "Technology", "Tech" -> {
                        iconResId = R.drawable.ic_technology_filled
                    }
                    "Business" -> iconResId = R.drawable.ic_business
                    "Sports" -> iconResId = R.drawable.ic_sports
                    "Science" -> iconResId = R.drawable.ic_science
                    "Health" -> iconResId = R.drawable.ic_health_filled
                    "Politics" -> iconResId = R.drawable.ic_politics_filled
                    "Arts" -> iconResId = R.drawable.ic_art_filled
                    "Opinion" -> iconResId = R.drawable.ic_opinion_filled
                    "Editorial" -> iconResId = R.drawable.ic_editorial
                    "Recommended" -> {
                    }
                    "International" -> iconResId = R.drawable.ic_international
                    else -> iconResId = null
                }
                7 -> iconResId = R.drawable.ic_topic_filled
                else -> iconResId = null
            }
            return iconResId
        }

        @JvmStatic
        fun getTagColor(tag: String?, context: Context): Int {
            // Only these six tags have fixed colors. Null, any other tag, and even tags that have
            // an icon, such as "Science", fall back to the main green resource.
            tag?.let {
                when (tag) {
                    "Entertainment" -> return -9677098
                    "Technology", "Tech" -> return -14242336
                    "Business" -> return -15968098
                    "Sports" -> return -11611268
                    "International" -> return -3407872
                    "Editorial" -> return -1141993
                }
            }
            return context.resources.getColor(R.color.pressreader_main_green)
        }
    }
}
