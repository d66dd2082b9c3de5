/*
 * Builds the header row above a feed section: create inflates the section_header layout, and
 * bindSection sets the title, its size, margins, elevation, a "see all" label, an optional icon
 * and the top divider according to the section type. These properties are set again on every bind,
 * so a recycled holder does not carry them over from the type it showed before. The bottom divider
 * is the exception and is only changed through setBottomDividerVisible. A subclass can call
 * bindSection and then override the title or label, which depends on bindSection running first.
 */
package app.article3

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.feed.items.TypedItem
import app.flow.ExtendedFlowListener
import app.flow.FlowListener
import app.odyssey.Odyssey
import app.preview.ArticlePreviewLayoutManager
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView

open class FeedSectionHeaderViewHolder(view: View) : ParallaxViewHolder<TypedItem>(view) {
    @JvmField val titleView: TextView = view.findViewById(R.id.title)

    init {
        view.findViewById<TextView>(R.id.description)
    }

    @JvmField val titleContainer: ViewGroup = view.findViewById(R.id.title_container)
    @JvmField val iconView: ImageView = view.findViewById(R.id.image)
    @JvmField val labelView: TextView = view.findViewById(R.id.label)
    @JvmField val topDivider: View = view.findViewById(R.id.top_divider)
    @JvmField val bottomDivider: View = view.findViewById(R.id.bottom_divider)
    /**
     * Captured at construction so that a holder bound once as INTERESTS, which raises the
     * elevation, returns to the layout's own elevation when rebound to another type.
     */
    private val defaultElevation: Float = view.elevation

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup?): FeedSectionHeaderViewHolder {
            // The root is inflated against the parent to get its layout params but is not
            // attached, which leaves adding it to the caller.
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.section_header, parent, false)
            return FeedSectionHeaderViewHolder(view)
        }
    }

    override fun bindItem(service: Service, model: TypedItem, listener: FlowListener, odyssey: Odyssey?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: SmartFlowView.SmartFlowMode) {
        bindSection(model.type, listener)
    }

    fun bindSection(type: TypedItem.FeedSectionType, listener: FlowListener?) {
        val context = itemView.context

        // Each of these strings falls back to a second resource when empty, so the newspaper and
        // home-feed titles stay non-blank as long as the fallback strings are not empty.
        var titleText = context.getString(R.string.newspaper_details_label)
        if (titleText.isEmpty()) {
            titleText = context.getString(R.string.newspaper_details_label_placeholder)
        }
        var strHomeFeed = context.getString(R.string.home_collection_name)
        if (strHomeFeed.isEmpty()) {
            strHomeFeed = context.getString(R.string.online_stories)
        }

        // The when covers every enum constant with no else, so adding a FeedSectionType fails to
        // compile until it gets a title here; NEWSPAPER and HEADER share the newspaper label.
        titleText = when (type) {
            TypedItem.FeedSectionType.NEWSPAPER -> titleText
            TypedItem.FeedSectionType.RSS -> strHomeFeed
            TypedItem.FeedSectionType.DOWNLOADED -> context.getString(R.string.my_downloads)
            TypedItem.FeedSectionType.BOOKMARKS -> context.getString(R.string.saved_articles)
            TypedItem.FeedSectionType.HEADER -> titleText
            TypedItem.FeedSectionType.INTERESTS -> context.getString(R.string.recommended_interests)
            TypedItem.FeedSectionType.SEARCH_PUBLICATIONS -> context.getString(R.string.local_store_title)
            TypedItem.FeedSectionType.SEARCH_INTERESTS -> context.getString(R.string.userinterests_title)
            TypedItem.FeedSectionType.SEARCH_STORIES -> context.getString(R.string.stories)
            TypedItem.FeedSectionType.SEARCH_BOOKS -> context.getString(R.string.books)
        }
        titleView.text = titleText

        val textSize = when (type) {
            TypedItem.FeedSectionType.NEWSPAPER, TypedItem.FeedSectionType.RSS -> context.resources.getDimension(R.dimen.section_header_font_large)
            else -> context.resources.getDimension(R.dimen.section_header_font)
        }
        // getDimension already returns pixels, hence COMPLEX_UNIT_PX; the default sp unit would
        // scale the size a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        val bottomMargin = when (type) {
            TypedItem.FeedSectionType.INTERESTS -> 0
            else -> context.resources.getDimension(R.dimen.section_header_padding_bottom).toInt()
        }
        // Both casts require the layout params to be MarginLayoutParams; the params are edited in
        // place.
        val titleLayoutParams = titleContainer.layoutParams as ViewGroup.MarginLayoutParams
        titleLayoutParams.bottomMargin = bottomMargin
        val cardLayoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
        when (type) {
            TypedItem.FeedSectionType.INTERESTS -> {
                itemView.elevation = context.resources.getDimension(R.dimen.feed_interests_section_elevation)
            }
            else -> {
                itemView.elevation = defaultElevation
            }
        }
        // The card's top margin is cleared on every bind, whatever the type.
        cardLayoutParams.topMargin = 0

        // An empty string hides the label below; BOOKMARKS and SEARCH_INTERESTS get no "see all".
        val seeAllText = when (type) {
            TypedItem.FeedSectionType.BOOKMARKS, TypedItem.FeedSectionType.SEARCH_INTERESTS -> ""
            else -> context.getString(R.string.see_all)
        }
        labelView.text = seeAllText
        labelView.visibility = if (seeAllText.isNotEmpty()) View.VISIBLE else View.GONE
        // The cast runs only on click, so clicking needs the listener to be an
        // ExtendedFlowListener. The base passes null for the three trailing arguments, which the
        // linked subclass fills in.
        labelView.setOnClickListener { (listener as ExtendedFlowListener).onSeeAllClicked(type, labelView, null, null, null) }

        val iconResId = when (type) {
            TypedItem.FeedSectionType.INTERESTS -> R.drawable.ic_menu_24dp
            else -> 0
        }
        setIconResource(iconResId)
        // INVISIBLE rather than GONE keeps the divider's space in the layout whether or not it
        // shows.
        topDivider.visibility = if (type == TypedItem.FeedSectionType.SEARCH_INTERESTS) View.VISIBLE else View.INVISIBLE
        iconView.setOnClickListener { (listener as ExtendedFlowListener).onIconClicked(type, iconView) }
    }

    override fun release() {}

    /**
     * Not called from bindSection, so the bottom divider keeps whatever its caller last set, and
     * INVISIBLE keeps its space.
     */
    fun setBottomDividerVisible(visible: Boolean) {
        bottomDivider.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * A resource id of 0, which bindSection passes for every type except INTERESTS, hides the
     * icon.
     */
    fun setIconResource(resId: Int) {
        iconView.setImageResource(resId)
        iconView.visibility = if (resId != 0) View.VISIBLE else View.GONE
    }
}
