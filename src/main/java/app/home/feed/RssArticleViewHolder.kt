/*
 * Binds RSS article cards; when an article has no cover image, the headline is drawn over a
 * gradient. bindItem runs the base card binding first. With a cover image it hides the overlay
 * title views. Without one, it splits the headline into a short pair and a long pair of lines and
 * posts a TitleLayoutUpdater to choose between them. getImageLayoutParams gives the image a 3:2
 * box and is shared with that updater.
 */
package app.home.feed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.article.Article2
import app.article3.ArticleCardViewHolder
import app.feed.items.ArticleItem
import app.flow.FlowListener
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView
import app.odyssey.Odyssey
import app.preview.ArticlePreviewLayoutManager
import app.service.MutableRef

class RssArticleViewHolder private constructor(view: View) : ArticleCardViewHolder(view) {
    var descriptionOnTop: TextView? = null
    var titleLines: ViewGroup? = null
    var titleLine1: TextView? = null
    var titleLine2: TextView? = null
    var titleLogo: ImageView? = null

    /**
     * Only cards without a cover image, which show the headline overlay, report a custom font to
     * the base class.
     */
    override fun usesCustomFont(): Boolean = model?.article?.coverImage == null

    /**
     * Left empty so the base text-size adjustment never applies to these cards; the lint
     * suppression covers the skipped super call.
     */
    @SuppressLint("MissingSuperCall")
    override fun applyTextSizes() { }

    override fun computeImageLayoutParams(imageWidth: Int, article: Article2?): ViewGroup.LayoutParams {
        return getImageLayoutParams()
    }

    /**
     * Mutates and returns the image's existing params: width is the item width minus horizontal
     * padding, and height is two thirds of it using integer math, so 900 gives 600. Requires image
     * to be non-null, and itemView.width is 0 before the first layout.
     */
    fun getImageLayoutParams() : ViewGroup.LayoutParams {
        val width = itemView.width - itemView.paddingLeft - itemView.paddingRight
        val layoutParams = image!!.layoutParams
        layoutParams.width = width
        layoutParams.height = width * 2 / 3
        return layoutParams
    }

    override fun bindItem(
        service: Service,
        model: ArticleItem,
        listener: FlowListener,
        odyssey: Odyssey?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: SmartFlowView.SmartFlowMode
    ) {
        super.bindItem(service, model, listener, odyssey, articlePreviewLayoutManager, mode)
        if (model.article?.coverImage == null) {
            imageContainer?.visibility = View.VISIBLE
            val title = model.article?.headline?.text?.trim() ?: ""
            image?.setImageResource(R.drawable.rss_article_background_gradient)

            // Prepare two layouts of the title: one starting with two words, one starting with a single word
            val words = Regex("[^\\p{L}0-9']+").split(title)
            // Splitting breaks on runs of anything but letters, digits and apostrophes, but the
            // lines below are cut from the original title, so punctuation survives. For example,
            // "Rain hits city today" gives long lines "Rain" and "hits city today", and short
            // lines "Rain hits " (one character past the second word) and "city today".
            val shortLine1 = MutableRef<String>()
            shortLine1.value = ""
            val shortLine2 = MutableRef<String>()
            shortLine2.value = ""

            val longLine1 = MutableRef<String>()
            longLine1.value = ""
            val longLine2 = MutableRef<String>()
            longLine2.value = ""

            // An empty title splits into one empty word; lastIndex then becomes 0, which is not
            // below the length 0, so all four lines stay empty.
            if(words.isNotEmpty()) {
                longLine1.value = words[0]

                if(words.size >= 2) {
                    shortLine1.value = "${words[0]} ${words[1]}"
                } else {
                    shortLine1.value = words[0]
                }

                // lastIndex is the end of the first word; if nothing follows it, both layouts keep
                // just that word on line one.
                var lastIndex = title.indexOf(words[0]) + words[0].length

                if(lastIndex < title.length) {
                    if(words.size >= 2) {
                        lastIndex = title.indexOf(words[1], lastIndex)
                    }
                    longLine2.value = title.substring(lastIndex)

                    var lastIndex1 = title.indexOf(words[1], lastIndex) + words[1].length
                    if(lastIndex1 < title.length) {
                        shortLine1.value = title.substring(0, lastIndex1 + 1)

                        if (words.size >= 3) {
                            lastIndex1 = title.indexOf(words[2], lastIndex1)
                        }
                        shortLine2.value = title.substring(lastIndex1)
                    } else {
                        shortLine1.value = title
                        shortLine2.value = ""
                    }
                }
            }

            description?.visibility = View.GONE

            // Posting defers measuring until after this bind; the refs are read only when the
            // updater runs.
            itemView.post(TitleLayoutUpdater(this,shortLine1,shortLine2,longLine1,longLine2))
        } else {
            // The overlay views are made visible only by the posted updater, so cards with a cover
            // image keep them hidden.
            descriptionOnTop?.visibility = View.GONE
            titleLines?.visibility = View.GONE
            titleLogo?.visibility = View.GONE
        }
    }

    init {
        descriptionOnTop = itemView.findViewById(R.id.description_ontop)
        titleLines = itemView.findViewById(R.id.title_lines)
        titleLine1 = itemView.findViewById(R.id.title_line1)
        titleLine2 = itemView.findViewById(R.id.title_line2)
        titleLogo = itemView.findViewById(R.id.title_logo)
    }
    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): RssArticleViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.rss_article, parent, false)
            return RssArticleViewHolder(itemView)
        }
    }
}
